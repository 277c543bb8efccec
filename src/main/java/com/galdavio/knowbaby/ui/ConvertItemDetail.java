/*
 * Shows the courier tracking web page for a shipped exchange order. onCreate reads the order text
 * passed from ConvertWuliu as "order_number", keeps only the part after its first colon, and loads
 * a tracking URL built from it into a JavaScript-enabled WebView. A chrome client shows a progress
 * dialog while the page loads and dismisses it at 100 percent.
 */
package com.galdavio.knowbaby.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

/**
 * 物流详情
 */
public class ConvertItemDetail extends BaseActivity {

	@InjectView(id = R.id.navbar)
	private NavBar navbar;

	@InjectView(id = R.id.webview_convert_wuliu)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navbar.setTitle("物流信息查看");
		// toString is called directly on the extra, so the intent must carry "order_number".
		String order_no = getIntent().getSerializableExtra("order_number").toString();
		WebSettings ws = webView.getSettings(); // 设置WebView属性,能够执行Javascript脚本
		// SINGLE_COLUMN layout fits the page content to the screen width.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setJavaScriptEnabled(true);
		webView.loadUrl("http://m.kuaidi100.com/result.jsp?nu=" + getOrderNo(order_no));
		webView.setWebChromeClient(new WebChromeClient() {
			// One dialog is reused for every progress update. It is shown again on each update
			// until progress reaches 100, but not once the screen is finishing.
			ProgressDialog dialog = new ProgressDialog(ConvertItemDetail.this);

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 网页加载完成时取消进度条
				if (newProgress == 100) {
					dialog.dismiss();
				} else if (!isFinishing()) {
					dialog.setMessage("数据加载中...");
					dialog.setCancelable(true);
					dialog.show();
				}
			}
		});
		initListener();
	}

	/**
	 * The ASCII colon is checked before the full-width one, and the text after the first match is
	 * returned; "No:12345" gives "12345". When neither colon appears the result is null.
	 */
	public String getOrderNo(String orderNo) {
		if (orderNo.contains(":")) {
			return orderNo.substring(orderNo.indexOf(":") + 1, orderNo.length());
		} else if (orderNo.contains("：")) {
			return orderNo.substring(orderNo.indexOf("：") + 1, orderNo.length());
		} else {
			return null;
		}

	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.convert_wuliu_detail);
	}

	public void initListener() {
		navbar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}
}
