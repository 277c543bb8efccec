/*
 * Menu of six tool entries for a logged-in user. A tap does nothing unless UIHelper.checkBabyInfo
 * passes. When it passes, the entry's number "1" to "6" is recorded with ToolCount and its screen
 * opens: Time, the weight chart, Clock, BabyDiary, the add-growth-test form or Expert. Back
 * presses are passed to the parent activity, which getParent returns only when this activity is
 * embedded in another.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.util.ToolCount;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class Tools extends BaseLoginedActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;
	@InjectView(id = R.id.tools_1, click = true)
	private TextView Txt_tools_1;
	@InjectView(id = R.id.tools_2, click = true)
	private TextView Txt_tools_2;
	@InjectView(id = R.id.tools_3, click = true)
	private TextView Txt_tools_3;
	@InjectView(id = R.id.tools_4, click = true)
	private TextView Txt_tools_4;
	@InjectView(id = R.id.tools_5, click = true)
	private TextView Txt_tools_5;
	@InjectView(id = R.id.tools_6, click = true)
	private TextView Txt_tools_6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d("onCreate");
		super.onCreate(savedInstanceState);

		navBar.setTitle("小工具");
		

		initListener();

	}
	  @Override
	    public void onPreInject() {
	        // The base class's pre-inject step runs before the layout is set.
	        super.onPreInject();
	        setContentView(R.layout.tools);
	    }

	public void initListener() {
			}
	@Override
	public void onClick(View v) {
		
		// When the check fails, no count is recorded and no screen opens.
		if (UIHelper.checkBabyInfo(this)) {
			if (v == Txt_tools_1) {
				ToolCount.doCount(this, "1");
				UIHelper.showOtherActivy(this,Time.class);
			}else if (v == Txt_tools_2) {
				ToolCount.doCount(this, "2");
				UIHelper.showWeightChart(this);
			}else if (v == Txt_tools_3) {
				ToolCount.doCount(this, "3");
				UIHelper.showOtherActivy(this,Clock.class);
			}else if (v == Txt_tools_4) {
				ToolCount.doCount(this, "4");
				UIHelper.showOtherActivy(this,BabyDiary.class);
			}else if (v == Txt_tools_5) {
				ToolCount.doCount(this, "5");
				UIHelper.showAddGrowTest(this);
			}else if (v == Txt_tools_6) {
				ToolCount.doCount(this, "6");
				UIHelper.showOtherActivy(this,Expert.class);
			}
		}

	}
	 @Override
	    public void onBackPressed() {
	        getParent().onBackPressed();
	    }

}
