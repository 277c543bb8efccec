/*
 * Shows the logged-in user's invitation code and lets them share a promotional text that carries
 * it. onCreate fills in the code and sends an invitation request; a success is only logged. The
 * share button reads the code back from the screen. onActivityResult passes sign-on results back
 * to the social service's handler.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.InvatationResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.common.ShareHelper;
import com.galdavio.knowbaby.task.InvatationTask;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;

public class InviteFriends extends BaseActivity implements View.OnClickListener{

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.txt_invitation_code)
	private TextView txtInvitationCode;
	@InjectView(id = R.id.btn_share,click = true)
	private Button btnShare;
	
	/**
	 * Social service obtained under the descriptor "know_baby"; it is used only to reach the SSO
	 * handler in onActivityResult.
	 */
	private UMSocialService controller = UMServiceFactory.getUMSocialService("know_baby",RequestType.SOCIAL);  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("邀请好友加入");
		mNavBar.registerReturn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		User user = AppContext.getInstance().getLoginUser();
		if(null != user){
			// Without a logged-in user, the code view keeps its layout text, and the shared
			// message then carries that text.
			txtInvitationCode.setText(user.getRecommendNo());
		}
		doInvatation();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.invite_friends);
	}

	@Override
	public void onClick(View v) {
		if(v == btnShare){
			// The code is read from the TextView, so the shared text matches what the screen
			// shows.
			String shareContent = "我在星禾推出的”更懂宝宝” "
					+"这里扎根啦~我每天都在这里和星禾一起照顾宝宝有木有 ! "
					+"宝宝在我们的精心呵护下健康成长有木有 ! "
					+"还不赶快带宝宝一起来参加? "
					+"积分可以兑换礼物哦~~"
					+"注册填写邀请码就可以获得积分啦 !"
					+ "。我的邀请码是:"
					+ txtInvitationCode.getText()
					+ "链接地址：http://social.example/page ";
			ShareHelper.openShare(this, shareContent, null);
		}
		
	}
	private void doInvatation(){
		InvatationTask task = new InvatationTask(this, null, new AsyncTaskResultListener<InvatationResult>() {
			
			@Override
			public void onAsyncTaskSuccess(InvatationResult result) {
				L.d("请求结果是"+ result.getErrorMsg());
			}
			
			@Override
			public void onAsyncTaskFailure(Exception e) {
				ToastUtil.createCenterToast(InviteFriends.this, e.getMessage(), 1000);
			}
		});
		// Expects a logged-in user; the id is sent as a string.
		task.execute(task.new Params(AppContext.getInstance().getLoginUser().getId()+""));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler sinaSsoHandler = controller.getConfig().getSinaSsoHandler();
		// Results are passed on only for request code 64132, and only when a handler is
		// configured.
		if(sinaSsoHandler != null && requestCode == 64132){
			sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
