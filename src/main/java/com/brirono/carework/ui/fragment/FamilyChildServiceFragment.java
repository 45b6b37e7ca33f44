/*
 * Shows one tab's paged list of employees, filtered by one employee type. The tab's type id comes
 * from the "typeId" argument, and initView loads page 1 straight away. The parent fragment then
 * calls getFamilyEmployeeListPara to refresh, page or re-filter the list. Each request combines
 * the type, level, work years and page number with region codes read from SpUtil. The response
 * replaces or extends the adapter's list, and sets the load-more state of the parent's shared
 * refresh layout.
 */
package com.brirono.carework.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.bean.EmployeeResult;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.FamilyEmployeeListApi;
import com.brirono.carework.ui.adapter.HospitalEmployeeAdapter;
import com.brirono.carework.util.SpUtil;
import com.brirono.carework.other.Contast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FamilyChildServiceFragment extends MyFragment {
    /**
     * Taken from the "typeId" argument; the parent gives an empty string to the all-types tab. It
     * is the fallback type for every request.
     */
    private String typeId;

    //刷新组件
    SmartRefreshLayout rl_status_refresh;

    /**
     * Set by the parent once its tab adapter exists, and shared by every tab; each response path
     * null-checks it because it stays null until then.
     */
    public void setRl_status_refresh(SmartRefreshLayout rl_status_refresh) {
        this.rl_status_refresh = rl_status_refresh;
    }

    @BindView(R.id.rv_family_service_employee)
    RecyclerView rv_family_service_employee;

    private HospitalEmployeeAdapter adapter;

    public static FamilyChildServiceFragment newInstance() {
        return new FamilyChildServiceFragment();
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.fragment_service_family_child;
    }

    @Override
    protected void initView() {
        typeId = getBundle().getString("typeId");
        adapter = new HospitalEmployeeAdapter(getAttachActivity(), 1);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
        rv_family_service_employee.setLayoutManager(layoutManager);
        rv_family_service_employee.setAdapter(adapter);
        adapter.setEmptyView(R.layout.fragment_employee_empty);
        // Page 1 with no level or work-age filter; passing typeId as id makes the request use this
        // tab's own type.
        getFamilyEmployeeList(typeId, 1, "","");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

    }

    /**
     * 1-based page of the latest request; the parent reads it to compute the next page for
     * load-more, and sets it to 1 for refresh or filter changes.
     */
    int mCurrent = 1;

    public int getmCurrent() {
        return mCurrent;
    }

    public void setmCurrent(int mCurrent) {
        this.mCurrent = mCurrent;
    }

    /**
     * Reorders the parent's arguments so the filter's employee type becomes id, which makes an
     * empty filter type fall back to this tab's typeId.
     */
    public void getFamilyEmployeeListPara(int current,String level,String workage,String employee_type) {
        getFamilyEmployeeList(employee_type, current, level,workage);
    }

    public void getFamilyEmployeeList(String id,int current,String level,String workage) {
        mCurrent = current;
        FamilyEmployeeListApi familyEmployeeListApi = new FamilyEmployeeListApi();
        //筛选里选了护工类型就按它查，否则按本标签页的类型
        familyEmployeeListApi.employeeType= TextUtils.isEmpty(id) ? ""+ typeId : id;
        familyEmployeeListApi.level=level;
        familyEmployeeListApi.workYear=workage;
        familyEmployeeListApi.current=mCurrent;
        familyEmployeeListApi.size=Contast.pageSize;
        // Region codes are written by the parent's location listener or address dialog, so a
        // region change applies from the next request on.
        familyEmployeeListApi.province= SpUtil.getString("province");
        familyEmployeeListApi.city=SpUtil.getString("city");
        familyEmployeeListApi.area=SpUtil.getString("area");

        showDialog();
        EasyHttp.post(this)
                .api(familyEmployeeListApi)
                .request(new OnHttpListener<HttpData<EmployeeResult>>() {
                    @Override
                    public void onSucceed(HttpData<EmployeeResult> result) {
                        hideDialog();
                        if (result != null && result.getData()!=null && result.getData().records!=null) {
                            // Page 1 replaces the list (first load, refresh or new filter); any
                            // later page is appended.
                            if (current == 1) {
                                adapter.setNewData(result.getData().records);
                            } else {
                                adapter.addData(result.getData().records);
                            }
                            if (rl_status_refresh != null) {
                                // A page shorter than Contast.pageSize is taken as the last one
                                // and turns load-more off; a full page keeps it on.
                                if (result.getData().records.size()<Contast.pageSize) {
                                    rl_status_refresh.setEnableLoadMore(false);
                                } else {
                                    rl_status_refresh.setEnableLoadMore(true);
                                }
                                rl_status_refresh.finishRefresh();
                                rl_status_refresh.finishLoadMore();
                            }
                        } else {
                            // With no records, and also on failure below, the list is kept as it
                            // is, load-more is turned off and both indicators are closed.
                            if (rl_status_refresh != null) {
                                rl_status_refresh.setEnableLoadMore(false);
                                rl_status_refresh.finishRefresh();
                                rl_status_refresh.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        if (rl_status_refresh != null) {
                            rl_status_refresh.setEnableLoadMore(false);
                            rl_status_refresh.finishRefresh();
                            rl_status_refresh.finishLoadMore();
                        }
                    }
                });

    }
}
