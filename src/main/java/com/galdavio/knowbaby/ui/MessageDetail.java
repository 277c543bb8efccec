/*
 * Displays one message passed from the message list under the "MessageItem" extra. The title
 * appears in both the nav bar and the title view, the creation time is shown as given, and the
 * HTML content is rendered in a WebView.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MessageItem;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;

/**
 * 消息详情界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class MessageDetail extends BaseLoginedActivity {
	/**
	 * Whatever injection puts here is replaced in onCreate by the "MessageItem" extra, which is
	 * where the message list stores the tapped item.
	 */
	@InjectBundleExtra(key = "knowledgebase.content")
	private MessageItem detail;
	
	@InjectView(id = R.id.navbar)
    private NavBar mNavBar;
	
	@InjectView(id = R.id.txt_titl)
    private TextView txtTitle;
    
    @InjectView(id = R.id.txt_date)
    private TextView txtDate;
    
	/**消息内容*/
	@InjectView(id = R.id.webview)
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detail = (MessageItem) getIntent().getSerializableExtra("MessageItem");
		mNavBar.setTitle(detail.getTitle());
		initListener();
		txtTitle.setText(detail.getTitle());
		txtDate.setText(detail.getCreateTime());
		// The content is loaded as HTML with a fixed base URL, so relative links and image paths
		// in it resolve against that server.
		webView.loadDataWithBaseURL("http://server.example:8080", detail.getContent(), "text/html", "UTF-8", null);
	}
	
	@Override
	public void onPreInject() {
		super.onPreInject();
		// Uses the knowledge_base_detail layout, which provides the navbar, txt_titl, txt_date and
		// webview ids injected above.
		setContentView(R.layout.knowledge_base_detail);
	}
	
	public void initListener(){
		mNavBar.registerReturn(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
