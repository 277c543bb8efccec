/*
 * Lets a logged-in user send a question to the experts. The question carries a baby stage chosen
 * on the spinner, an optional photo picked in ChoosePhoto and an optional post to Sina Weibo
 * through the UM social service. On open, the stage spinner is preset from the current baby's age
 * in months. Checking the share box starts Sina authorization when the account is not yet
 * authorized, and the result sets the box back. Submit stores the text in content, rejects it when
 * empty and runs AddConsultTask. On success the same text and photo are shared if the box is
 * checked, and the screen closes with RESULT_OK.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddConsultResult;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.common.ShareHelper;
import com.galdavio.knowbaby.task.AddConsultTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.CompressPictureUtils;
import com.galdavio.knowbaby.util.DateUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * ☆问专家☆
 */
@SuppressLint("NewApi")
public class AskExpert extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.spn_title)
	private Spinner spinner;
	@InjectView(click = true, id = R.id.edt_content)
	private EditText edt_content;
	@InjectView(click = true, id = R.id.btn_submit)
	private Button mBtn_submit;
	@InjectView(click = true, id = R.id.btn_reset)
	private Button mBtn_reset;
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(click = true, id = R.id.imgview_photo)
	private ImageView imgViewPhoto;
	@InjectView(click = true, id = R.id.chk_share_weibo)
	private CheckBox chkShareWeibo;
	private String content;
	private int stageId;
	private Baby baby;
	/**
	 * Shared by the authorization flow and by the SSO callback in onActivityResult.
	 */
	private UMSocialService controller = UMServiceFactory
			.getUMSocialService("know_baby", RequestType.SOCIAL);
	/**
	 * Stays null until a photo comes back from ChoosePhoto; whatever it holds is sent with the
	 * question and the share.
	 */
	private File file = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("问专家");
		initListener();
	}

	@Override
	public void onPreInject() {
		setContentView(R.layout.askexpert);
	}

	public void initListener() {
		mNavBar.registerReturn(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AskExpert.this.finish();
			}
		});
		chkShareWeibo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Authorization starts only on a change to checked while no authorization
                    // exists; unchecking does nothing.
                    boolean isAgent = UMInfoAgent.isOauthed(AskExpert.this, SHARE_MEDIA.SINA);
                    if (!isAgent) {
                        oauthSinal();
                    }
                }
			}
		});
		baby = AppContext.getInstance().getBaby();
		if (baby != null) {
			GregorianCalendar cals = new GregorianCalendar();
			GregorianCalendar calN = new GregorianCalendar();
			cals.setTime(DateUtils.toDate(baby.getBirthday()));
			calN.setTimeInMillis(System.currentTimeMillis());
			// The month gap counts the current month too. Born in month index 2 and now month
			// index 7 of the same year gives 0*12 + 7-2+1 = 6, which selects position 0. A gap of
			// 7 to 11 gives position 1, and 12 or more gives position 2.
			int yeargap = calN.get(Calendar.YEAR) - cals.get(Calendar.YEAR);
			int monthgap = calN.get(Calendar.MONTH) - cals.get(Calendar.MONTH)+1;
			int gap = yeargap * 12 + monthgap;
			// A gap of 0 or less leaves the spinner on its default entry.
			if(gap>0&&gap<=6){
				spinner.setSelection(0);
			}else if(gap>6&&gap<=11){
				spinner.setSelection(1);
			}else if(gap>11){
				spinner.setSelection(2);
			}
		}
	}

	
	/**
	 * 
	 * 新浪授权
	 * 
	 */
	private void oauthSinal() {
		controller.doOauthVerify(this, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						// Unchecking here runs the change listener with false, which starts
						// nothing, so a failed authorization cannot loop.
						chkShareWeibo.setChecked(false);
						ToastUtil.createToast(AskExpert.this, "授权失败",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// Success needs a non-empty uid in the returned bundle; anything else
						// counts as failure and clears the box.
						if (value != null
								&& !TextUtils.isEmpty(value.getString("uid"))) {
							chkShareWeibo.setChecked(true);
							ToastUtil.createToast(AskExpert.this, "授权成功",
									Toast.LENGTH_SHORT);
						} else {
							chkShareWeibo.setChecked(false);
							ToastUtil.createToast(AskExpert.this, "授权失败",
									Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						chkShareWeibo.setChecked(false);
						ToastUtil.createToast(AskExpert.this, "取消授权",
								Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * Expects content to be set and non-empty already; onClick fills it before calling.
	 */
	public void AddConsult() {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后");
		AddConsultTask task = new AddConsultTask(this, proListener,
				new AsyncTaskResultListener<AddConsultResult>() {
					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createToast(AskExpert.this, "提交失败:"+e.getMessage(),
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onAsyncTaskSuccess(AddConsultResult result) {
						if (result.getError() == 0) {
							ToastUtil.createToast(AskExpert.this, "您的问题已提交\n我们会在1个工作日内回答您的问题.",
									4000);
							edt_content.setText("");
							
							// 提交成功后，分享到微博
							if (chkShareWeibo.isChecked()) {
								ShareHelper.shareToSina(AskExpert.this, "@更懂宝宝 "+content, file, "2");
							}
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtil.createToast(AskExpert.this, "提交失败"+result.getErrorMsg(),
									Toast.LENGTH_SHORT);
						}
					}
				});
		// The stage is sent as the spinner position, so the order of the spinner entries defines
		// the stage ids.
		stageId = spinner.getSelectedItemPosition();
		task.execute(task.new Params(AppContext.getInstance().getLoginUser()
				.getId(), stageId,content,file));
	}

	@Override
	public void onClick(View view) {
		// The content field is injected with click=true, so its clicks arrive here too and match
		// no branch.
		if(view == mBtn_submit){
			content = edt_content.getText().toString();
			// Empty text only shows a toast, but text made only of spaces passes.
			if(content.isEmpty()){
				ToastUtil.createToast(this, "内容不能为空", Toast.LENGTH_SHORT);
			}else {
				AddConsult();
			}		
		}
		else if(view == mBtn_reset){
			edt_content.setText("");
		}
		else if(view == imgViewPhoto){
			Intent intent = new Intent(this, ChoosePhoto.class);
			// Request code 4 marks the photo pick and is matched in onActivityResult.
			startActivityForResult(intent, 4);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with request code 64132 go to the Sina SSO handler, which completes the
		// authorization started in oauthSinal.
		UMSsoHandler sinaSsoHandler = controller.getConfig().getSinaSsoHandler();
		if (sinaSsoHandler != null
				&& requestCode == 64132) {
			sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (requestCode == 4
				&& resultCode == RESULT_OK) {
			// The picker returns the chosen image as a path in "result_file"; the file is kept for
			// submit, and a decoded bitmap is shown as the preview.
			String strFile = data.getStringExtra("result_file");
			file = new File(strFile);
			
			Bitmap bitMap = CompressPictureUtils.getBitmap(file);
			imgViewPhoto.setImageBitmap(bitMap);

		}
	}
	
}
