/*
 * Settings-style screen listing rows that open other screens. It also keeps the push on/off toggle
 * in step with PrefKeeper and JPush, deletes the files under AppConfig.PATH and logs out. The
 * layout is set in onPreInject so the injected fields exist when onCreate reads them. onCreate
 * then sets the title and wires the toggle, and every row tap lands in onClick, which finds the
 * tapped row by comparing view identity.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.PrefKeeper;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.io.File;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 更多
 */
public class More extends BaseLoginedActivity implements View.OnClickListener {
    @InjectView(id = R.id.navbar)
    private NavBar navBar;

    @InjectView(id = R.id.tb_push_switch)
    private ToggleButton tbPushSwitch;
	
	/**
	 * click = true makes the injector register this activity, which implements
	 * View.OnClickListener, as each such view's click listener, so onClick receives the exact
	 * injected instance.
	 */
	@InjectView(click = true,id = R.id.my_center)
	LinearLayout layout_center;
	
	@InjectView(click = true,id = R.id.layout_idea)
	RelativeLayout layout_idear;
	
	@InjectView(click = true,id = R.id.layout_clear)
	RelativeLayout layout_clear;
	
	@InjectView(click = true,id = R.id.layout_about)
	RelativeLayout layout_about;		
	
	@InjectView(click = true,id = R.id.layout_copyright)
	RelativeLayout layout_copyright;
	
	@InjectView(click = true,id = R.id.layout_statute)
	RelativeLayout layout_statute;
	
	@InjectView(click = true,id = R.id.layout_weibo)
	RelativeLayout layout_weibo;
	
	@InjectView(click = true,id = R.id.layout_help)
	RelativeLayout layout_help;
	
	@InjectView(click = true,id = R.id.layout_logout)
	RelativeLayout layout_logout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d("onCreate");
		
		super.onCreate(savedInstanceState); 
		
		navBar.setTitle("更多");
		
		initListener();
	}

	@Override
	public void onPreInject() {
		// The content view is set here because onPreInject runs before view injection, so the
		// @InjectView lookups find their views.
		setContentView(R.layout.more);
		super.onPreInject();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化每个事件监听器
	 */
	private void initListener() {
		// 推送设置开启关闭 
		tbPushSwitch.setChecked(PrefKeeper.getPushSwitch(this));
		// The saved state is applied before the listener is attached, so restoring it neither
		// calls resumePush or stopPush nor writes the preference again.
		tbPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					JPushInterface.resumePush(More.this);
				}else{
					JPushInterface.stopPush(More.this);
				}
				PrefKeeper.setPushSwitch(More.this,isChecked);
			}			
		});

	}
	
	/**
	 * 处理每个事件的相应
	 */
	@Override
	public void onClick(View v) {		
		if(v==layout_center){
			UIHelper.showOtherActivy(this, MyCenter.class);			
		}else if(v==layout_idear){
			UIHelper.showOtherActivy(this, Feedback.class);
		}else if(v==layout_clear){
			try {				
				boolean del = true;
				// listFiles returns null when the directory is missing, so the loop throws and the
				// catch shows the failure toast. Because &= does not stop the loop, a failed
				// delete still lets the remaining files be deleted but leaves del false; for
				// example, two files deleted and one not gives the failure toast.
				for (File file : new File(AppConfig.PATH).listFiles()) {
					del &= file.delete();
				}
				if (del) {
					ToastUtil.createToast(this, "清除缓存成功.", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.createToast(this, "清除缓存失败.", Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				ToastUtil.createToast(this, "清除缓存失败.", Toast.LENGTH_SHORT);
			}
		}else if(v==layout_about){
			UIHelper.showOtherActivy(this, AboutBSL.class);
		}else if(v==layout_copyright){
			UIHelper.showOtherActivy(this, About.class);
		}else if(v==layout_weibo){
			UIHelper.showShareBind(this);
		}else if(v==layout_help){
			UIHelper.showHelp(this);
		}else if(v==layout_statute){
			UIHelper.showOtherActivy(this, Statute.class);
		}else if(v==layout_logout){
			UIHelper.logout(this);
		}
	}	
	
	@Override
	public void onBackPressed() {
		// Back is handed to the parent activity that embeds this one, so this screen must be
		// hosted inside a parent.
		getParent().onBackPressed();
	}	
}
