/*
 * Shows the user's orders page by page with a search by order number. The list reloads from page 1
 * on pull to refresh, on the search button and when an order_detail MessageEvent is posted. The
 * activity registers with the default EventBus in onCreate and unregisters in onDestroy, so only a
 * live screen receives those events. pageNum is shared by all these paths; each request keeps its
 * own page number, and a failed load more steps the field back by one.
 */
package com.brirono.carework.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.bean.OrderBean;
import com.brirono.carework.bean.OrderResultBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.OrderListApi;
import com.brirono.carework.other.Contast;
import com.brirono.carework.ui.adapter.OrderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends MyActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.rv_order_list)
    RecyclerView rv_order_list;
    @BindView(R.id.et_search_key)
    EditText et_search_key;
    @BindView(R.id.tv_select_search)
    TextView tv_select_search;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;

    @BindView(R.id.tv_titlebar)
    TitleBar tv_titlebar;

    OrderAdapter adapter;
    /**
     * Next page to request; search, refresh and order events all set it back to 1.
     */
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        tv_titlebar.setTitle("我的订单");

        rl_status_refresh.setOnRefreshLoadMoreListener(this);

        rv_order_list.setLayoutManager(new LinearLayoutManager(this));
        //OrderAdapter 需要本界面作为 Context
        adapter = new OrderAdapter(this);
        rv_order_list.setAdapter(adapter);
        // Inflated with no parent, so it gets explicit match-parent params to fill the list when
        // there are no orders.
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvEmptyTips = emptyView.findViewById(R.id.tv_empty_tips);
        tvEmptyTips.setText("暂无订单信息");
        adapter.setEmptyView(emptyView);

        setOnClickListener(R.id.tv_select_search);

        et_search_key.setHint("请输入订单号");
    }

    @Override
    protected void initData() {
        getOrderList(1);
    }

    /**
     * 分页查询订单
     */
    private void getOrderList(int pageNum) {
        OrderListApi orderListApi = new OrderListApi();
        orderListApi.size = Contast.pageSize;
        orderListApi.current = pageNum;
        // The key is read as each request is built, so a later load more uses the box's current
        // text even if search was not tapped again.
        orderListApi.searchKey = et_search_key.getText().toString();
        EasyHttp.post(this).api(orderListApi).request(new OnHttpListener<HttpData<OrderResultBean>>() {
            @Override
            public void onSucceed(HttpData<OrderResultBean> result) {
                // Any reply with records is shown; page 1 replaces the list, and later pages copy
                // the shown rows and append the new ones.
                if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                    if (pageNum == 1) {
                        adapter.setNewInstance(result.getData().records);
                    } else {
                        List<OrderBean> allData = new ArrayList<>();
                        allData.addAll(adapter.getData());
                        allData.addAll(result.getData().records);
                        adapter.setNewInstance(allData);
                    }
                    // Paging stops after a page shorter than Contast.pageSize; a full page keeps
                    // load more on.
                    rl_status_refresh.setEnableLoadMore(result.getData().records.size() >= Contast.pageSize);
                } else {
                    //后面的空页保留已显示的数据
                    if (pageNum == 1) {
                        adapter.setNewInstance(new ArrayList<>());
                    }
                    rl_status_refresh.setEnableLoadMore(false);
                }
                // Both finish calls are made because the same request serves refresh and load
                // more.
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                //加载更多失败，页码退回，下次重新加载这一页
                if (pageNum > 1) {
                    // E.g. load more raised the field to 4; if page 4 fails it returns to 3, so
                    // the next load more asks for page 4 again.
                    OrderListActivity.this.pageNum = pageNum - 1;
                }
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        getOrderList(pageNum);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getOrderList(1);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_search:
                // A new search starts from page 1, so its results replace the old list rather than
                // being appended to it.
                pageNum = 1;
                getOrderList(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onMessageEvent receive events for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep a reference to the destroyed activity and keep
        // delivering to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订单有变化（支付、续费、评价）时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Other event kinds are ignored; ThreadMode.MAIN delivers on the main thread, which the
        // adapter and refresh layout need.
        if (event.what == MessageEvent.order_detail) {
            pageNum = 1;
            getOrderList(1);
        }
    }
}
