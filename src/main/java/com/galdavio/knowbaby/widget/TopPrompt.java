/*
 * Compound view that inflates the top_prompt layout into itself and exposes only click handling on
 * its text view; each constructor runs the same inflation.
 */
package com.galdavio.knowbaby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavio.knowbaby.R;

public class TopPrompt extends RelativeLayout{
	
	private TextView txtTitle;
	
	public TopPrompt(Context context) {
		super(context);
		this.initWidthContext(context);
	}
	
	public TopPrompt(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initWidthContext(context);
	}
	
	public TopPrompt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initWidthContext(context);
	}
	
	private void initWidthContext(Context context){
		LayoutInflater.from(context).inflate(R.layout.top_prompt, this, true);
		txtTitle = (TextView)findViewById(R.id.textview);
	}

	/**
	 * Works only after construction, since txtTitle is found during inflation; the new listener
	 * replaces any earlier one on that text view.
	 */
	public void registerListener(View.OnClickListener listener){
		txtTitle.setOnClickListener(listener);
	}
}
