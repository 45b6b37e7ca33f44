/*
 * Shows hospital employees (type 2) matching a search key, one page at a time. The key comes from
 * the fragment's arguments. initView wires the refresh layout and the adapter, and initData loads
 * page 1. After that, the refresh and load-more callbacks drive searchEmployee through the shared
 * pageNum field. A successful response either replaces the list or appends to it, and enables
 * load-more only while full pages keep arriving. A failed load-more moves pageNum back one page.
 * searchApi and employeeType are protected, so a subclass may change the request and the adapter's
 * employee type.
 */
package com.brirono.carework.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.bean.Employee;
import com.brirono.carework.bean.EmployeeResult;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.HospitalEmployeeSearchApi;
import com.brirono.carework.other.Contast;
import com.brirono.carework.ui.adapter.HospitalEmployeeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：医护服务护工
 */
public class HospitalSearchFragment extends MyFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;
    @BindView(R.id.rv_search_employee)
    RecyclerView rv_search_employee;

    private HospitalEmployeeAdapter adapter;
    private String searchKey;
    /**
     * Last page requested. Refresh resets it to 1, load-more increments it before sending, and a
     * failed load-more decrements it.
     */
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hospital_search;
    }

    @Override
    protected void initView() {
        // A missing bundle gives an empty key. A bundle without "searchKey" gives null, which
        // searchEmployee turns into "" before building the request.
        searchKey = getBundle() == null ? "" : getBundle().getString("searchKey");
        rl_status_refresh.setOnRefreshLoadMoreListener(this);
        adapter = new HospitalEmployeeAdapter(getAttachActivity(), employeeType());
        rv_search_employee.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_search_employee.setAdapter(adapter);
        adapter.setEmptyView(R.layout.fragment_employee_empty);
    }

    @Override
    protected void initData() {
        // The initial load passes 1 directly; pageNum already starts at 1, so later load-more
        // requests continue from page 2.
        searchEmployee(1);
    }

    /**
     * 护工类型：2为医护
     */
    protected int employeeType() {
        return 2;
    }

    /**
     * 按姓名搜索第 pageNum 页的请求
     */
    protected IRequestApi searchApi(String name, int pageNum) {
        HospitalEmployeeSearchApi searchApi = new HospitalEmployeeSearchApi();
        searchApi.employeeName = name;
        searchApi.current = pageNum;
        searchApi.size = Contast.pageSize;
        return searchApi;
    }

    /**
     * 按姓名分页搜索
     */
    private void searchEmployee(int pageNum) {
        // The pageNum parameter shadows the field, so the callbacks see the page this request
        // asked for, not the field's value when the response arrives.
        EasyHttp.post(this).api(searchApi(searchKey == null ? "" : searchKey, pageNum)).request(new OnHttpListener<HttpData<EmployeeResult>>() {
            @Override
            public void onSucceed(HttpData<EmployeeResult> result) {
                if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                    if (pageNum == 1) {
                        // Page 1 (initial load or refresh) replaces everything, dropping items
                        // from earlier pages.
                        adapter.setNewInstance(result.getData().records);
                    } else {
                        // Later pages are appended by copying the current items plus the new
                        // records into a fresh list and installing that list.
                        List<Employee> allData = new ArrayList<>();
                        allData.addAll(adapter.getData());
                        allData.addAll(result.getData().records);
                        adapter.setNewInstance(allData);
                    }
                    rl_status_refresh.setEnableLoadMore(result.getData().records.size() >= Contast.pageSize);
                } else {
                    // An empty later page keeps what is already shown. An empty first page clears
                    // the list so the empty view appears.
                    if (pageNum == 1) {
                        adapter.setNewInstance(new ArrayList<>());
                    }
                    rl_status_refresh.setEnableLoadMore(false);
                }
                // Both finish calls run because the handler cannot tell whether a refresh or a
                // load-more started the request; whichever indicator is running stops.
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }

            @Override
            public void onFail(Exception e) {
                //加载更多失败，页码退回，下次重新加载这一页
                if (pageNum > 1) {
                    // Example: load-more raises the field to 3 and the request fails, so the field
                    // returns to 2 and the next load-more asks for page 3 again. A failed page 1
                    // leaves the field at 1.
                    HospitalSearchFragment.this.pageNum = pageNum - 1;
                }
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so the new page number is what gets sent.
        pageNum++;
        searchEmployee(pageNum);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the next load-more request page 2 of the fresh results.
        pageNum = 1;
        searchEmployee(1);
    }
}
