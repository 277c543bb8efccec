/*
 * Shows the order item passed in the intent under "mall_order" and lets the user submit a refund
 * request for it. onCreate starts loading the refund reasons into the spinner, then fills the
 * goods image, name and price from the order. Selecting a spinner item stores that reason's id in
 * typeid. The submit click checks typeid and the trimmed description, then sends the reason id,
 * the order id and the text through AddMallRefundTask. The screen closes only when the server
 * answers with error code 0.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.MallRefundTypeAdapter;
import com.galdavio.knowbaby.bean.AddMallRefundResult;
import com.galdavio.knowbaby.bean.MallOrderBean;
import com.galdavio.knowbaby.bean.MallRefundTypeBean;
import com.galdavio.knowbaby.bean.MallRefundTypeResult;
import com.galdavio.knowbaby.task.AddMallRefundTask;
import com.galdavio.knowbaby.task.MallRefundTypeTask;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * 申请退款界面
 */
public class MallRefund extends BaseActivity implements OnClickListener{
    //当前选择的类型
    private int typeid=0;
    //当前正在操作的商品的信息
    private MallOrderBean order;
    @InjectView(id = R.id.navbar)
    private NavBar navBar;
    @InjectView(id = R.id.spn_mallRefundType)
    private Spinner spnRefundType;
    @InjectView(id = R.id.imageview_mall_refund_goodsImg)
    private ImageView goodsImg;
    @InjectView(id = R.id.txt_mall_refund_goodsname)
    private TextView goodsname;
    @InjectView(id = R.id.editText_mall_refund_content)
    private EditText refundContent;
    @InjectView(id = R.id.txt_mall_refund_price)
    private TextView price;
    @InjectView(click = true, id = R.id.btn_mall_refund_submit)
    private Button btnSubmit;
    

    /**
     * Created in onCreate with this activity as its context, and used once there to load the goods
     * picture.
     */
    private ImageFetcher imageFetcher;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navBar.setTitle("申请退款");
        initListener();
        initSpinnerData();
        imageFetcher = new ImageFetcher(this);
        // The order must be put in the launching intent under "mall_order"; every later use of
        // order, including the submit request, depends on it being present.
        order = (MallOrderBean) getIntent().getSerializableExtra("mall_order");
        // The default background stays visible behind the image view until the fetched picture is
        // attached.
        goodsImg.setBackgroundResource(R.drawable.defalut_img_background);
        imageFetcher.attachImage(goodsImg, ImageUrlUtils.buildImageUrl(order.getImgUrl()));
        goodsname.setText(order.getGname());
        // Example: a price of 59.9 is shown as ￥59.9元.
        price.setText("￥"+order.getPrice()+"元");
    }
    
    @Override
    public void onPreInject() {
        super.onPreInject();
        // The layout is set here, before view injection, so that the @InjectView fields can be
        // found when onCreate runs after super.onCreate.
        setContentView(R.layout.mall_refund);
    }
    
    
    /**
     * 初始化监听器
     */
    private void initListener() {
       // The return button only closes the screen; nothing is submitted.
       navBar.registerReturn(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       spnRefundType.setOnItemSelectedListener(new OnItemSelectedListener(){

           @Override
           public void onItemSelected(AdapterView<?> parent, View view,
                   int position, long id) {
               // The spinner's adapter holds MallRefundTypeBean items, so the selected item's id
               // becomes the reason that submit sends.
               MallRefundTypeBean type = (MallRefundTypeBean) parent.getItemAtPosition(position);
               // onClick treats 0 as "no reason chosen", so any real reason id must be nonzero for
               // submit to proceed.
               typeid = type.getId();
               
           }

           // Clearing the selection leaves the last typeid in place.
           @Override
           public void onNothingSelected(AdapterView<?> parent) {
               
           }
           
       });
    }
    /**
     * 加载退款类型下拉列表
     */
    private void initSpinnerData(){
        // On success the spinner gets a fresh adapter over the returned reasons. On failure only a
        // toast appears, the spinner stays empty and typeid stays 0, so submit keeps asking for a
        // reason.
        MallRefundTypeTask task = new MallRefundTypeTask(this, null, 
                new AsyncTaskResultListener<MallRefundTypeResult>() {

                    @Override
                    public void onAsyncTaskSuccess(MallRefundTypeResult result) {
                        MallRefundTypeAdapter adapter = new MallRefundTypeAdapter(MallRefund.this, result.getData());
                        spnRefundType.setAdapter(adapter);
                    }

                    @Override
                    public void onAsyncTaskFailure(Exception e) {
                        ToastUtil.createCenterToast(MallRefund.this, "加载退款原因失败，请检查你的网路，稍后重试!", Toast.LENGTH_SHORT);
                    }
                });
        task.execute();
    }
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The submit button is the only view injected with click = true, so it is the only one
        // checked here.
        if(v==btnSubmit){
            // The checks run in order: reason first, then description. The request is sent only
            // when both pass.
            if(typeid==0){
                ToastUtil.createCenterToast(this, "请选择退款原因", Toast.LENGTH_SHORT);
            }else{
                // The text is trimmed before the check, so a description of only spaces counts as
                // empty.
                String content = refundContent.getText().toString().trim();
                
                if("".equals(content)){
                    ToastUtil.createCenterToast(this, "请描述您的退款说明", Toast.LENGTH_SHORT);
                }else{
                    AddMallRefundTask task = new AddMallRefundTask(this, null
                            , new AsyncTaskResultListener<AddMallRefundResult>(){

                                @Override
                                public void onAsyncTaskSuccess(AddMallRefundResult result) {
                                    // Both branches toast the server's errorMsg. Only error 0 also
                                    // closes the screen; any other code keeps the form so the user
                                    // can change it and resubmit.
                                    if(result.getError()==0){
                                        finish();
                                        ToastUtil.createCenterToast(MallRefund.this, result.getErrorMsg(), Toast.LENGTH_SHORT);
                                    }else{
                                        ToastUtil.createCenterToast(MallRefund.this, result.getErrorMsg(), Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onAsyncTaskFailure(Exception e) {
                                    // A transport or parsing failure shows a fixed retry message
                                    // instead of the exception text.
                                    ToastUtil.createCenterToast(MallRefund.this, "申请退款失败，请您稍后重试！", Toast.LENGTH_SHORT);
                                }
                                
                            });
                    // Params is an inner class of the task, hence task.new. Its arguments are the
                    // reason id, the order id from the intent, and the trimmed description.
                    task.execute(task.new Params(typeid, order.getId(), content));
                }
            }
        }
        
    }
    
}
