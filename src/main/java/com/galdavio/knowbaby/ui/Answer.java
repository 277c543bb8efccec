/*
 * Shows one expert consultation passed as the "consult_item" extra. It shows the question and its
 * time, the answer and its time when one exists, and an attached image when present. The baby's
 * head image is read from AppContext again in each onResume, so it follows a baby changed while
 * this screen was in the background. initListener fills the views, so the consult must be non-null
 * by the end of onCreate.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.Consult;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;
import org.droidparts.util.Strings;

public class Answer extends BaseActivity implements View.OnClickListener {
	@InjectView(id=R.id.ask_content)
	private TextView txt_ask;
	@InjectView(id=R.id.ask_time)
	private TextView txt_time;
	@InjectView(id=R.id.answer_content)
	private TextView txt_answer;
	@InjectView(id=R.id.answer_time)
	private TextView txt_answer_time;
	@InjectView(id=R.id.head_image)
	private ImageView img_head;
	@InjectView(id=R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id=R.id.layout)
	private View layout_answer;
	@InjectView(id=R.id.image)
	private ImageView imageView;
	private Consult consult;
    private ImageFetcher imageFetcher;
    private Baby mBaby;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("问专家");
		consult = (Consult) getIntent().getSerializableExtra("consult_item");
		// Created before initListener because the consult image is loaded through it there.
		imageFetcher = new ImageFetcher(this);
        initListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mBaby = AppContext.getInstance().getBaby();
		if(mBaby != null){
            // An empty URL is skipped, so the head view keeps what the layout shows.
            String headUrl = ImageUrlUtils.buildImageUrl(mBaby.getHeadImg());
            if(!Strings.isEmpty(headUrl)){
                imageFetcher.attachImage(img_head, headUrl);
            }
        }
	}
	
	@Override
	public void onPreInject() {
		setContentView(R.layout.answer);
	}

	public void initListener(){
		mNavBar.registerReturn(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Answer.this.finish();
			}
		});
		txt_ask.setText(consult.getAsk());
		txt_time.setText(consult.getAsk_time());
		// The answer block becomes visible only for a non-empty answer; an unanswered question
		// shows just the question part.
		if(consult.getAnswer()!=null&&!consult.getAnswer().isEmpty()){
			layout_answer.setVisibility(View.VISIBLE);
			txt_answer.setText(consult.getAnswer());
			txt_answer_time.setText(consult.getAnswer_time());
		}
		// The image follows the same rule: null or empty skips both the visibility change and the
		// fetch.
		if(consult.getImage()!=null&&!consult.getImage().isEmpty()){
			imageView.setVisibility(View.VISIBLE);
            imageFetcher.attachImage(imageView, ImageUrlUtils.buildImageUrl(consult.getImage()));
		}
	}

	@Override
	public void onClick(View v) {


	}

}
