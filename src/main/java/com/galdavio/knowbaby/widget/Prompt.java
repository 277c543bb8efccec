/*
 * Compound view that only inflates the prompt layout into itself from each of its three
 * constructors, so its content and look come from that layout alone.
 */
package com.galdavio.knowbaby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galdavio.knowbaby.R;

/**
 * 提示组件
 *
 */
public class Prompt extends RelativeLayout{

    public Prompt(Context context) {
        super(context);
        initWidthContext(context);
    }

    public Prompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidthContext(context);
    }

    public Prompt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidthContext(context);
    }

    private void initWidthContext(Context context) {
        // attachToRoot true makes the layout's views children of this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.prompt, this, true);
    }
}
