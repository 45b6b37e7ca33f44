/*
 * Lists the patient's contacts page by page, lets the user pick exactly one, and places an order
 * with it through AddOrderApi. The intent's type value decides both which contacts are fetched and
 * which order fields are filled. pageNum is shared by refresh, load more and onRestart; each
 * request keeps its own page number, and a failed load more steps the field back. New contacts
 * come from InvoteEmployeeAddActivity and deletions go through del, which PatientContactAdapter
 * calls; a successful order opens OrderListActivity and closes this screen.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.PatientContactResultBean;
import com.brirono.carework.bean.PatientContactBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.AddOrderApi;
import com.brirono.carework.http.request.PatientContactDelApi;
import com.brirono.carework.http.request.PatientContactListApi;
import com.brirono.carework.other.Contast;
import com.brirono.carework.ui.adapter.PatientContactAdapter;
import com.brirono.carework.ui.dialog.MessageDialog;
import com.brirono.carework.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀约护工：选择联系人后预约下单
 */
public class InvoteEmployeeListActivity extends MyActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;
    @BindView(R.id.rv_contact_list)
    RecyclerView rv_contact_list;

    //2为医护、1为家庭
    private int type;
    private PatientContactAdapter adapter;
    /**
     * Next page to request; the callbacks in getContactList only ever move it back, never forward.
     */
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invote_employee_list;
    }

    @Override
    protected void initView() {
        // The value is passed unchanged to the contact query, the add-contact screen and the
        // order.
        type = getIntent().getIntExtra("type", 0);

        rl_status_refresh.setOnRefreshLoadMoreListener(this);
        rv_contact_list.setLayoutManager(new LinearLayoutManager(this));
        //PatientContactAdapter 需要本界面作为 Context（删除时回调 del）
        adapter = new PatientContactAdapter(this, type);
        rv_contact_list.setAdapter(adapter);
        // Inflated with no parent, so it gets explicit match-parent params to fill the list when
        // there are no contacts, e.g. after an empty first page.
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyView.findViewById(R.id.tv_empty_tips)).setText("暂无联系人，请新增联系人");
        adapter.setEmptyView(emptyView);

        //点击一行单选联系人
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Selection lives in each bean's isCheck flag, which addOrder scans later.
                checkContact(position);
            }
        });

        // Both clicks are handled in onClick below.
        setOnClickListener(R.id.tv_add_contact, R.id.btn_confirm);
    }

    @Override
    protected void initData() {
        getContactList(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //新增、修改联系人返回后刷新
        pageNum = 1;
        getContactList(1);
    }

    /**
     * 选中某个联系人（其余取消）
     */
    private void checkContact(int position) {
        // Tapping position 2 in a five-row list sets isCheck true on index 2 and false on the
        // other four, so at most one contact is selected; every row is redrawn because the
        // previously checked row may be anywhere.
        List<PatientContactBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isCheck = i == position;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 分页查询联系人
     */
    private void getContactList(int pageNum) {
        // The pageNum parameter shadows the field, so the callbacks below use the page this
        // request asked for, not whatever the field holds when the reply arrives.
        PatientContactListApi patientContactListApi = new PatientContactListApi();
        // Contacts are scoped to the patient id stored through SpUtil and to this screen's type.
        patientContactListApi.patientId = SpUtil.getInt("patientId");
        patientContactListApi.type = type;
        patientContactListApi.current = pageNum;
        patientContactListApi.size = Contast.pageSize;
        EasyHttp.post(this).api(patientContactListApi).request(new OnHttpListener<HttpData<PatientContactResultBean>>() {
            @Override
            public void onSucceed(HttpData<PatientContactResultBean> result) {
                // A reply flagged as failed only shows its message; the list and the load-more
                // setting stay as they were.
                if (!result.isSuccess()) {
                    toast(result.getMsg());
                } else if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                    // Page 1 replaces the list outright, which also drops any earlier selection;
                    // later pages copy the shown rows and append the new ones, e.g. 10 shown plus
                    // 10 received gives 20.
                    if (pageNum == 1) {
                        adapter.setNewInstance(result.getData().records);
                    } else {
                        List<PatientContactBean> allData = new ArrayList<>();
                        allData.addAll(adapter.getData());
                        allData.addAll(result.getData().records);
                        adapter.setNewInstance(allData);
                    }
                    // A short page ends paging: with a page size of 10, a reply of 7 records turns
                    // load more off, while exactly 10 leaves it on.
                    rl_status_refresh.setEnableLoadMore(result.getData().records.size() >= Contast.pageSize);
                } else {
                    // An empty first page clears the list so the empty view shows; an empty later
                    // page keeps what is already shown.
                    if (pageNum == 1) {
                        adapter.setNewInstance(new ArrayList<>());
                    }
                    rl_status_refresh.setEnableLoadMore(false);
                }
                // Both finish calls are made because this one method serves pull to refresh and
                // load more alike.
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                //加载更多失败，页码退回，下次重新加载这一页
                if (pageNum > 1) {
                    // E.g. load more raised the field to 3; if page 3 fails it returns to 2, so
                    // the next load more asks for page 3 again.
                    InvoteEmployeeListActivity.this.pageNum = pageNum - 1;
                }
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }
        });
    }

    /**
     * 删除联系人（PatientContactAdapter 调用）
     */
    public void del(Integer id, PatientContactBean item) {
        // Only the confirm button goes on to delContact; cancel closes the dialog and changes
        // nothing.
        new MessageDialog.Builder(this).setTitle("").setMessage("确认删除该联系人？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        delContact(id, item);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    private void delContact(Integer id, PatientContactBean item) {
        PatientContactDelApi patientContactDelApi = new PatientContactDelApi();
        // A null id is sent as 0.
        patientContactDelApi.id = id == null ? 0 : id;
        // The progress dialog is hidden again in both callbacks.
        showDialog();
        EasyHttp.post(this).api(patientContactDelApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                hideDialog();
                if (result.isSuccess()) {
                    toast("删除成功");
                    // Removes the row locally instead of reloading, so pages already appended stay
                    // in place.
                    adapter.remove(item);
                } else {
                    toast(result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }
        });
    }

    /**
     * 用选中的联系人预约下单
     */
    private void addOrder() {
        // Uses the first contact with isCheck set; checkContact keeps at most one such contact.
        PatientContactBean contact = null;
        for (PatientContactBean item : adapter.getData()) {
            if (item.isCheck) {
                contact = item;
                break;
            }
        }
        // No selection, which includes an empty list, stops here without sending a request.
        if (contact == null) {
            toast("请选择联系人");
            return;
        }
        AddOrderApi addOrderApi = new AddOrderApi();
        // A null contact id is sent as 0.
        addOrderApi.contactId = contact.getId() == null ? 0 : contact.getId();
        addOrderApi.patientName = contact.getContactName();
        addOrderApi.patientPhone = contact.getContactPhone();
        //订单类型：2为医护、1为家庭
        addOrderApi.orderType = type;
        // Only type 2 sends organisation, department, bed and the real service customer; every
        // other type sends the hospital and childbirth type instead.
        if (2 == type) {
            addOrderApi.orgId = contact.getOrgId();
            addOrderApi.groupId = contact.getGroupId();
            addOrderApi.bedId = contact.getBedId();
            // Joins organisation name, department name and bed number with no separator.
            addOrderApi.serviceCallTitle = contact.getOrgName() + contact.getGroupName() + contact.getBedNo();
            addOrderApi.realServiceCustomerName = contact.getRealServiceCustomerName();
            addOrderApi.realServiceCustomerPhone = contact.getRealServiceCustomerPhone();
        } else {
            addOrderApi.hospital = contact.getProductionHospital();
            //联系人生产方式 0 顺产 1 剖腹产，订单 1 顺产 2 剖腹产
            if (contact.getProductionMethod() != null) {
                // E.g. production method 1 is sent as childbirth type 2; with no production method
                // the field is left unset.
                addOrderApi.childbirthType = contact.getProductionMethod() + 1;
            }
        }
        showDialog();
        EasyHttp.post(this).api(addOrderApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                hideDialog();
                if (result.isSuccess()) {
                    toast("预约成功");
                    // The user lands on the order list, and this screen finishes so that back does
                    // not return to it.
                    startActivity(OrderListActivity.class);
                    finish();
                } else {
                    toast(result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_contact:
                // The add screen gets the same type; its result appears through onRestart when the
                // user comes back here.
                Intent intent = new Intent(this, InvoteEmployeeAddActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.btn_confirm:
                addOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request; onFail in getContactList lowers it again if that page fails.
        pageNum++;
        getContactList(pageNum);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getContactList(1);
    }
}
