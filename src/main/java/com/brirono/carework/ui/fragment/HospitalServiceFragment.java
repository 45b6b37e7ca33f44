/*
 * Lists hospital employees (type 2) page by page, optionally filtered to one hospital held in
 * orgId. The hospital picker is a hidden list under tv_select_org. It is fetched on the first tap,
 * gets a synthetic "all hospitals" entry at the top, and is reused on later taps. Picking an entry
 * moves the check mark, sets or clears orgId, and reloads from page 1. Paging works like the
 * search results: pageNum is reset by refresh, advanced by load-more and rolled back on a failed
 * load-more, and each response replaces or appends the employee list. Tapping the search field or
 * the search button opens SearchActivity.
 */
package com.brirono.carework.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.Employee;
import com.brirono.carework.bean.EmployeeResult;
import com.brirono.carework.bean.OrgBean;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.HospitalEmployeeListApi;
import com.brirono.carework.http.request.OrgListApi;
import com.brirono.carework.other.Contast;
import com.brirono.carework.ui.activity.SearchActivity;
import com.brirono.carework.ui.adapter.HospitalEmployeeAdapter;
import com.brirono.carework.ui.adapter.HospitalOrgAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医护服务：医院护工列表（按医院筛选）
 */
public class HospitalServiceFragment extends MyFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;
    @BindView(R.id.rv_hospital_service_employee)
    RecyclerView rv_hospital_service_employee;
    @BindView(R.id.tv_select_org)
    TextView tv_select_org;
    @BindView(R.id.rv_org_list)
    RecyclerView rv_org_list;

    private HospitalEmployeeAdapter adapter;
    /**
     * Holds the hospital choices. Once its data is non-empty, a tap on the selector only shows the
     * list again and sends no new request.
     */
    private HospitalOrgAdapter orgAdapter;
    //选中的医院，null 为全部
    private String orgId;
    /**
     * Page last requested for the current filter. selectOrg and onRefresh reset it to 1.
     */
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_hospital;
    }

    @Override
    protected void initView() {
        rl_status_refresh.setOnRefreshLoadMoreListener(this);

        //2为医护
        adapter = new HospitalEmployeeAdapter(getAttachActivity(), 2);
        rv_hospital_service_employee.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_hospital_service_employee.setAdapter(adapter);
        adapter.setEmptyView(R.layout.fragment_employee_empty);

        orgAdapter = new HospitalOrgAdapter(getAttachActivity());
        rv_org_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_org_list.setAdapter(orgAdapter);
        // The hospital list stays hidden until tv_select_org is tapped, and hides again after a
        // choice.
        rv_org_list.setVisibility(View.GONE);
        orgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                selectOrg(position);
            }
        });

        // The search field and the search button fall into the same switch case, so both open the
        // same screen with the same extra.
        setOnClickListener(R.id.et_search_key, R.id.tv_select_search, R.id.tv_select_org);
    }

    @Override
    protected void initData() {
        getEmployeeList(1);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search_key:
            case R.id.tv_select_search:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.tv_select_org:
                // A visible list is hidden. A hidden list with data is shown again. A hidden empty
                // list triggers a fetch, and only a successful fetch shows it, so after a failure
                // the next tap tries again.
                if (rv_org_list.getVisibility() == View.VISIBLE) {
                    rv_org_list.setVisibility(View.GONE);
                } else if (orgAdapter.getData().size() > 0) {
                    rv_org_list.setVisibility(View.VISIBLE);
                } else {
                    getOrgList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选中医院后重新查询
     */
    private void selectOrg(int position) {
        List<OrgBean> data = orgAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Exactly one entry ends up checked: the one at position.
            data.get(i).isChecked = i == position;
        }
        // A full refresh is needed because isChecked was changed on the items in place, which the
        // adapter cannot detect.
        orgAdapter.notifyDataSetChanged();
        OrgBean org = data.get(position);
        orgId = org.getId() == 0 ? null : "" + org.getId();
        tv_select_org.setText(org.fullName);
        rv_org_list.setVisibility(View.GONE);
        // The new filter starts from page 1, so a later load-more asks for page 2 of the filtered
        // results.
        pageNum = 1;
        getEmployeeList(1);
    }

    /**
     * 查询医院列表（第一项为全部）
     */
    private void getOrgList() {
        // Both callbacks hide this dialog, so it closes whether the request succeeds or fails.
        showDialog();
        EasyHttp.get(this).api(new OrgListApi()).request(new OnHttpListener<HttpData<List<OrgBean>>>() {
            @Override
            public void onSucceed(HttpData<List<OrgBean>> result) {
                hideDialog();
                List<OrgBean> orgList = new ArrayList<>();
                OrgBean all = new OrgBean();
                // The synthetic first entry is built on the client rather than returned by the
                // server. It is checked while no hospital is selected.
                all.setFullName("全部医院");
                all.isChecked = orgId == null;
                orgList.add(all);
                if (result.getData() != null) {
                    for (OrgBean item : result.getData()) {
                        // Ids are compared as strings, the same form selectOrg stores, so the
                        // current selection stays checked in the rebuilt list.
                        item.isChecked = orgId != null && orgId.equals("" + item.getId());
                        orgList.add(item);
                    }
                }
                orgAdapter.setNewInstance(orgList);
                // The list is shown only after data arrives; a failed request leaves it hidden and
                // empty.
                rv_org_list.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // On failure the list stays empty, so the next tap on the selector refetches.
                toast(e.getMessage());
            }
        });
    }

    /**
     * 分页查询医院护工
     */
    private void getEmployeeList(int pageNum) {
        HospitalEmployeeListApi hospitalEmployeeListApi = new HospitalEmployeeListApi();
        // A null orgId requests every hospital. The current filter also goes into every later
        // load-more request.
        hospitalEmployeeListApi.orgId = orgId;
        hospitalEmployeeListApi.current = pageNum;
        hospitalEmployeeListApi.size = Contast.pageSize;
        EasyHttp.post(this).api(hospitalEmployeeListApi).request(new OnHttpListener<HttpData<EmployeeResult>>() {
            @Override
            public void onSucceed(HttpData<EmployeeResult> result) {
                // A non-empty page replaces the list on page 1 and is appended otherwise.
                // Load-more stays enabled only while a page fills Contast.pageSize.
                if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                    if (pageNum == 1) {
                        adapter.setNewInstance(result.getData().records);
                    } else {
                        List<Employee> allData = new ArrayList<>();
                        allData.addAll(adapter.getData());
                        allData.addAll(result.getData().records);
                        adapter.setNewInstance(allData);
                    }
                    rl_status_refresh.setEnableLoadMore(result.getData().records.size() >= Contast.pageSize);
                } else {
                    // An empty first page clears the list and shows the empty view. An empty later
                    // page keeps the rows already loaded.
                    if (pageNum == 1) {
                        adapter.setNewInstance(new ArrayList<>());
                    }
                    rl_status_refresh.setEnableLoadMore(false);
                }
                // Both indicators are finished because this handler serves refresh, load-more, the
                // initial load and hospital changes alike.
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }

            @Override
            public void onFail(Exception e) {
                //加载更多失败，页码退回，下次重新加载这一页
                if (pageNum > 1) {
                    // Rolls the field back only for later pages, so the next load-more requests
                    // the failed page again. A failed page 1 leaves the field at 1.
                    HospitalServiceFragment.this.pageNum = pageNum - 1;
                }
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, matching the rollback in onFail.
        pageNum++;
        getEmployeeList(pageNum);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh keeps the current hospital filter and only restarts paging.
        pageNum = 1;
        getEmployeeList(1);
    }
}
