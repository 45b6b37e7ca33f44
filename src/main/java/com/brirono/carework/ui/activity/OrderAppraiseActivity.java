/*
 * Lets the user rate an order with stars and optional text and submit it, or resubmit a rating
 * that already exists. The intent extras read in initView choose between first rating and edit
 * mode through appraiseCount. The rating bar listener keeps the rating at one star or more and
 * updates the label through getLevelDesc. Tapping confirm goes through onClick, which refuses when
 * appraiseCount is above 1; otherwise addOrderAppraise posts the rating and, on success,
 * broadcasts a MessageEvent, returns RESULT_OK and closes the screen.
 */
package com.brirono.carework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.OrderAppraiseApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单评价（修改评价只能一次）
 */
public class OrderAppraiseActivity extends MyActivity {

    @BindView(R.id.tv_titlebar)
    TitleBar tv_titlebar;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.rb_appraise_level)
    RatingBar rb_appraise_level;
    @BindView(R.id.tv_level_info)
    TextView tv_level_info;
    @BindView(R.id.et_appraise_content)
    EditText et_appraise_content;
    @BindView(R.id.btn_confirm)
    AppCompatButton btn_confirm;

    /**
     * Order id from the "orderId" extra; it is -1 when the extra is absent and is then sent in the
     * request as it is.
     */
    private int orderId;
    private String orderNo;
    /**
     * How many times this order was already rated: 0 means a first rating, 1 still allows one
     * edit, and 2 or more blocks submission in onClick.
     */
    private int appraiseCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_appraise;
    }

    @Override
    protected void initView() {
        orderId = getIntent().getIntExtra("orderId", -1);
        orderNo = getIntent().getStringExtra("orderNo");
        appraiseCount = getIntent().getIntExtra("appraiseCount", 0);

        //已评价过则为修改评价
        if (appraiseCount > 0) {
            tv_titlebar.setTitle("修改评价");
            btn_confirm.setText("提交修改");
        } else {
            tv_titlebar.setTitle("订单评价");
        }
        tv_order_no.setText("订单编号：" + (orderNo == null ? "" : orderNo));

        // Starts at five stars and sets the matching label right away, so the screen is consistent
        // before the user touches the bar.
        rb_appraise_level.setRating(5f);
        tv_level_info.setText(getLevelDesc(5f));
        rb_appraise_level.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //最少一颗星
                if (rating < 1f) {
                    // Setting the rating again fires this listener with 1, and that second call
                    // updates the label, so returning here avoids doing it twice.
                    ratingBar.setRating(1f);
                    return;
                }
                tv_level_info.setText(getLevelDesc(rating));
            }
        });
        setOnClickListener(R.id.btn_confirm);
    }

    @Override
    protected void initData() {

    }

    /**
     * Maps whole-star ratings 1 to 5 to a label by exact float comparison; any other value, such
     * as 3.5 from a half-star bar, falls through to the default label at the end.
     */
    private String getLevelDesc(float levelInfo) {
        if (levelInfo == 1.0f) {
            return "一般";
        }
        if (levelInfo == 2.0f) {
            return "满意";
        }
        if (levelInfo == 3.0f) {
            return "一般满意";
        }
        if (levelInfo == 4.0f) {
            return "很满意";
        }
        if (levelInfo == 5.0f) {
            return "非常满意";
        }
        return "满意";
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                //修改评价只允许一次
                if (appraiseCount > 1) {
                    toast("订单评价只能修改一次");
                    return;
                }
                addOrderAppraise();
                break;
            default:
                break;
        }
    }

    /**
     * 提交评价
     */
    private void addOrderAppraise() {
        OrderAppraiseApi orderAppraiseApi = new OrderAppraiseApi();
        orderAppraiseApi.orderId = orderId;
        // The float rating is at least 1, because the listener never lets the bar stay below one
        // star.
        orderAppraiseApi.appraiseLevel = rb_appraise_level.getRating();
        // Trimmed, so text that is only whitespace is sent as an empty string.
        orderAppraiseApi.appraiseContent = et_appraise_content.getText().toString().trim();
        showDialog();
        EasyHttp.post(this).api(orderAppraiseApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                hideDialog();
                if (result.isSuccess()) {
                    toast(appraiseCount > 0 ? "修改成功" : "评价成功");
                    //通知订单列表刷新
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.order_detail));
                    // A caller that started this screen for a result can use RESULT_OK to tell
                    // that the rating was saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A network or parsing failure shows the exception message and leaves the screen
                // open for another try.
                toast(e.getMessage());
            }
        });
    }
}
