/*
 * Lets the user rate the ordered item passed under "mall_order" with stars and a text, then submit
 * the review. Rating bar changes update the rating field and the label in reviewType. The submit
 * click requires a nonzero rating, then sends the order id, the logged-in user's id, the rating
 * and the text through MallReviewTask, with a progress listener shown while it runs. Error code 0
 * opens MallReviewSuccess. Otherwise the server's message, or the exception message on failure, is
 * toasted.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.MallOrderBean;
import com.galdavio.knowbaby.bean.MallReviewResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.MallReviewTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;
import org.droidparts.task.listener.AsyncTaskResultListener;

/**
 * 订单评价
 */
public class MallReviewDetail extends BaseActivity implements OnClickListener,
        OnRatingBarChangeListener {
    // 编辑内容
    @InjectView(id = R.id.editText_mall_review_detail_content)
    private EditText reviewContent;
    @InjectView(id = R.id.navbar)
    private NavBar navBar;
    // 评价类型
    @InjectView(id = R.id.txt_mall_review_type)
    private TextView reviewType;
    @InjectView(click = true, id = R.id.btn_mall_review_detail_submit)
    private Button submitBtn;
    @InjectView(id = R.id.ratingbar_mall_review)
    private RatingBar ratingBar;
    @InjectView(id = R.id.txt_mall_review_price)
    private TextView price;
    @InjectView(id = R.id.imageview_mall_review_goodsImg)
    private ImageView goodsImg;
    @InjectView(id = R.id.txt_mall_review_goodsname)
    private TextView goodsname;
    /**
     * Created in onCreate and used only to load the goods picture.
     */
    private ImageFetcher imageFetcher;
    // 当前登录用户信息
    private User user;
    // 要评论的订单
    private MallOrderBean order;
    /**
     * Mirrors the rating bar's value. It starts at 0, which onClick treats as no stars chosen.
     */
    private float rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navBar.setTitle("订单评价");
        initListener();
        // The activity itself is the rating listener, so onRatingChanged below keeps rating and
        // the label in step with the bar.
        ratingBar.setOnRatingBarChangeListener(this);
        imageFetcher = new ImageFetcher(this);
        // The login user is read once here. Submit calls user.getId(), so the screen expects
        // someone to be logged in.
        user = AppContext.getInstance().getLoginUser();
        // Same intent key as the refund screen; the order supplies the image, name, price and the
        // id sent with the review.
        order = (MallOrderBean) getIntent().getSerializableExtra("mall_order");
        goodsImg.setBackgroundResource(R.drawable.defalut_img_background);
        imageFetcher.attachImage(goodsImg,
                ImageUrlUtils.buildImageUrl(order.getImgUrl()));
        goodsname.setText(order.getGname());
        price.setText("￥" + order.getPrice() + "元");
    }

    @Override
    public void onPreInject() {
        super.onPreInject();
        // The layout is set before injection so that the @InjectView fields are filled when
        // onCreate uses them.
        setContentView(R.layout.mall_review_detail);
    }

    /**
     * 初始化监听器
     */
    public void initListener() {
        navBar.registerReturn(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == submitBtn) {
            // 0 is both the field's initial value and what an empty bar reports, so nothing is
            // sent until at least some stars are set. The text itself is not checked.
            if (0 == rating) {
                ToastUtil.createCenterToast(this, "请选择评价星数",
                        Toast.LENGTH_SHORT);
            } else {
                // Unlike the refund screen, this request shows a progress listener while it runs.
                SimpleAsyncTaskProgressListener p_listener = new SimpleAsyncTaskProgressListener(
                        this);
                MallReviewTask task = new MallReviewTask(this, p_listener,
                        new AsyncTaskResultListener<MallReviewResult>() {

                            @Override
                            public void onAsyncTaskSuccess(
                                    MallReviewResult result) {
                                int code = result.getError();
                                if (0 == code) {
                                    // A successful review moves on to the confirmation screen
                                    // through UIHelper.
                                    UIHelper.showOtherActivy(
                                            MallReviewDetail.this,
                                            MallReviewSuccess.class);
                                } else {
                                    ToastUtil.createCenterToast(
                                            MallReviewDetail.this,
                                            result.getErrorMsg(),
                                            Toast.LENGTH_SHORT);
                                    // The log tag is "temp"; this line and the one in
                                    // onAsyncTaskFailure log the same text.
                                    Log.i("temp", "订单评价失败");
                                }

                            }

                            @Override
                            public void onAsyncTaskFailure(Exception e) {
                                ToastUtil.createCenterToast(
                                        MallReviewDetail.this, e.getMessage(),
                                        Toast.LENGTH_SHORT);
                                Log.i("temp", "订单评价失败");
                            }
                        });
                // Argument order is order id, user id, star rating, text. The text is sent as
                // typed, without trimming, and may be empty.
                task.execute(task.new Params(order.getId(), user.getId(),
                        rating, reviewContent.getText().toString()));
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
        // The label follows the bar's current value. Exactly 1 gives 差评; above 1 and below 4 (for
        // example 1.5 to 3.5) gives 中评; 4 and above gives 好评. A value below 1, such as 0 or 0.5,
        // matches no branch and leaves the previous label.
        this.rating = ratingBar.getRating();
        if (ratingBar.getRating() == 1) {
            reviewType.setText("差评");
        } else if (ratingBar.getRating() > 1 && ratingBar.getRating() < 4) {
            reviewType.setText("中评");
        } else if (ratingBar.getRating() >= 4) {
            reviewType.setText("好评");
        }
    }

}
