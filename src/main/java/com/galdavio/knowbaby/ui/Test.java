/*
 * A growth-test form that checks head circumference, height and weight entries before handing them
 * on to TestResult. onClick checks head, then height, then weight, and starts TestResult only when
 * a baby is registered in AppContext. It passes the three raw strings as the extras "test_head",
 * "test_height" and "test_weight", then clears the form. The nav bar's chart button opens the
 * growth list through UIHelper.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

/**
 * 
 * @Description: 成长测试
 * 
 */
public class Test extends BaseActivity implements OnClickListener
{
    @InjectView(id = R.id.navbar)
    private NavBar mNavBar;
    @InjectView(id = R.id.edt_head)
    private EditText edt_head;
    @InjectView(id = R.id.edt_height)
    private EditText edt_height;
    @InjectView(id = R.id.edt_weight)
    private EditText edt_weight;
    @InjectView(click = true, id = R.id.btn_test)
    private Button btn_test;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mNavBar.setTitle("成长测试");
        initListener();
    }

    @Override
    public void onPreInject()
    {
        setContentView(R.layout.test);
    }

    public void initListener()
    {
        mNavBar.registerReturn(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mNavBar.registerChart(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                UIHelper.showGrowList(Test.this);
            }
        });
    }

    /**
     * The annotation suppresses lint's NewApi check for this method, which uses String.isEmpty.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v)
    {
        // All three fields are read before the view check; btn_test is the only field injected
        // with click = true.
        String head = edt_head.getText().toString();
        String height = edt_height.getText().toString();
        String weight = edt_weight.getText().toString();
        if (v == btn_test)
        {
            // Each empty field stops the check with its own toast, in the order head, height,
            // weight, so only the first missing value is reported.
            if (head.isEmpty())
            {
                ToastUtil.createToast(this, "请输入头围", Toast.LENGTH_SHORT);
            }
            else if (height.isEmpty())
            {
                ToastUtil.createToast(this, "请输入身高", Toast.LENGTH_SHORT);
            }
            else
            {
                // Height must be number text for Float.parseFloat. A value of 300 or more only
                // warns and does not stop the flow.
                if (Float.parseFloat(height) >= 300)
                {
                    ToastUtil.createToast(this, "请确认是否输入正确", Toast.LENGTH_SHORT);
                }
                // The weight check still runs after the height warning, so an entry of 300 or more
                // with an empty weight shows two toasts.
                if (weight.isEmpty())
                {
                    ToastUtil.createToast(this, "请输入体重", Toast.LENGTH_SHORT);
                }
                else
                {
                    // Without a registered baby the entries are kept and only a toast is shown.
                    if (AppContext.getInstance().getBaby() != null)
                    {
                        Intent intent = new Intent(this, TestResult.class);
                        intent.putExtra("test_head", head);
                        intent.putExtra("test_height", height);
                        intent.putExtra("test_weight", weight);
                        startActivity(intent);
                        // The form is cleared after startActivity has already received the values,
                        // so coming back shows empty fields.
                        reset();
                    }
                    else
                    {
                        ToastUtil.createToast(this, "你的宝宝还没有登记注册!", Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    public void reset()
    {
        edt_head.setText("");
        edt_height.setText("");
        edt_weight.setText("");
    }
}
