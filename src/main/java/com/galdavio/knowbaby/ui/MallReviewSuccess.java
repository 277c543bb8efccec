/*
 * Confirmation screen shown after a review is submitted. Its one action, the view with id
 * textView4, opens MallMain through UIHelper; the nav bar only shows the title.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

/**
 * 订单评价成功，跳转至商城界面
 */
public class MallReviewSuccess extends BaseActivity implements OnClickListener {

    @InjectView(id = R.id.navbar)
    private NavBar navBar;
    @InjectView(click = true, id = R.id.textView4)
    private TextView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navBar.setTitle("评价成功");
    }

    @Override
    public void onPreInject() {
        super.onPreInject();
        // The layout is set before injection, which then fills navBar and the click-enabled
        // backBtn.
        setContentView(R.layout.mall_reivew_success);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            UIHelper.showOtherActivy(this, MallMain.class);
        }
    }

}
