/*
 * Checks an email, a baby name and a mobile number, then sends them in a background task that
 * resets the password. The checks run in order, and the first one that fails shows a toast and
 * breaks out of the switch before any request is made. When the server returns error 0, the
 * activity clears the fields and finishes. Codes 1 and 2 show the server's message, and any other
 * code shows nothing.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.ForgotPasswordResult;
import com.galdavio.knowbaby.task.ForgotPasswordTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class ForgotPassword extends BaseActivity implements OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;

	@InjectView(click = true, id = R.id.btn_confirm)
	private Button btn_confirm;

	@InjectView(id = R.id.edt_email)
	private EditText edt_email;

	@InjectView(id = R.id.edt_babyname)
	private EditText edt_babyname;

	@InjectView(id = R.id.edt_mobile)
	private EditText edt_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		navBar.setTitle("忘记密码");

	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.forgot_password);
	}

	@Override
	public void onClick(View v) {
		// Only btn_confirm is handled. It reaches this method through click = true on its
		// injection.
		switch (v.getId()) {
		case R.id.btn_confirm: {
			String email = edt_email.getText().toString();
			String babyname = edt_babyname.getText().toString();
			String phone = edt_mobile.getText().toString();

			// "".equals matches only an empty field, so a field holding just spaces passes this
			// check.
			if ("".equals(email)) {
				ToastUtil.createToast(ForgotPassword.this, "请输入您注册的邮箱地址", Toast.LENGTH_SHORT);
				break;
			}

			// The format check runs only after the empty check, so an empty field gets the "enter
			// your email" message rather than the format error.
			if (!AppContext.isEmail(email)) {
				ToastUtil.createToast(ForgotPassword.this, "邮箱格式不正确", Toast.LENGTH_SHORT);
				break;
			}

			if ("".equals(babyname)) {
				ToastUtil.createToast(ForgotPassword.this, "请输入宝宝名称", Toast.LENGTH_SHORT);
				break;
			}

			// The phone number is checked only for being non-empty, with no format check.
			if ("".equals(phone)) {
				ToastUtil.createToast(ForgotPassword.this, "请输入手机号码", Toast.LENGTH_SHORT);
				break;
			}

			SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
			proListener.setMessage("请稍后");

			ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(this, proListener,
					new AsyncTaskResultListener<ForgotPasswordResult>() {

						@Override
						public void onAsyncTaskSuccess(ForgotPasswordResult result) {
							// Only code 0 counts as success. Codes 1 and 2 share the same failure
							// toast, and other codes fall through without any feedback.
							if(result.getError()==0) {
								ToastUtil.createToast(ForgotPassword.this, "密码找回成功，密码已重置为：123456", Toast.LENGTH_LONG);
								// The fields are cleared before finish() closes the screen.
								reset();
								finish();
							}
							else if(result.getError()==1) {
								ToastUtil.createToast(ForgotPassword.this, "密码找回失败：" + result.getErrorMsg(), Toast.LENGTH_SHORT);
							}
							else if(result.getError()==2) {
								ToastUtil.createToast(ForgotPassword.this, "密码找回失败："+result.getErrorMsg(), Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onAsyncTaskFailure(Exception e) {
							ToastUtil.createToast(ForgotPassword.this, "密码找回失败："+e.getMessage(), Toast.LENGTH_SHORT);
						}

					});

			// Params receive the values in the order email, baby name, phone.
			forgotPasswordTask.execute(forgotPasswordTask.new Params(email, babyname, phone));

			break;
		}
		default:
			break;
		}
	}
	
	public void reset(){
		edt_email.setText("");
		edt_babyname.setText("");
		edt_mobile.setText("");
	}

}
