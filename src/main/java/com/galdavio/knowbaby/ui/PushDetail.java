/*
 * Shows a push message whose "title" and "detail" strings are injected from the launching bundle,
 * using a default title when the title is null or empty.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 推送消息详情
 * 
 */
public class PushDetail extends BaseActivity {

	@InjectBundleExtra(key = "detail")
	private String detail;

	@InjectBundleExtra(key = "title")
	private String title;

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(id = R.id.txt_detail)
	private TextView txtDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Strings.isEmpty(title)) {
			mNavBar.setTitle("详细消息");
		} else {
			mNavBar.setTitle(title);
		}
		txtDetail.setText(detail);
	}

	@Override
	public void onPreInject() {
		// Sets the layout before injection so the view fields can be found.
		setContentView(R.layout.push_detail);
	}
}
