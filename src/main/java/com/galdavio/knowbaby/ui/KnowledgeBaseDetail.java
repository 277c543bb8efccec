/*
 * Shows one knowledge article passed in the Intent under "knowledgebase.content": its title, date,
 * like count and HTML body in a WebView. The nav bar's collect button checks the user's locally
 * held favourite list before sending a collect request. The shared fav field keeps that list in
 * step with the request's outcome. The like button sends a like; on success it shows the count the
 * server returns and stops further taps. Sharing renders the whole page to a PNG file and opens
 * the share panel with it.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddCollectResult;
import com.galdavio.knowbaby.bean.KnowledgeBaseBean;
import com.galdavio.knowbaby.bean.KnowledgeZanResult;
import com.galdavio.knowbaby.common.ShareHelper;
import com.galdavio.knowbaby.task.AddCollectTask;
import com.galdavio.knowbaby.task.KnowledgeZanTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.StringUtil;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

@SuppressLint("SetJavaScriptEnabled")
public class KnowledgeBaseDetail extends BaseLoginedActivity implements View.OnClickListener{
	@InjectView(id=R.id.navbar)
	private NavBar mNavBar;

	@InjectBundleExtra(key = "knowledgebase.content")
	private KnowledgeBaseBean detail;
    
	@InjectView(id=R.id.webview)
	private WebView webView;
	
	@InjectView(id=R.id.txt_titl)
	private TextView txtTitle;
	@InjectView(id=R.id.txt_date)
	private TextView txtDate;
	@InjectView(id=R.id.txt_zan_num)
	private TextView txtZanNum;	
	@InjectView(id = R.id.layout_share,click = true)
	private View layout_share;//分享

	@InjectView(id = R.id.layout_zan, click = true)
	private View layout_zan;//点赞
	@InjectView(id = R.id.txt_dianzan)
	private TextView txt_dianzan;//点赞
	/**
	 * Favourite list as read at the last collect tap; the failure callback writes it back to undo
	 * the local addition.
	 */
	private String fav="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The article is taken from the Intent extra under the same key the field is annotated
		// with.
		detail = (KnowledgeBaseBean)this.getIntent().getSerializableExtra("knowledgebase.content");
		mNavBar.setTitle(detail.getTitle());
		initListener();
		txtTitle.setText(detail.getTitle());
		txtDate.setText(detail.getCreateTime());
		int num = 0;
		// Counts of zero or below show as 0, so -1 becomes "(0)".
		if(detail.getZanNum() > 0){
			num = detail.getZanNum();
		}
		txtZanNum.setText("(" + num + ")");
		WebSettings ws = webView.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	// The HTML is loaded against a fixed base URL, so relative links and images resolve
    	// against that host.
    	webView.loadDataWithBaseURL("http://app.example:8080",detail.getContent(), "text/html",  "UTF-8",null);  
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.knowledge_base_detail);
	}

	public void initListener(){
		mNavBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mNavBar.registerCollect(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fav = AppContext.getInstance().getLoginUser().getFav();
				// The favourite string becomes a list, and the article id is compared with its
				// entries as a string.
				ArrayList<String> list = StringUtil.ArrayCollection(fav);
				System.out.println("fav"+fav);
				System.out.println("是否包含"+list.contains(String.valueOf(detail.getId())));
				if(list.contains(String.valueOf(detail.getId()))){
					ToastUtil.createToast(KnowledgeBaseDetail.this, "你已经收藏过该文章了!", Toast.LENGTH_SHORT);
				}else{
					doCollect();
					// The id is added locally before the server answers, so a second tap in this
					// session is refused; a failed request takes it back. For example, fav "3,7"
					// and id 9 become "3,7,9".
					AppContext.getInstance().getLoginUser().setFav(fav+","+detail.getId());
				}
			}
		});
	}
	
	private void doCollect(){
		SimpleAsyncTaskProgressListener listener = new SimpleAsyncTaskProgressListener(this);
		listener.setMessage("请稍候...");
		AddCollectTask task = new AddCollectTask(this, listener, new AsyncTaskResultListener<AddCollectResult>() {
			@Override
			public void onAsyncTaskSuccess(AddCollectResult result) {
				// The server's message is shown whatever it reports, and the local favourite entry
				// is kept.
				ToastUtil.createToast(KnowledgeBaseDetail.this, result.getErrorMsg().toString(), 1000);
			}
			
			@Override
			public void onAsyncTaskFailure(Exception e) {
				ToastUtil.createToast(KnowledgeBaseDetail.this, e.getMessage(), 1000);
				L.d("失败信息是1"+e.getMessage());
				// The id added locally at the tap is taken back, so the user can try again.
				AppContext.getInstance().getLoginUser().setFav(fav);
			}
		});
		// Params take the user id first and the article id second.
		task.execute(task.new Params(AppContext.getInstance().getLoginUser().getId(),detail.getId()));
	}
	
	private void shareKnowledge(){
		// capturePicture records the whole document, not only the visible part, so the bitmap can
		// be taller than the screen.
		Picture pic = webView.capturePicture();
    	int width = pic.getWidth();
    	int height = pic.getHeight();
    	// A page with zero width or height is neither saved nor shared.
    	if(width > 0 && height > 0){
    		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    		Canvas canvas = new Canvas(bmp);
    		pic.draw(canvas);
    		try {
    			// The file is named by the current time in milliseconds, so each share writes a
    			// new PNG under AppConfig.PATH.
    			String fileName = System.currentTimeMillis()+".png";
    			File file = new File(AppConfig.PATH,fileName);
    			FileOutputStream fos = new FileOutputStream(file);
    			if(fos != null){
    				// PNG is lossless, so the quality value of 90 has no effect.
    				bmp.compress(Bitmap.CompressFormat.PNG,90,fos);
    				fos.close();
    			}
    			// The share panel opens only after the file is written; any exception on the way
    			// is printed and nothing is shared.
    			ShareHelper.openShare(KnowledgeBaseDetail.this, "【"+detail.getTitle()+"】关注<更懂宝宝>，让您的宝宝健康茁壮的成长, " +
    					"更多育儿知识请点击: http://social.example/page", file);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
	}

	public void doZan() {
		KnowledgeZanTask task = new KnowledgeZanTask(this, null,
				new AsyncTaskResultListener<KnowledgeZanResult>() {

					@Override
					public void onAsyncTaskSuccess(KnowledgeZanResult result) {
						if (result.getError() == 0) {

							ToastUtil.createToast(KnowledgeBaseDetail.this,
									"点赞成功！",
									Toast.LENGTH_SHORT);
							// On success the message field carries the new like count, which
							// replaces the number shown.
							txtZanNum.setText("("+result.getErrorMsg() + ")");
							txt_dianzan.setText("已赞");
							// Turning off clicks means no further like is sent from this screen
							// after one succeeds.
							layout_zan.setClickable(false);
							
						} else {
							ToastUtil.createToast(KnowledgeBaseDetail.this,
									result.getErrorMsg(),
									Toast.LENGTH_SHORT);

						}

					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(KnowledgeBaseDetail.this,
								"点赞失败，请重试", Toast.LENGTH_SHORT);
					}
				});
		// Params take the article id first and the user id second, the reverse of the collect
		// request.
		task.execute(task.new Params(detail.getId(), AppContext.getInstance()
				.getLoginUser().getId()));
	}

	@Override
	public void onClick(View v) {
		if(v == layout_zan){
			doZan();
		}else if(v == layout_share){
			shareKnowledge();
		}
		
	}
}
