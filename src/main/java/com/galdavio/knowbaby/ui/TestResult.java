/*
 * Shows one growth test as three pairs of bars and labels: the baby's head, height and weight next
 * to the standard for the baby's age in months, from the standard list for the baby's sex.
 * onPreInject sets the layout and picks that list before views are bound. onCreate then takes the
 * measurements either from a saved GrowInfo record, together with its stored result text, or from
 * three string extras. initListener sizes the bars and labels. Only when there is no saved record
 * does GetResult ask the server for the written result.
 */
package com.galdavio.knowbaby.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.BabyTestStandard;
import com.galdavio.knowbaby.bean.GrowInfo;
import com.galdavio.knowbaby.bean.GrowResult;
import com.galdavio.knowbaby.common.ShareHelper;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.GrowTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.DateUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class TestResult extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.navbar)
    private NavBar mNavBar;
    @InjectView(id = R.id.chart_panel)
    private ViewGroup chartPanel;
    @InjectView(id = R.id.text_title)
    TextView txt_title;
    @InjectView(id = R.id.textview1)
    TextView textview1;
    @InjectView(id = R.id.textview2)
    TextView textview2;
    @InjectView(id = R.id.textview3)
    TextView textview3;
    @InjectView(id = R.id.textview4)
    TextView textview4;
    @InjectView(id = R.id.textview5)
    TextView textview5;
    @InjectView(id = R.id.textview6)
    TextView textview6;
    @InjectView(id = R.id.txt_baby1)
    TextView txt_baby1;
    @InjectView(id = R.id.txt_baby2)
    TextView txt_baby2;
    @InjectView(id = R.id.txt_baby3)
    TextView txt_baby3;
    @InjectView(id = R.id.txt_baby4)
    TextView txt_baby4;
    @InjectView(id = R.id.txt_baby5)
    TextView txt_baby5;
    @InjectView(id = R.id.txt_baby6)
    TextView txt_baby6;
    @InjectView(click = true, id = R.id.ask)
    Button bt_ask;
    @InjectView(id = R.id.edt_content)
    EditText edt_content;

    /**
     * Saved record from the "GrowItem" extra. Null means the measurements arrived as separate
     * string extras and the result text still has to be fetched.
     */
    private GrowInfo detail;

    /**
     * These must hold number strings by the time initListener runs; decimals like "50.5" are
     * allowed. Float.parseFloat throws on anything else.
     */
    private String head = "0";
    private String height = "0";
    private String weight = "0";

    private Baby baby;

    /**
     * Standard rows indexed by age in months. initListener caps the index at 17, so it reads
     * entries 0 to 17 only.
     */
    List<BabyTestStandard> BabyTestStandards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavBar.setTitle("成长测试");
        detail = (GrowInfo) getIntent().getSerializableExtra("GrowItem");

        if(detail == null){
            // Each extra replaces a "0" default and must hold a number string, because
            // initListener parses all three.
            head = getIntent().getStringExtra("test_head");
            height = getIntent().getStringExtra("test_height");
            weight = getIntent().getStringExtra("test_weight");
        }else{
            Map<?,?> growthResult = detail.getGrowthResult();

            head = detail.getHeadCircumference();
            height = detail.getHeight();
            weight = detail.getWeight();

            // The three stored result texts are joined after a leading tab. A key missing from the
            // map is rendered as the text "null" by string concatenation.
            edt_content.setText("\t" + growthResult.get("h_result") + growthResult.get("w_result")
                    + growthResult.get("g_result"));
        }

        // Must run after the fields are set, because initListener parses head, height and weight
        // and checks detail to decide whether to call GetResult.
        initListener();
    }

    @Override
    public void onPreInject() {
        setContentView(R.layout.test_result);
        // Runs before views are bound, so the layout exists for injection. Sex 0 selects the boy
        // standards and any other value selects the girl standards.
        baby = AppContext.getInstance().getBaby();
        if (baby.getSex() == 0) {
            BabyTestStandards = AppContext.getInstance().getBoyStandard();
        } else {
            BabyTestStandards = AppContext.getInstance().getGirlStandard();
        }

    }

    /* 计算柱状图的值 */
    public void initListener() {

        mNavBar.registerReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNavBar.registerShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareChart();
            }
        });

        // Age in whole days. For example, 95 days gives month index 95/30 = 3 and a title of week
        // 95/7 = 13.
        String current_time = DateUtils.getCurrentTime();
        long difday = DateUtils.dateDiff(baby.getBirthday(), current_time);
        int month = (int) (difday / 30);

        // 宝宝年龄
        txt_title.setText(String.format("第 %s周", difday / 7));
        // 结果用户值
        txt_baby1.setWidth((int) Float.parseFloat(head));
        // 标准值
        if (month > 17)
            month = 17;

        // Bar widths are values cast to int pixels, so a head of 42.7 gives a 42-pixel bar. The
        // standard bars use the head value and the minimum height and weight.
        txt_baby2.setWidth((int) BabyTestStandards.get(month).getHead());
        txt_baby3.setWidth((int) Float.parseFloat(height));
        txt_baby4.setWidth((int) BabyTestStandards.get(month).getHeight_min());
        txt_baby5.setWidth((int) Float.parseFloat(weight));
        txt_baby6.setWidth((int) BabyTestStandards.get(month).getWeight_min());

        // 显示字体
        textview1.setText(head);
        // Labels show the user's strings as given. The standard appears as a single head value and
        // as min-max ranges for height and weight.
        textview2.setText("" + BabyTestStandards.get(month).getHead());
        textview3.setText(height);
        textview4.setText(BabyTestStandards.get(month).getHeight_min() + "-"
                + BabyTestStandards.get(month).getHeight_max());
        textview5.setText(weight);
        textview6.setText(BabyTestStandards.get(month).getWeight_min() + "-"
                + BabyTestStandards.get(month).getWeight_max());

        // 取得成长比较结果
        getFlag(month);

        // A saved record already carries its result text, so only new measurements go to the
        // server.
        if (detail == null) {
            GetResult();
        }
    }

    /**
     * Captures the chart panel from its drawing cache and writes it as a PNG, named by the current
     * millisecond, into AppConfig.PATH. It then shares the file with a fixed message. Any
     * exception is printed, nothing is shared, and a toast says so.
     */
    private void shareChart() {
        // The drawing cache has to be enabled before getDrawingCache can return a bitmap of the
        // panel.
        chartPanel.setDrawingCacheEnabled(true);

        Bitmap bm = chartPanel.getDrawingCache();

        try {
            String fileName = System.currentTimeMillis() + ".png";
            File file = new File(AppConfig.PATH, fileName);

            FileOutputStream fos = new FileOutputStream(file);
            if (fos != null) {

                bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();

            }

            ShareHelper.openShare(
                    this,
                    "我家宝贝参与 更懂宝宝的成长测试了, 在这里我不仅了解到宝宝的成长标准,  还学到很多育儿知识呢 ,大家一起来参与吧. 点击: (链接地址)",
                    file);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.createToast(this, "分享失败", 1000);
        }
    }

    /* 成长测试结果 比较算法 */
    public int getFlag(int Month) {
        // Compares each value with the standard truncated to int. It returns 1 when all three
        // values are strictly above, 0 when all are at least equal, and -1 otherwise. Example: a
        // standard head of 44.9 becomes 44. A head of 44, with height and weight equal to their
        // truncated minimums, fails the strict test but passes the second, giving 0.
        int flag = -1;
        if (Float.parseFloat(head) > (int) BabyTestStandards.get(Month)
                .getHead()
                && Float.parseFloat(height) > (int) BabyTestStandards.get(Month)
                .getHeight_min()
                && Float.parseFloat(weight) > (int) BabyTestStandards.get(
                Month).getWeight_min()) {
            flag = 1;
        } else if (Float.parseFloat(head) >= (int) BabyTestStandards.get(Month)
                .getHead()
                && Float.parseFloat(height) >= (int) BabyTestStandards.get(
                Month).getHeight_min()
                && Float.parseFloat(weight) >= (int) BabyTestStandards.get(
                Month).getWeight_min()) {
            flag = 0;
        } else {
            flag = -1;
        }
        return flag;
    }

    /**
     * Sends the baby id and the three measurement strings through GrowTask, with a progress
     * listener showing a wait message. The result text is written into edt_content.
     */
    public void GetResult() {
        SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
                this);
        proListener.setMessage("请稍后");
        GrowTask task = new GrowTask(this, proListener,
                new AsyncTaskResultListener<GrowResult>() {
                    @Override
                    public void onAsyncTaskSuccess(GrowResult growResult) {
                        // Error 0 is success. Each null part becomes empty, so the text is
                        // ErrorMsg plus G_result on the first line, then H_result, then W_result.
                        if (growResult.getError() == 0) {
                            String G_result = growResult.getG_result();
                            String H_result = growResult.getH_result();
                            String W_result = growResult.getW_result();
                            String ErrorMsg = growResult.getErrorMsg();
                            if (G_result == null) {
                                G_result = "";
                            }
                            if (W_result == null) {
                                W_result = "";
                            }
                            if (H_result == null) {
                                H_result = "";
                            }
                            if (ErrorMsg == null) {
                                ErrorMsg = "";
                            }
                            String result = ErrorMsg + G_result + "\n"
                                    + H_result + "\n" + W_result;
                            edt_content.setText(result);
                        } else {
                            // Any other error code shows the server message in a toast and leaves
                            // edt_content unchanged.
                            ToastUtil.createToast(TestResult.this,
                                    "获取失败" + growResult.getErrorMsg(), 1000);
                        }

                    }

                    @Override
                    public void onAsyncTaskFailure(Exception e) {

                    }
                });
        // Measurements are sent as the same strings that the labels show.
        task.execute(task.new Params("" + AppContext.getInstance().getBaby().getId(), head, height, weight));
    }

    @Override
    public void onClick(View v) {
        // Of the injected views, only bt_ask is bound with click = true.
        if (v == bt_ask) {
            UIHelper.showOtherActivy(this, AskExpert.class);
        }
    }
}
