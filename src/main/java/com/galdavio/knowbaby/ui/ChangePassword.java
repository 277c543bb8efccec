/*
 * Lets the logged-in user change their password. The submit button reads three fields and checks
 * them locally, and only when all checks pass does it send the user id, current password and new
 * password to the server through ResetPwdTask, behind a progress message. The reset button clears
 * all three fields, and so does a successful change, which also closes the screen. A failed task
 * or an error code from the server is shown as a toast and leaves the input in place.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.ResetPwdResult;
import com.galdavio.knowbaby.task.ResetPwdTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

/****************************************************
 * 文件名：ChangePassword.java 
 * 功能：重置密码页面
 * 
 */

public class ChangePassword extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.edt_new_password)
	private EditText edt_new_password;
	@InjectView(id = R.id.edt_password)
	private EditText edt_password;
	@InjectView(id = R.id.edt_repassword)
	private EditText edt_repassword;
	// 重置密码
	@InjectView(click = true, id = R.id.btn_submit)
	private Button mBtn_submit;
	// 重置
	@InjectView(click = true, id = R.id.btn_reset)
	private Button mBtn_reset;

	// 新密码
	private String new_password = "";
	// 密码
	private String password = "";
	// 重复密码
	private String repassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("修改密码");
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		// This runs before the annotated views are injected, so the layout must be set here for
		// the InjectView fields to resolve.
		setContentView(R.layout.reset_password);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the injected fields, so a click on any other
		// view does nothing.
		if (v == mBtn_submit) {
			doReset();
		} else if (v == mBtn_reset) {
			reset();
		}

	}

	/**
	 *@category 重置
	 */
	public void reset() {
		edt_new_password.setText("");
		edt_password.setText("");
		edt_repassword.setText("");
	}

	/**
	 *@category 确认重置
	 */
	@SuppressLint("NewApi")
	public void doReset() {
		new_password = edt_new_password.getText().toString();
		password = edt_password.getText().toString();
		repassword = edt_repassword.getText().toString();
		// Checks run in order and stop at the first failure: an empty current password, then an
		// empty new password, then a repeat that differs from the new one. For example, current
		// "a", new "b" and repeat "c" pass the first two checks and fail the third.
		if (password.isEmpty()) {
			ToastUtil.createCenterToast(ChangePassword.this, "请输入密码", Toast.LENGTH_SHORT);
		} else {
			if (new_password.isEmpty()) {
				ToastUtil.createCenterToast(ChangePassword.this, "请输入新密码", Toast.LENGTH_SHORT);
			} else {
				if (!repassword.equals(new_password)) {
					ToastUtil.createCenterToast(ChangePassword.this, "密码输入不一致",
							Toast.LENGTH_SHORT);
				} else {
					SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
							this);
					proListener.setMessage("请稍后");

					ResetPwdTask task = new ResetPwdTask(
							this,
							proListener,
							new AsyncTaskResultListener<ResetPwdResult>() {

								@Override
								public void onAsyncTaskFailure(Exception e) {
									ToastUtil.createToast(ChangePassword.this, "修改失败:"
											+ e.getMessage(), Toast.LENGTH_SHORT);
								}

								@Override
								public void onAsyncTaskSuccess(
										ResetPwdResult result) {
									// An error code of 0 is the only success; any other code shows
									// the server's message appended to the failure text.
									if (result.getError() == 0) {
										ToastUtil.createToast(ChangePassword.this,
												"修改成功", Toast.LENGTH_SHORT);
										reset();
										finish();
									} else {
										ToastUtil.createToast(ChangePassword.this,
												"修改失败" + result.getErrorMsg(), Toast.LENGTH_SHORT);
									}
								}
							});
					task.execute(task.new Params(
							AppContext.getInstance().getLoginUser().getId()
									+ "", password, new_password));
				}
			}
		}
	}

}
