/*
 * Shows a paged, searchable list of contracts with pull-to-refresh and load-more. Every fetch goes
 * through getContractList, which posts the search box text, the fixed page size and a page number.
 * Page 1 replaces the adapter's rows, and later pages are appended to a copy of the rows already
 * shown. The pageNum field tracks the page last asked for: onLoadMore raises it, refresh and the
 * search button reset it to 1, and a failed later page lowers it again. Load-more is switched off
 * once a page comes back shorter than the page size, or empty.
 */
package com.brirono.carework.ui.activity;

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
import com.brirono.carework.bean.ContractBean;
import com.brirono.carework.bean.ContractResultBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.ContractListApi;
import com.brirono.carework.ui.adapter.ContractAdapter;
import com.brirono.carework.other.Contast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同列表
 */
public class ContractListActivity extends MyActivity implements OnRefreshLoadMoreListener {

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

    /**
     * Holds the rows on screen, and they are the base when a later page is appended.
     */
    ContractAdapter adapter;
    /**
     * Page last requested by load-more; it starts at 1, so the first load-more asks for page 2.
     */
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }


    @Override
    protected void initView() {
        tv_titlebar.setTitle("合同列表");

        rl_status_refresh.setOnRefreshLoadMoreListener(this);

        rv_order_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContractAdapter(this);
        rv_order_list.setAdapter(adapter);
        // Inflated with no parent, so match-parent layout params are set by hand before the view
        // is used as the adapter's empty view.
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvEmptyTips = emptyView.findViewById(R.id.tv_empty_tips);
        tvEmptyTips.setText("暂时合同信息");
        adapter.setEmptyView(emptyView);

        setOnClickListener(R.id.tv_select_search);

        et_search_key.setHint("请输入合同名称");
    }

    @Override
    protected void initData() {
        getContractList(1);
    }


    /**
     * The parameter shadows the field, so the callbacks see the page this call asked for, even if
     * the field changes before the reply arrives.
     */
    private void getContractList(int pageNum) {
        ContractListApi contractListApi = new ContractListApi();
        contractListApi.size = Contast.pageSize;
        contractListApi.current = pageNum;
        // The current search text is sent with every page, so load-more pages keep the same
        // filter; an empty box sends an empty key.
        contractListApi.searchKey = et_search_key.getText().toString();
        EasyHttp.post(this).api(contractListApi).request(new OnHttpListener<HttpData<ContractResultBean>>() {
            @Override
            public void onSucceed(HttpData<ContractResultBean> result) {
                if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                    if (pageNum == 1) {
                        adapter.setNewInstance(result.getData().records);
                    } else {
                        // Appending builds a new list from the rows shown plus the new ones and
                        // hands it to the adapter; for example, 10 shown and 10 new give 20.
                        List<ContractBean> allData = new ArrayList<>();
                        allData.addAll(adapter.getData());
                        allData.addAll(result.getData().records);
                        adapter.setNewInstance(allData);
                    }
                    // A short page marks the end. If the page size were 10, a page of 7 rows would
                    // turn load-more off, while a full page of 10 would keep it on.
                    if (result.getData().records.size() < Contast.pageSize) {
                        rl_status_refresh.setEnableLoadMore(false);
                    } else {
                        rl_status_refresh.setEnableLoadMore(true);
                    }
                } else {
                    // An empty later page keeps the rows already shown
                    if (pageNum == 1) {
                        // An empty first page clears the list, so the empty view shows.
                        List<ContractBean> allData = new ArrayList<>();
                        adapter.setNewInstance(allData);
                    }
                    rl_status_refresh.setEnableLoadMore(false);
                }
                // Both finish calls run whichever gesture started the request, so neither
                // indicator is left spinning.
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }

            @Override
            public void onFail(Exception e) {
                //加载更多失败，页码退回，下次重新加载这一页
                if (pageNum > 1) {
                    // Writes back to the field using the captured page; for example, a failed page
                    // 3 sets pageNum to 2, and the next load-more asks for page 3 again.
                    ContractListActivity.this.pageNum = pageNum - 1;
                }
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request; onFail lowers it again if this page fails.
        pageNum++;
        getContractList(pageNum);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getContractList(1);
    }

    @Override
    public void onClick(View view) {
        // A new search starts again from page 1, so its results replace the list instead of
        // extending it.
        if (view.getId() == R.id.tv_select_search) {
            pageNum = 1;
            getContractList(1);
        }
    }
}
