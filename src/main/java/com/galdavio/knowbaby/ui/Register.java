/*
 * Registration form that checks the email, password and repeated password locally and then sends
 * email, password and code to the server through a RegionTask. On success the form is cleared and
 * the screen closes; on any failure a toast shows the reason and the form stays open.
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
import com.galdavio.knowbaby.bean.RegisterResult;
import com.galdavio.knowbaby.task.RegionTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * 免费注册
 * 
 */
public class Register extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(id = R.id.edt_email)
	private EditText edt_eamil;

	@InjectView(id = R.id.edt_password)
	private EditText edt_password;

	@InjectView(id = R.id.edt_repassword)
	private EditText edt_repassword;

	@InjectView(id = R.id.edt_code)
	private EditText edt_code;

	/**
	 * click = true makes this activity the click listener of both buttons, so taps arrive in
	 * onClick.
	 */
	@InjectView(id = R.id.btn_submit, click = true)
	private Button mBtn_submit;

	@InjectView(id = R.id.btn_reset, click = true)
	private Button mBtn_reset;

	/**
	 * Hold the values last read from the inputs; doRegister refreshes all four before checking
	 * them.
	 */
	private String email = "";
	private String password = "";
	private String repassword = "";
	private String code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("注册");
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.register);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtn_submit) {
			doRegister();
		} else if (v == mBtn_reset) {
			reset();
		}
	}

	public void reset() {
		edt_eamil.setText("");
		edt_password.setText("");
		edt_repassword.setText("");
		edt_code.setText("");
	}

	@SuppressLint("NewApi")
	public void doRegister() {
		email = edt_eamil.getText().toString();
		password = edt_password.getText().toString();
		repassword = edt_repassword.getText().toString();
		code = edt_code.getText().toString();

		// Checks run in order and only the first failing one is shown; for example a valid email
		// with passwords "x" and "y" passes the first three checks and stops at the mismatch
		// toast.
		if (email.isEmpty()) {
			ToastUtil.createCenterToast(this, "请输入邮箱", Toast.LENGTH_SHORT);
		} else if (!AppContext.isEmail(email)) {
			ToastUtil.createCenterToast(this, "邮箱格式不正确", Toast.LENGTH_SHORT);
		} else if (password.isEmpty()) {
			ToastUtil.createCenterToast(this, "请输入密码", Toast.LENGTH_SHORT);
		} else if (!repassword.equals(password)) {
			ToastUtil.createCenterToast(this, "密码输入不一致", Toast.LENGTH_SHORT);
		} else {

			SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
					this);
			proListener.setMessage("请稍后");

			final RegionTask reginTask = new RegionTask(this, proListener,
					new AsyncTaskResultListener<RegisterResult>() {

						@Override
						public void onAsyncTaskFailure(Exception e) {
							ToastUtil.createToast(Register.this, "注册失败:"
									+ e.getMessage(), Toast.LENGTH_SHORT);
						}

						@Override
						public void onAsyncTaskSuccess(RegisterResult result) {
							// An error code of 0 means success; any other code shows the server's
							// error message after the failure text.
							if (result.getError() == 0) {
								ToastUtil.createToast(Register.this, "注册成功", Toast.LENGTH_SHORT);
								reset();
								finish();
							} else {
								ToastUtil.createToast(Register.this, "注册失败"
										+ result.getErrorMsg(), Toast.LENGTH_SHORT);
							}
						}
					});
			// The three values go into the task's inner Params class in the order email, password,
			// code.
			reginTask.execute(reginTask.new Params(email, password, code));
		}

	}

}
