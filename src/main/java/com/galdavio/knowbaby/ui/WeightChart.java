/*
 * Draws the baby's weight history as a chart in a WebView page loaded from the app assets, and
 * lets the user add a weight or share a snapshot of the chart. Data is fetched only from
 * onPageFinished, so the page's script exists before loadChart calls its postData function with
 * [month, weight] pairs and the baby's sex. Adding a weight fetches the whole list again and
 * redraws. The baby is read from AppContext once in onCreate, and a null baby blocks both fetching
 * and adding.
 */
package com.galdavio.knowbaby.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddWeightResult;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.WeightAllResult;
import com.galdavio.knowbaby.bean.WeightInfo;
import com.galdavio.knowbaby.common.ShareHelper;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.AddWeightTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.WeightAllListTask;
import com.galdavio.knowbaby.util.DateUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class WeightChart extends BaseLoginedActivity implements OnClickListener {
	private Baby baby;
	private List<WeightInfo> list;
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.webview)
	private WebView webView;
	@InjectView(id = R.id.empty_view)
	private ImageView emptyView;
	@InjectView(click = true, id = R.id.bt_share)
	private Button btShare;


	@InjectView(click = true, id = R.id.bt_add)
	private Button bt_add;

	@InjectView(id = R.id.edt_weight)
	EditText edt_weight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baby = AppContext.getInstance().getBaby();
		mNavBar.setTitle("体重增长记录");
	
		mNavBar.registerReturn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WeightChart.this.finish();
			}
		});
		// The record button opens the paged weight list screen.
		mNavBar.registerRecord(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showWeightList(WeightChart.this);
			}
		});
		
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 设置自适应屏幕
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		// Network images are not fetched; the chart page is loaded from local assets.
		webView.getSettings().setBlockNetworkImage(true);
		// 设置数据存储
		webView.getSettings().setDatabaseEnabled(true);
		// 开启LocalStorage存储（HTML5的存储）
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		// Content is not served from the cache, so the asset page is loaded fresh each time.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setInitialScale(57);
		
		// Fetching waits for the page to finish loading, because loadChart calls a JavaScript
		// function that the page defines.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				doGetList();	
			}
		});
		webView.loadUrl("file:///android_asset/wwwroot/index.html");
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.weight_chart);
	}

	private void doGetList() {
		if (baby == null) {
			ToastUtil.createToast(this, "请先完善宝宝信息.", Toast.LENGTH_SHORT);
		} else {

			SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
					this);
			proListener.setMessage("请稍后...");
			WeightAllListTask task = new WeightAllListTask(this, proListener,
					new AsyncTaskResultListener<WeightAllResult>() {

						public void onAsyncTaskFailure(Exception e) {
							ToastUtil.createToast(WeightChart.this, e
									.getMessage(),
									1000);

							L.d("失败信息是1" + e.getMessage());

						}

						public void onAsyncTaskSuccess(WeightAllResult result) {
							// A non-zero error leaves the previous chart and the empty view
							// unchanged.
							if(result.getError()==0){
								list = result.getData();
								
								// The placeholder image covers the case where the server returns
								// no records.
								if (list.size() > 0) {
									 emptyView.setVisibility(View.GONE);
								} else {
									 emptyView.setVisibility(View.VISIBLE);
								}
								System.out.println(list);
								loadChart();
							}	
						}
					});
			task.execute(task.new Params(baby.getId()));
		}
	}
	
	public void doAdd() {
		if (baby == null) {
			ToastUtil.createToast(this, "请先完善宝宝信息.", Toast.LENGTH_SHORT);
		} else {
			String weight = edt_weight.getText().toString();
			// Rejects empty input before a request is created.
			if (Strings.isEmpty(weight)) {
				ToastUtil.createToast(this, "请输入体重", Toast.LENGTH_SHORT);
			} else  {
				SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
						this);
				proListener.setMessage("请稍后");

				AddWeightTask task = new AddWeightTask(this, proListener,
						new AsyncTaskResultListener<AddWeightResult>() {

							public void onAsyncTaskFailure(Exception e) {
								ToastUtil.createToast(WeightChart.this, e
										.getMessage(),
										1000);
								L.d("失败信息是1" + e.getMessage());

							}

							public void onAsyncTaskSuccess(AddWeightResult result) {
								if (result.getError() == 0) {
									ToastUtil.createToast(WeightChart.this, "添加成功",
											Toast.LENGTH_SHORT);
									edt_weight.setText("");
									// Fetches the full list again, so the new point appears in a
									// redrawn chart.
									doGetList();
								} else {
									ToastUtil.createToast(WeightChart.this,
											result.getErrorMsg(),
											Toast.LENGTH_SHORT);
									L.d("失败信息是2" + result.getErrorMsg());
								}
							}

						});
				task.execute(task.new Params(AppContext.getInstance().getBaby().getId()
						+ "", weight));
			}
		}
	}

	private void loadChart() {
		// The birthday is the zero point for every record's age in months.
		long birthdayDate = DateUtils.toDate(baby.getBirthday()).getTime();
		// An empty list returns without calling postData, so the page keeps what it last drew.
		if (list == null || list.isEmpty()) {

			return;
		}

		StringBuilder sb = new StringBuilder("[");
		for (WeightInfo winfo : list) {

			long date = DateUtils.toDate(winfo.getTime()).getTime();
			long gap = date - birthdayDate;
			System.out.println(date + "," + birthdayDate + "," + gap);
			// 毫秒换算为月数
			int month = (int) ((gap / 1000) / (24 * 3600 * 30l));
			sb.append("[").append(month).append(",")
					.append(winfo.getWeight()).append("]").append(",");
		}
		// Drops the trailing comma; two records give a string such as [[0,3.5],[1,4.2]].
		String data = sb.substring(0, sb.length() - 1);
		data += "]";

		// The array and the sex are passed as single-quoted string arguments inside a javascript:
		// URL, which runs the call in the loaded page.
		webView.loadUrl("javascript:postData('" + data + "','" + baby.getSex() + "')");
	}

	private void shareChart() {
		
		// Records the WebView's whole content, not just the visible part, so the bitmap matches
		// the picture's full size.
		Picture pic = webView.capturePicture(); // 截取快照
		int width = pic.getWidth();
		int height = pic.getHeight();
		// A zero-sized picture skips sharing entirely, with no message.
		if (width > 0 && height > 0) {
			Bitmap bmp = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			pic.draw(canvas);
			try {
				String fileName = System.currentTimeMillis() + ".png";
				File file = new File(AppConfig.PATH, fileName);
				FileOutputStream fos = new FileOutputStream(file);
				if (fos != null) {
					// PNG is lossless, so the quality argument of 90 has no effect on the output.
					bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.close();
				}
				// The saved file, named by the current time in milliseconds under AppConfig.PATH,
				// is handed to ShareHelper together with the share text; any failure while writing
				// or sharing shows a toast.
				ShareHelper.openShare(WeightChart.this, "我家宝贝在我们的精心呵护下, 健康茁壮的成长呢 , 快来关注我家宝贝的体重变化, 一起交流育儿经验吧. 点击: http://social.example/page", file);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.createToast(this, "分享失败", Toast.LENGTH_SHORT);
			}
		}	
	}

	@Override
	public void onClick(View v) {
		// Both buttons are registered for clicks through @InjectView(click = true), so they arrive
		// here.
		if (v == bt_add) {
			doAdd();
		} else if (v == btShare) {
			shareChart();
		}
	}
}
