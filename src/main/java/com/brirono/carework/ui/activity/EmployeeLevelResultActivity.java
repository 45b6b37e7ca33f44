/*
 * Shows a paged list of caregivers filtered by the level, work age and type extras from the filter
 * screen. initView reads the extras and wires the refresh layout. initData then loads page 1. A
 * pull-to-refresh resets to page 1, and load-more asks for the next page. getFamilyEmployeeList
 * replaces the list on page 1 and appends on later pages. It turns load-more off when a page holds
 * fewer than Contast.pageSize records.
 */
package com.brirono.carework.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.bean.EmployeeResult;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.FamilyEmployeeListApi;
import com.brirono.carework.ui.adapter.HospitalEmployeeAdapter;
import com.brirono.carework.other.Contast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class EmployeeLevelResultActivity extends MyActivity implements OnRefreshLoadMoreListener {

    private HospitalEmployeeAdapter adapter;
    @BindView(R.id.rv_family_service_employee)
    RecyclerView rv_family_service_employee;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;
    /**
     * Any of these may be null, because the filter screen puts an extra only when that filter is
     * set.
     */
    String leval, workage, employee_type;
    /**
     * The page most recently requested, counted from 1.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_level_result;
    }

    @Override
    protected void initView() {
        leval = getIntent().getStringExtra("leval");
        workage = getIntent().getStringExtra("workage");
        employee_type = getIntent().getStringExtra("employee_type");

        rl_status_refresh.setOnRefreshLoadMoreListener(this);
        adapter = new HospitalEmployeeAdapter(EmployeeLevelResultActivity.this, 1);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(EmployeeLevelResultActivity.this);
        rv_family_service_employee.setLayoutManager(layoutManager);
        rv_family_service_employee.setAdapter(adapter);
        // This layout is shown while the adapter holds no records.
        adapter.setEmptyView(R.layout.fragment_employee_empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                break;
        }
    }

    @Override
    protected void initData() {

        page = 1;
        getFamilyEmployeeList(employee_type, 1, leval, workage);
    }

    /**
     * 按条件分页获取护工列表
     */
    public void getFamilyEmployeeList(String type, int page, String level, String workAge) {
        FamilyEmployeeListApi familyEmployeeListApi = new FamilyEmployeeListApi();
        // A missing type, or the literal string "null", is sent as an empty string. level and
        // workYear are passed through unchanged, null included.
        if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
            familyEmployeeListApi.employeeType = "";
        } else {
            familyEmployeeListApi.employeeType = type;
        }
        familyEmployeeListApi.current = page;
        familyEmployeeListApi.size = Contast.pageSize;
        familyEmployeeListApi.level = level;
        familyEmployeeListApi.workYear = workAge;
        // The loading dialog is hidden in both callbacks.
        showDialog();
        EasyHttp.post(this).api(familyEmployeeListApi).request(new OnHttpListener<HttpData<EmployeeResult>>() {

            @Override
            public void onSucceed(HttpData<EmployeeResult> result) {

                hideDialog();
                if (result != null && result.getData() != null && result.getData().records != null) {
                    // The page parameter, not the field, decides the branch: page 1 replaces the
                    // list and any later page appends to it.
                    if (page == 1) {
                        adapter.setNewData(result.getData().records);
                    } else {
                        adapter.addData(result.getData().records);
                    }
                    if (null != rl_status_refresh) {
                        // If the page size is 10, a reply with 7 records means there is nothing
                        // more, so load-more is turned off. A reply with 10 records keeps it on.
                        if (result.getData().records.size() < Contast.pageSize) {
                            rl_status_refresh.setEnableLoadMore(false);
                        } else {
                            rl_status_refresh.setEnableLoadMore(true);
                        }
                        // Both indicators are finished because either gesture may have started
                        // this request.
                        rl_status_refresh.finishRefresh();
                        rl_status_refresh.finishLoadMore();
                    }
                } else {
                    // A reply with no records list stops both indicators and turns load-more off.
                    if (null != rl_status_refresh) {
                        rl_status_refresh.setEnableLoadMore(false);
                        rl_status_refresh.finishRefresh();
                        rl_status_refresh.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A failure stops the indicators and turns load-more off. Only pull-to-refresh can
                // then request again.
                if (null != rl_status_refresh) {
                    rl_status_refresh.setEnableLoadMore(false);
                    rl_status_refresh.finishRefresh();
                    rl_status_refresh.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request, so the request asks for the next page.
        page++;
        getFamilyEmployeeList(employee_type, page, leval, workage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getFamilyEmployeeList(employee_type, page, leval, workage);
    }
}
