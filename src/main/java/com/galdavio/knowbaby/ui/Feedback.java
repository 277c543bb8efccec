/*
 * Collects a feedback text, a type picked from a spinner filled from the server, and an optional
 * photo, then submits them in a background task. onCreate loads the types into the spinner.
 * Selecting a type stores its id in feedbackTypeId, and choosing position 1 reveals the photo row.
 * Tapping that row starts ChoosePhoto with request code 4, and the returned path is kept in file
 * and shown as a preview. Submit checks that the text is not empty and sends the user id, type id
 * and file. Both a successful submit and the reset button clear these fields.
 */
package com.galdavio.knowbaby.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.FeedbackTypeAdapter;
import com.galdavio.knowbaby.bean.FeedBackResult;
import com.galdavio.knowbaby.bean.FeedbackType;
import com.galdavio.knowbaby.bean.FeedbackTypeResult;
import com.galdavio.knowbaby.task.FeedBackTask;
import com.galdavio.knowbaby.task.FeedbackTypeTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.CompressPictureUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.io.File;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class Feedback extends BaseActivity implements  OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(id = R.id.spn_feedbackType)
	private Spinner spn_feedbackType;
	@InjectView(id = R.id.edt_content)
	private EditText edtContent;
	@InjectView(id = R.id.layout_imgCode, click = true)
	private View layoutImgCode;
	@InjectView(id = R.id.photo)
	private ImageView photo;
	@InjectView(id = R.id.btn_reset,click = true)
	private Button btnReset;
	@InjectView(id = R.id.btn_submit,click = true)
	private Button btnSubmit;

	/**
	 * Stays null until a photo is chosen, and reset sets it back to null. It is passed to the task
	 * as it is, so the task can receive null.
	 */
	private File file;

	/**
	 * Set only by the spinner listener, so it stays 0 until a selection event fires.
	 */
	private int feedbackTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("意见反馈");
		initListener();
		getFeedbackTypeData();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.feedback);
	}

	public void initListener() {
		mNavBar.registerReturn(new OnClickListener() {
			public void onClick(View v) {
				Feedback.this.finish();
			}
		});

		spn_feedbackType.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				FeedbackType type = (FeedbackType) parent.getItemAtPosition(position);
				feedbackTypeId = type.getId();
				// Only position 1 shows the photo row. Picking another type afterwards does not
				// hide it again; only reset hides it.
				if (position == 1) {
					layoutImgCode.setVisibility(View.VISIBLE);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void getFeedbackTypeData() {
		// A null progress listener means no waiting dialog while the types load. A failure is only
		// logged, which leaves the spinner without items.
		FeedbackTypeTask task = new FeedbackTypeTask(this, null, new AsyncTaskResultListener<FeedbackTypeResult>() {

			public void onAsyncTaskSuccess(FeedbackTypeResult result) {
				FeedbackTypeAdapter adapter = new FeedbackTypeAdapter(Feedback.this, result.getData());
				spn_feedbackType.setAdapter(adapter);
			}

			public void onAsyncTaskFailure(Exception e) {
				L.e(e.getMessage());
			}
		});
		task.execute();
	}

	private void doFeedBack() {
		String content = edtContent.getText().toString();
		if (Strings.isEmpty(content)) {
			ToastUtil.createToast(Feedback.this, "请输入反馈内容", Toast.LENGTH_SHORT);
		} else {
			SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(Feedback.this);
			proListener.setMessage("请稍后");
			FeedBackTask task = new FeedBackTask(Feedback.this, proListener, new AsyncTaskResultListener<FeedBackResult>() {

				public void onAsyncTaskFailure(Exception e) {
					ToastUtil.createCenterToast(Feedback.this, e.getMessage(), 1000);
					L.d("失败信息是1" + e.getMessage());
				}

				public void onAsyncTaskSuccess(FeedBackResult result) {
					// Error 0 counts as success, which clears the form. Any other code shows the
					// server's message and keeps the input so the user can try again.
					if (result.getError() == 0) {

						ToastUtil.createToast(Feedback.this, "感谢您的宝贵意见，我们会尽快处理", Toast.LENGTH_SHORT);
						reset();
					} else {
						ToastUtil.createToast(Feedback.this, result.getErrorMsg(), Toast.LENGTH_SHORT);
						L.d("失败信息是2" + result.getErrorMsg());
					}

				}
			});

			// The arguments are the user id, an empty string, the text, the selected type id and
			// the photo file, which is null when no photo was picked.
			task.execute(task.new Params(AppContext.getInstance().getLoginUser().getId(), "", content, feedbackTypeId,file));
		}

	}
	
	private void reset() {
		edtContent.setText("");
		// If this changes the selection, the spinner listener runs and sets feedbackTypeId to the
		// first type's id.
		spn_feedbackType.setSelection(0);
		// Hides the photo row again, undoing the reveal that selecting position 1 causes.
		layoutImgCode.setVisibility(View.GONE);
		file = null;
		photo.setImageDrawable(null);
	}

	@Override
	public void onClick(View v) {
		
		if (v == btnSubmit) {
			doFeedBack();
		}
		
		else if (v == btnReset) {
			reset();
		}
		
		else if (v == layoutImgCode) {
			Intent intent = new Intent(this, ChoosePhoto.class);
			// Request code 4 must match the check in onActivityResult, or the chosen photo is
			// ignored.
			startActivityForResult(intent, 4);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回上传图片file路径,拍照上传
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			// ChoosePhoto is expected to return the image path under "result_file". The decoded
			// bitmap is only a preview, and the File is what gets submitted.
			String strFile = data.getStringExtra("result_file");
			file = new File(strFile);
			Bitmap bitMap = CompressPictureUtils.getBitmap(file);
			photo.setImageBitmap(bitMap);
		}
	}
}
