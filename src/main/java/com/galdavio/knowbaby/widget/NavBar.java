/*
 * Navigation bar compound view that inflates the navbar layout into itself and starts with every
 * looked-up view hidden, title included. Each register method attaches a click listener to one
 * icon and makes it visible, and setTitle does the same for the title text, so a screen shows only
 * the controls it registers. No method hides a control again, so visibility only grows over the
 * bar's life.
 */
package com.galdavio.knowbaby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavio.knowbaby.R;

/**
 * 导航栏组件
 *
 */
public class NavBar extends RelativeLayout{

    /**
     * Each view field is found once in initWidthContext and stays hidden until its register method
     * or setTitle runs.
     */
    private ImageView imgViewReturn;

    private ImageView imgViewCollect;

    private ImageView imgViewRecord;

    private ImageView imgViewReplay;

    private ImageView imgViewUse;

    private ImageView imgViewedit;

    private ImageView imgViewDetai;

    private ImageView imgViewAsk;

    private ImageView imgViewAdd;

    private ImageView imgViewShare;

    private ImageView imgViewExit;

    private TextView txtTitle;

    private ImageView imgViewChart;

    /**
     * All three constructors call initWidthContext, so the bar is built the same way from code and
     * from XML inflation.
     */
    public NavBar(Context context) {
        super(context);
        initWidthContext(context);
    }

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidthContext(context);
    }

    public NavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidthContext(context);
    }

    private void initWidthContext(Context context) {
        // attachToRoot true adds the inflated views under this RelativeLayout, which is why
        // findViewById on this works right after.
        LayoutInflater.from(context).inflate(R.layout.navbar, this, true);
        // Every id looked up here must exist in the navbar layout, because each result is used
        // right away below.
        txtTitle = (TextView)findViewById(R.id.txt_title);
        imgViewReturn = (ImageView)findViewById(R.id.imgview_return);
        imgViewUse  = (ImageView)findViewById(R.id.imgview_navbar_use);
        imgViewedit = (ImageView)findViewById(R.id.imgview_navbar_edit);
        imgViewDetai = (ImageView)findViewById(R.id.imgview_navbar_home2);
        imgViewAsk = (ImageView)findViewById(R.id.imgview_navbar_ask);
        imgViewCollect = (ImageView)findViewById(R.id.imgview_navbar_collect);
        imgViewAdd = (ImageView)findViewById(R.id.imgview_navbar_add);
        imgViewShare = (ImageView)findViewById(R.id.imgview_navbar_share);
        imgViewExit = (ImageView)findViewById(R.id.imgview_navbar_exit);
        imgViewRecord = (ImageView)findViewById(R.id.imgview_navbar_record);
        imgViewReplay= (ImageView)findViewById(R.id.imgview_navbar_replay);
        imgViewChart = (ImageView)findViewById(R.id.imgview_navbar_chart);
        // GONE rather than INVISIBLE removes the views from layout, so hidden icons take no space.
        imgViewCollect.setVisibility(View.GONE);
        imgViewRecord.setVisibility(View.GONE);
        imgViewReplay.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);
        imgViewReturn.setVisibility(View.GONE);
        imgViewAsk.setVisibility(View.GONE);
        imgViewUse.setVisibility(View.GONE);
        imgViewedit.setVisibility(View.GONE);
        imgViewDetai.setVisibility(View.GONE);
        imgViewAdd.setVisibility(View.GONE);
        imgViewShare.setVisibility(View.GONE);
        imgViewExit.setVisibility(View.GONE);
        imgViewChart.setVisibility(View.GONE);
    }

    /**
     * 设置标题内容
     * @param title
     */
    public void setTitle(String title) {
        // The title stays hidden until this is called, even if the layout supplies text, since
        // initWidthContext sets it GONE.
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
    }
    /**
     * 注册返回按钮
     * @param listener
     */
    public void registerReturn(OnClickListener listener) {
        // Calling a register method again replaces the earlier listener, since a view holds only
        // one click listener.
        imgViewReturn.setOnClickListener(listener);
        imgViewReturn.setVisibility(View.VISIBLE);
    }

    /***
     * 创建编辑按钮
     * @param listener
     */
    public void registerEdit(OnClickListener listener) {
        imgViewedit.setOnClickListener(listener);
        imgViewedit.setVisibility(View.VISIBLE);
    }
    /**
     * 注册实况记录按钮
     * @param listener
     */
    public void registerRecord(OnClickListener listener) {
        imgViewRecord.setOnClickListener(listener);
        imgViewRecord.setVisibility(View.VISIBLE);
    }
    /**
     * 创建复用按钮
     * @param listener
     */
    public void registerUse(OnClickListener listener) {
        imgViewUse.setOnClickListener(listener);
        imgViewUse.setVisibility(View.VISIBLE);
    }
    /**
     * 注册提问按钮
     * @param listener
     */
    public void registerAsk(OnClickListener listener) {
        imgViewAsk.setOnClickListener(listener);
        imgViewAsk.setVisibility(View.VISIBLE);
    }
    /**
     * 创建回放按钮
     * @param listener
     */
    public void registerRaplay(OnClickListener listener) {
        imgViewReplay.setOnClickListener(listener);
        imgViewReplay.setVisibility(View.VISIBLE);
    }
    /**
     * 创建收藏按钮
     * @param listener
     */
    public void registerCollect(OnClickListener listener) {
        imgViewCollect.setOnClickListener(listener);
        imgViewCollect.setVisibility(View.VISIBLE);
    }
    /**
     * 创建添加按钮
     * @param listener
     */
    public void registerAdd(OnClickListener listener) {
        imgViewAdd.setOnClickListener(listener);
        imgViewAdd.setVisibility(View.VISIBLE);
    }
    /**
     * 创建查看详情按钮
     * @param listener
     */
    public void registerConvertDetail(OnClickListener listener) {
        // Uses imgViewDetai, which is bound to the imgview_navbar_home2 view.
        imgViewDetai.setOnClickListener(listener);
        imgViewDetai.setVisibility(View.VISIBLE);
    }
    /**
     * 创建分享按钮
     * @param listener
     */
    public void registerShare(OnClickListener listener) {
        imgViewShare.setOnClickListener(listener);
        imgViewShare.setVisibility(View.VISIBLE);
    }
    /**
     * 创建退出按钮
     * @param listener
     */
    public void registerExit(OnClickListener listener) {
        imgViewExit.setOnClickListener(listener);
        imgViewExit.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the chart icon and attaches its listener, like the documented register methods above.
     */
    public void registerChart(OnClickListener listener) {
    	imgViewChart.setOnClickListener(listener);
    	imgViewChart.setVisibility(View.VISIBLE);
    }
}
