/*
 * Shows one notice passed in by NoticeList: its title and creation time in text views and its HTML
 * content in a WebView, with a back button that closes the screen.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Notice;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

/**
 * 动态详情
 * 
 */
public class NoticeListDetail extends BaseLoginedActivity {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;

	@InjectView(id = R.id.webview)
	private WebView webView;

	@InjectView(id = R.id.txt_notice_title)
	private TextView txtTitle;

	@InjectView(id = R.id.txt_date)
	private TextView txtDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity must be started with a "notice" extra holding a serializable Notice, as
		// NoticeList.onItemClick does.
		Notice notice = (Notice) getIntent().getSerializableExtra("notice");
		navBar.setTitle("新闻动态");
		txtTitle.setText(notice.getTitle());
		txtDate.setText(notice.getCreateTime());

		WebSettings ws = webView.getSettings();
		// SINGLE_COLUMN lays the content out in one column to fit the view width.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The content is loaded as an HTML string in UTF-8 rather than fetched from a URL.
		webView.loadDataWithBaseURL(null, notice.getContent(), "text/html",
				"UTF-8", null);

		initListener();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.notice_list_detail);
	}

	public void initListener() {
		navBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
