/*
 * Shows one order's service tasks for one day in a list, with the day and an optional service
 * period above it. initView normalises the date and hands it, together with this activity, to
 * TaskDetailAdapter; initData then loads the tasks through getOrderDetailTask. The activity is
 * registered with EventBus for its whole lifetime and reloads the same day whenever an
 * order_detail_confirm event arrives, so confirmations and ratings made from the adapter show up
 * in the list.
 */
package com.brirono.carework.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.bean.MissionRecordBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.OrderDetailTaskApi;
import com.brirono.carework.ui.adapter.TaskDetailAdapter;
import com.brirono.carework.util.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单某一天的服务任务（确认、评价）
 */
public class OrderDayTaskDetailActivity extends MyActivity {

    @BindView(R.id.tv_task_date)
    TextView tv_task_date;
    @BindView(R.id.tv_service_period)
    TextView tv_service_period;
    @BindView(R.id.rv_task_list)
    RecyclerView rv_task_list;

    private int orderId;
    /**
     * The day after formatDate, shared by the title, the adapter and both date fields of the
     * request.
     */
    private String orderDate;
    private TaskDetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_day_task_detail;
    }

    @Override
    protected void initView() {
        orderId = getIntent().getIntExtra("orderId", -1);
        //订单详情传 "yyyy-M-d"，首页传 "yyyy-MM-dd"，统一成 "yyyy-MM-dd"
        orderDate = formatDate(getIntent().getStringExtra("orderDate"));
        String startDate = getIntent().getStringExtra("startDate");
        String endDate = getIntent().getStringExtra("endDate");

        tv_task_date.setText("服务日期：" + orderDate);
        // The row is shown only when both ends of the period are non-empty; otherwise it is hidden
        // rather than showing half a range.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            tv_service_period.setText("服务周期：" + startDate + " 至 " + endDate);
            tv_service_period.setVisibility(View.VISIBLE);
        } else {
            tv_service_period.setVisibility(View.GONE);
        }

        rv_task_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskDetailAdapter(this);
        //适配器确认、评价时需要界面和日期
        adapter.activity = this;
        adapter.orderDate = orderDate;
        rv_task_list.setAdapter(adapter);
        // Inflated without a parent, so explicit MATCH_PARENT params are needed for the empty view
        // to fill the list area.
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyView.findViewById(R.id.tv_empty_tips)).setText("当天暂无服务任务");
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        getOrderDetailTask();
    }

    /**
     * 日期统一为 yyyy-MM-dd，解析不了时原样使用
     */
    private String formatDate(String date) {
        // Null or empty input gives "", so the title then shows no date.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // Parsed with the pattern yyyy-M-d; when DateUtils returns null the input string is
        // returned unchanged.
        Date parse = DateUtils.dateParse(date, "yyyy-M-d");
        if (parse == null) {
            return date;
        }
        return DateUtils.dateFormat(parse, "yyyy-MM-dd");
    }

    /**
     * 查询当天的服务任务
     */
    private void getOrderDetailTask() {
        OrderDetailTaskApi orderDetailTaskApi = new OrderDetailTaskApi();
        orderDetailTaskApi.orderId = orderId;
        orderDetailTaskApi.orderDate = orderDate;
        // The same day is sent in both the orderDate and the date field of the request.
        orderDetailTaskApi.date = orderDate;
        showDialog();
        EasyHttp.post(this).api(orderDetailTaskApi).request(new OnHttpListener<HttpData<List<MissionRecordBean>>>() {
            @Override
            public void onSucceed(HttpData<List<MissionRecordBean>> result) {
                hideDialog();
                // A failed response and a null data list both clear the list, which shows the
                // empty view; only a failed response also shows the server message.
                if (result.isSuccess() && result.getData() != null) {
                    adapter.setNewInstance(result.getData());
                } else {
                    adapter.setNewInstance(new ArrayList<>());
                    if (!result.isSuccess()) {
                        toast(result.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscriber lives exactly as
        // long as the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 任务确认或评价后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Other event types are ignored.
        if (event.what == MessageEvent.order_detail_confirm) {
            getOrderDetailTask();
        }
    }
}
