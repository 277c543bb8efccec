/*
 * Static information screen: onPreInject sets its layout, then onCreate titles the navigation bar
 * and makes its return button finish the activity.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

public class AboutBSL extends BaseActivity {

    @InjectView(id = R.id.navbar)
    private NavBar mNavBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavBar.setTitle("关于示例公司");
        initListener();
    }

    @Override
    public void onPreInject() {
        // Set before injection so mNavBar can be found in this layout.
        setContentView(R.layout.aboutbsl);
    }

    /**
     * 初始化监听事件
     */
    public void initListener() {
        mNavBar.registerReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutBSL.this.finish();
            }

        });
    }
}
