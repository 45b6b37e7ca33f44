/*
 * Runs a patient-side service-call screen. It loads the user's service-call orders into a
 * selectable list and lets the user place, cancel or repeat a call for the chosen order, or change
 * its bed. While the screen is resumed it polls the call status every two seconds and switches the
 * call panel between the waiting, assigned, in-service, completed, timed-out and cancelled views.
 * An order becomes current through a tap, the automatic first-item click after loading, or an
 * EventBus order event; this sets orderId, orderBean and groupId, which every request reads, and
 * getStatus does nothing until orderId is set. Completed, timed-out and cancelled states are
 * recorded per call in showStatus and saved through SpUtil, so each is shown only once.
 */
package com.brirono.carework.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.BedBean;
import com.brirono.carework.bean.CallServiceBean;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.bean.OrderBean;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.glide.GlideApp;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.BedListApi;
import com.brirono.carework.http.request.CallServiceApi;
import com.brirono.carework.http.request.CancleServiceCallApi;
import com.brirono.carework.http.request.ModifyBedNoApi;
import com.brirono.carework.http.request.OrderServiceCallListApi;
import com.brirono.carework.http.request.AddServiceCallApi;
import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.adapter.OrderServiceCallAdapter;
import com.brirono.carework.ui.dialog.SelectDialog;
import com.brirono.carework.util.SpUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hospital call
 */
public final class HospitalCallFragment extends MyFragment<HomeActivity> {

    @BindView(R.id.tv_service_call_title)
    TextView tv_service_call_title;

    @BindView(R.id.select_hospital)
    View select_hospital;

    @BindView(R.id.rv_select_hospital)
    RecyclerView rv_select_hospital;

    @BindView(R.id.tv_bed_info)
    TextView tv_bed_info;

    @BindView(R.id.tv_patient_name)
    TextView tv_patient_name;

    @BindView(R.id.tv_re_call)
    TextView tv_re_call;

    @BindView(R.id.call_content)
    View call_content;

    @BindView(R.id.call_content_bg)
    View call_content_bg;

    @BindView(R.id.view_call_bg)
    View view_call_bg;

    @BindView(R.id.tv_call_tips)
    TextView tv_call_tips;

    @BindView(R.id.tv_service_tips)
    TextView tv_service_tips;

    @BindView(R.id.tv_modify_bed_num)
    TextView tv_modify_bed_num;

    @BindView(R.id.img_user_icon)
    CircleImageView img_user_icon;

    @BindView(R.id.btn_timeout_return)
    AppCompatButton btn_timeout_return;

    @BindView(R.id.btn_cancal)
    AppCompatButton btn_cancal;

    /**
     * Stays -1 until the first status response arrives; setdata branches on this value, and any
     * value outside -1..5 leaves the panel unchanged.
     */
    private int status = -1;//0 waiting for allocation, 1 employee allocated, 2 in service, 3 completed, 4 timeout, 5 cancelled
    /**
     * -1 means no order is selected; getStatus, the polling handler and cancleMakeCall all return
     * early while it holds.
     */
    private int orderId = -1;
    /**
     * Taken from the selected order or from an order event, and sent as a string to the bed list
     * request; while unset, "-1" is what gets sent.
     */
    private int groupId = -1;
    /**
     * Replaced wholesale by each server response; adapter click positions index directly into this
     * list, so it must match what the adapter shows.
     */
    List<OrderBean> orderList = new ArrayList<>();
    OrderServiceCallAdapter orderServiceCallAdapter;
    LinearLayoutManager layoutManager;
    OrderBean orderBean;
    CallServiceBean callServiceBean;
    /**
     * Set when the user dismisses the call panel. While it is true, a polled status of 0 does not
     * reopen the panel. It is cleared after a successful call and when the user cancels or
     * re-calls.
     */
    private boolean mBtnConfirmClicked = false;
    private boolean mBtnCancleClicked = false;
    /**
     * Keys have the form callId_status_suffix, for example a completed call with id 42 gives
     * "42_3_complate". A key's presence means that terminal view was already shown. The map is
     * saved as JSON under callServiceOrderMap.
     */
    public HashMap<String, Boolean> showStatus = new HashMap<String, Boolean>();

    /**
     * Replaced by startTask and cancelled and nulled by onPause; a cancelled Timer cannot be
     * scheduled again, which is why a new one is created on each start.
     */
    private Timer timer = new Timer();

    /**
     * Built with the no-argument constructor while the fragment is constructed, so it handles
     * messages on that thread's looper. The timer thread sends its ticks here so that the request
     * and the UI updates run on that thread instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (orderId == -1) {
                return;
            }
            getStatus();
        }
    };

    public static HospitalCallFragment newInstance() {
        return new HospitalCallFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_hospital;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_call);
    }

    @Override
    protected void initData() {
        mBtnCancleClicked = true;
        Gson gson = new Gson();
        String showStatusStr = SpUtil.getString("callServiceOrderMap");
        // Restores which terminal states were already shown; when nothing is stored the parse
        // yields null and an empty map is used instead.
        showStatus = gson.fromJson(showStatusStr, HashMap.class);
        if (null == showStatus) {
            showStatus = new HashMap<>();
        }

        // Asynchronous request; with true, the first order is clicked automatically after the list
        // is laid out, which selects it and starts polling.
        getServiceCallOrderList(true);
        tv_bed_info.setText("您的床号：" + SpUtil.getString("bedNo") + "号床");
        tv_patient_name.setText(SpUtil.getString("userName"));
        // Builds the current bed from stored values so the bed dialog can preselect it; the id is
        // parsed only when a stored bedId exists, otherwise it stays unset.
        bedSelected = new BedBean();
        if (!TextUtils.isEmpty(SpUtil.getString("bedId"))) {
            bedSelected.id = Integer.valueOf(SpUtil.getString("bedId"));
        }
        bedSelected.bedNo = SpUtil.getString("bedNo");

        setOnClickListener(R.id.tv_service_call_title, R.id.btn_timeout_return, R.id.btn_cancal, R.id.tv_modify_bed_num, R.id.tv_re_call, R.id.btn_call);
        orderServiceCallAdapter = new OrderServiceCallAdapter(getAttachActivity());
        rv_select_hospital.setAdapter(orderServiceCallAdapter);
        layoutManager = new LinearLayoutManager(getAttachActivity());
        rv_select_hospital.setLayoutManager(layoutManager);
        // Makes the tapped order current, hides the order list, fetches its status at once and
        // restarts the two-second polling.
        orderServiceCallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                orderBean = orderList.get(position);
                orderId = orderList.get(position).getId();
                groupId = orderList.get(position).getGroupId();
                tv_bed_info.setText("您的床号：" + orderList.get(position).getBedNo() + "号床");
                select_hospital.setVisibility(View.GONE);
                tv_service_call_title.setText(orderBean.getServiceCallTitle());
                getStatus();
                startTask();
            }
        });
    }

    /**
     * Refreshes the status and patient name whenever the fragment becomes visible in a pager;
     * getStatus is a no-op if no order is chosen yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getStatus();
            tv_patient_name.setText(SpUtil.getString("userName"));
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the parent's default, so the status bar setting here is the opposite of the base
        // fragment's.
        return !super.isStatusBarEnabled();
    }

    /**
     * Shows a single-choice dialog
     *
     * @param type       2: select a bed
     * @param title      SelectDialog title
     * @param data       items to choose from
     * @param selectItem index of the preselected item
     */
    private void showBedSelect(final int type, String title, List<String> data, int selectItem) {
        // Only one item can be selected. The listener handles only type 2: it takes the single
        // selected key, an index into bedList, and sends the bed change for that bed.
        new SelectDialog.Builder(getAttachActivity())
                .setTitle(title)
                .setList(data)
                .setMaxSelect(1)
                .setSelect(selectItem)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        if (2 == type) {
                            // The index lines up with bedList because the dialog's string list is
                            // built from that same filtered list in the same order.
                            Integer key = data.keySet().iterator().next();
                            bedSelected = bedList.get(key);
                            modifyBedNo(bedSelected.id, bedSelected.bedNo);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * modify the bed number
     */
    private void modifyBedNo(int bedId, final String bedNo) {
        // Sends the chosen bed id with the current orderId. On a true result it updates
        // orderBean's bedId locally, so later calls carry the new bed, and rebuilds the title as
        // group_bed_customer, for example "Ward A_12_Name".
        ModifyBedNoApi modifyBedNoApi = new ModifyBedNoApi();
        modifyBedNoApi.id = bedId;
        modifyBedNoApi.orderId = orderId;
        EasyHttp.post(this).api(modifyBedNoApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                if (Boolean.TRUE.equals(result.getData())) {
                    orderBean.setBedId(bedId);
                    tv_bed_info.setText("您的床号：" + bedNo + "号床");
                    tv_service_call_title.setText(orderBean.getGroupFullname() + "_" + bedNo + "_" + orderBean.getRealServiceCustomerName());
                } else {
                    ToastUtils.show("修改失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private BedBean bedSelected;
    private List<BedBean> bedList = new ArrayList<>();

    /**
     * Fetches the beds of the current groupId, keeps only numbered ones, preselects the current
     * bed and opens the single-choice dialog.
     */
    private void getBedList() {
        BedListApi bedListApi = new BedListApi();
        bedListApi.groupId = groupId + "";
        showDialog();
        EasyHttp.get(this).api(bedListApi).request(new OnHttpListener<HttpData<List<BedBean>>>() {
            @Override
            public void onSucceed(HttpData<List<BedBean>> result) {
                hideDialog();
                bedList.clear();
                if (result.getData() != null) {
                    //未编号的床位不显示，选中的序号要对得上显示的列表
                    for (BedBean bed : result.getData()) {
                        if (!TextUtils.isEmpty(bed.bedNo)) {
                            bedList.add(bed);
                        }
                    }
                }
                if (bedList == null || bedList.size() == 0) {
                    ToastUtils.show("无可选床号");
                    return;
                }
                BedBean bedBean;
                List<String> data = new ArrayList<>();
                // Defaults to the first entry when the current bed is not found; for example, beds
                // with ids 5 and 8 and a current bed id of 8 give selectItem 1.
                int selectItem = 0;
                for (int i = 0; i < bedList.size(); i++) {
                    bedBean = bedList.get(i);
                    if (!TextUtils.isEmpty(bedBean.bedNo)) {
                        data.add(bedBean.bedNo);
                    }
                    if (bedSelected != null) {
                        if (bedSelected.id.intValue() == bedBean.id.intValue()) {
                            selectItem = i;
                        }
                    }
                }
                showBedSelect(2, "请选择床号", data, selectItem);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * get order List
     *
     * @param defaultClickedFirst whether to click the first item after loading
     */
    private void getServiceCallOrderList(final boolean defaultClickedFirst) {
        // Loads the user's orders and refreshes the list, keeping the current order checked. It is
        // called on first load and when the title is tapped to reopen the list.
        showDialog();
        OrderServiceCallListApi orderServiceCallListApi = new OrderServiceCallListApi();
        EasyHttp.get(this).api(orderServiceCallListApi).request(new OnHttpListener<HttpData<List<OrderBean>>>() {
            @Override
            public void onSucceed(HttpData<List<OrderBean>> result) {
                hideDialog();
                // With no orders, only the empty view is set and the list is left as it was.
                if (result.getData() == null || result.getData().size() == 0) {
                    orderServiceCallAdapter.setEmptyView(R.layout.fragment_article_empty);
                    return;
                } else {
                    select_hospital.setVisibility(View.VISIBLE);
                }
                orderList = result.getData();
                for (int i = 0; i < orderList.size(); i++) {
                    // Checks the first order by default, and the loop below overrides this when an
                    // order is already current. If that orderId is not in the new list, every item
                    // ends up unchecked.
                    if (i == 0) {
                        orderList.get(i).isChecked = true;
                    } else {
                        orderList.get(i).isChecked = false;
                    }
                }
                if (orderId != -1) {
                    for (int i = 0; i < orderList.size(); i++) {
                        if (orderId == orderList.get(i).getId()) {
                            orderList.get(i).isChecked = true;
                        } else {
                            orderList.get(i).isChecked = false;
                        }
                    }
                }
                orderServiceCallAdapter.setNewData(orderList);
                orderServiceCallAdapter.notifyDataSetChanged();
                if (defaultClickedFirst) {
                    rv_select_hospital.post(() -> {//列表布局后才有第一项的视图
                    View v = layoutManager.findViewByPosition(0);
                    if (v != null) {
                        v.performClick();
                    }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });

    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Routes the clicks registered in initView and initData; the SingleClick annotation wraps
        // this method.
        switch (view.getId()) {
            case R.id.tv_re_call:               //re call
                makeServiceCall();
                break;
            case R.id.tv_service_call_title:
                getServiceCallOrderList(false);
                break;
            case R.id.btn_timeout_return:
                // Hides the panel; setting the flag stops status-0 polling from reopening it.
                mBtnConfirmClicked = true;
                mBtnCancleClicked = false;
                btn_timeout_return.setVisibility(View.GONE);
                call_content_bg.setVisibility(View.GONE);
                view_call_bg.setVisibility(View.GONE);
                call_content.setVisibility(View.GONE);
                break;
            case R.id.btn_cancal:
                // This button's action depends on the label that setdata gave it. In states 0 and
                // 1 the label is "取消呼叫" and a click cancels the call. In states 2 and 3 it is "返回"
                // and a click only hides the panel. In states 4 and 5 it is "重新呼叫" and a click
                // places a new call.
                if (TextUtils.equals("取消呼叫", btn_cancal.getText().toString())) {
                    cancleMakeCall();
                    mBtnConfirmClicked = false;
                    mBtnCancleClicked = true;
                } else if (TextUtils.equals("返回", btn_cancal.getText().toString())) {
                    mBtnConfirmClicked = true;
                    mBtnCancleClicked = false;
                    call_content_bg.setVisibility(View.GONE);
                    view_call_bg.setVisibility(View.GONE);
                    call_content.setVisibility(View.GONE);
                } else if (TextUtils.equals("重新呼叫", btn_cancal.getText().toString())) {
                    makeServiceCall();
                    mBtnConfirmClicked = false;
                    mBtnCancleClicked = false;
                    call_content_bg.setVisibility(View.GONE);
                    view_call_bg.setVisibility(View.GONE);
                    call_content.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_modify_bed_num:
                getBedList();
                break;

            case R.id.btn_call:
                makeServiceCall();

                break;

        }
    }

    private void changeWindowBg() {
    }


    /**
     * cancel the service call.
     */
    private void cancleMakeCall() {
        // Cancels the current order's call on the server and hides the panel on a true result;
        // with no order selected it does nothing.
        if (orderId == -1) {
            return;
        }
        CancleServiceCallApi cancleServiceCallApi = new CancleServiceCallApi();
        cancleServiceCallApi.orderId = orderId;
        showDialog();
        EasyHttp.post(this).api(cancleServiceCallApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                hideDialog();
                if (Boolean.TRUE.equals(result.getData())) {
                    ToastUtils.show("取消成功");
                    call_content_bg.setVisibility(View.GONE);
                    view_call_bg.setVisibility(View.GONE);
                    call_content.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * call care server
     */
    private void makeServiceCall() {
        // A call needs a selected order. The order's bedId, groupId and orgId are sent as strings
        // along with orderId.
        if (null == orderBean) {
            ToastUtils.show("请选择对应的订单");
            return;
        }
        AddServiceCallApi addServiceCallApi = new AddServiceCallApi();
        addServiceCallApi.bedId = orderBean.getBedId() + "";
        addServiceCallApi.groupId = orderBean.getGroupId() + "";
        addServiceCallApi.orgId = orderBean.getOrgId() + "";
        addServiceCallApi.orderId = orderId;
        showDialog();
        EasyHttp.post(this).api(addServiceCallApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                hideDialog();
                if (Boolean.TRUE.equals(result.getData())) {
                    // Clears the dismissal flag so the waiting panel can appear, and fetches the
                    // status now instead of waiting for the next poll tick.
                    mBtnConfirmClicked = false;
                    ToastUtils.show("呼叫成功");
                    getStatus();

                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Maps status onto the call panel. A status of -1 hides the panel. A status of 0 is skipped if
     * the user dismissed it. Statuses 1 and 2 show the employee name from callServiceBean.
     * Statuses 3, 4 and 5 are each shown once per call id, recorded in showStatus and then saved.
     */
    private void setdata() {
        boolean isSave = false;
        if (-1 == status) {//no call
            btn_timeout_return.setVisibility(View.VISIBLE);
            tv_re_call.setVisibility(View.GONE);
            tv_service_tips.setVisibility(View.INVISIBLE);
            tv_modify_bed_num.setVisibility(View.VISIBLE);
            call_content_bg.setVisibility(View.GONE);
            view_call_bg.setVisibility(View.GONE);
            call_content.setVisibility(View.GONE);
        } else if (0 == status) {//wait alloc
            // Respects the user's dismissal while the call is still waiting, so the two-second
            // polling does not keep reopening the panel.
            if (mBtnConfirmClicked) {
                return;
            }
            btn_timeout_return.setVisibility(View.VISIBLE);
            tv_re_call.setVisibility(View.GONE);
            tv_service_tips.setVisibility(View.VISIBLE);
            tv_modify_bed_num.setVisibility(View.VISIBLE);
            tv_call_tips.setText("等待分配服务人员");
            tv_service_tips.setText("呼叫中,请您耐心等待");
            btn_cancal.setText("取消呼叫");
            call_content.setVisibility(View.VISIBLE);
            call_content_bg.setVisibility(View.VISIBLE);
            view_call_bg.setVisibility(View.VISIBLE);
        } else if (1 == status) { //already to alloc
            btn_timeout_return.setVisibility(View.VISIBLE);
            tv_re_call.setVisibility(View.GONE);
            tv_service_tips.setVisibility(View.VISIBLE);
            tv_modify_bed_num.setVisibility(View.VISIBLE);
            tv_call_tips.setText("服务人员\n" + callServiceBean.employee_name);
            btn_cancal.setText("取消呼叫");
            tv_service_tips.setText("已分配人员,请耐心等待");
            call_content.setVisibility(View.VISIBLE);
            call_content_bg.setVisibility(View.VISIBLE);
            view_call_bg.setVisibility(View.VISIBLE);
        } else if (2 == status) { //serviceing
            btn_timeout_return.setVisibility(View.GONE);
            tv_re_call.setVisibility(View.GONE);
            tv_service_tips.setVisibility(View.VISIBLE);
            tv_modify_bed_num.setVisibility(View.VISIBLE);
            tv_call_tips.setText("服务中");
            tv_call_tips.setTextColor(getResources().getColor(R.color.orange));
            tv_service_tips.setText("服务人员\n" + callServiceBean.employee_name);
            btn_cancal.setText("返回");
            call_content.setVisibility(View.VISIBLE);
            call_content_bg.setVisibility(View.VISIBLE);
            view_call_bg.setVisibility(View.VISIBLE);
        } else if (3 == status) {//complete order
            // Already shown for this call, so repeated polls leave the screen alone; for call 42
            // the key checked is "42_3_complate".
            if (showStatus.containsKey(callServiceBean.id + "_" + status + "_complate")) {
                return;
            }
            btn_timeout_return.setVisibility(View.GONE);
            tv_re_call.setVisibility(View.GONE);
            tv_service_tips.setVisibility(View.VISIBLE);
            tv_modify_bed_num.setVisibility(View.VISIBLE);
            tv_call_tips.setText("服务完成");
            tv_call_tips.setTextColor(getResources().getColor(R.color.green_theme));
            tv_service_tips.setText("服务人员\n " + callServiceBean.employee_name);
            btn_cancal.setText("返回");
            call_content.setVisibility(View.VISIBLE);
            call_content_bg.setVisibility(View.VISIBLE);
            view_call_bg.setVisibility(View.VISIBLE);
            showStatus.put(callServiceBean.id + "_" + status + "_complate", true);
            isSave = true;
        } else if (4 == status) { //timeout
            if (showStatus.containsKey(callServiceBean.id + "_" + status + "_timeout")) {
                return;
            }
            btn_timeout_return.setVisibility(View.VISIBLE);
            tv_re_call.setVisibility(View.GONE);
            tv_service_tips.setVisibility(View.VISIBLE);
            tv_modify_bed_num.setVisibility(View.VISIBLE);
            tv_call_tips.setText("服务等待超时");
            tv_call_tips.setTextColor(getResources().getColor(R.color.green_theme));
            tv_service_tips.setText("服务呼叫超时,请重新呼叫");
            btn_cancal.setText("重新呼叫");
            call_content.setVisibility(View.VISIBLE);
            call_content_bg.setVisibility(View.VISIBLE);
            view_call_bg.setVisibility(View.VISIBLE);
            showStatus.put(callServiceBean.id + "_" + status + "_timeout", true);
            isSave = true;
        } else if (5 == status) {//cancel
            if (showStatus.containsKey(callServiceBean.id + "_" + status + "_cancle")) {
                return;
            }
            btn_timeout_return.setVisibility(View.VISIBLE);
            tv_re_call.setVisibility(View.GONE);
            tv_service_tips.setVisibility(View.VISIBLE);
            tv_modify_bed_num.setVisibility(View.VISIBLE);
            tv_call_tips.setText("服务已取消");
            tv_call_tips.setTextColor(getResources().getColor(R.color.green_theme));
            tv_service_tips.setText("服务已取消,请重新呼叫");
            btn_cancal.setText("重新呼叫");
            // The cancelled state records and labels the panel but keeps it hidden, so the "重新呼叫"
            // label only matters once the panel is shown again.
            call_content.setVisibility(View.GONE);
            call_content_bg.setVisibility(View.GONE);
            view_call_bg.setVisibility(View.GONE);
            showStatus.put(callServiceBean.id + "_" + status + "_cancle", true);
            isSave = true;
        }
        // Saves only when a new key was added in this pass, so polls that change nothing do not
        // rewrite the stored map.
        if (isSave) {
            Gson gson = new Gson();
            SpUtil.setString("callServiceOrderMap", gson.toJson(showStatus));
        }
    }

    private String userHeadIcon;

    @Override
    public void onResume() {
        super.onResume();
        // Resumes polling whenever the fragment comes back to the foreground; onPause stops it.
        startTask();
        userHeadIcon = SpUtil.getString("userHeadIcon");
        //加载头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.mine_icon)
                .fallback(R.drawable.mine_icon)
                .error(R.drawable.mine_icon);
        // The stored avatar URL is loaded into the round image. The default icon is used while
        // loading, when the URL is null, and when loading fails.
        GlideApp.with(getContext())
                .load(userHeadIcon)
                .apply(options)
                .into(img_user_icon);
    }

    private TimerTask task;

    /**
     * Fetches the status once immediately. It then replaces any existing timer with a new one
     * whose first tick comes after 2 seconds and then every 2 seconds. Each tick only sends a
     * message to mHandler, because TimerTask.run executes on the Timer's own background thread.
     */
    private void startTask() {
        getStatus();
        try {
            if (timer != null) {
                timer.cancel();//Cancel the timer task
                timer = null;
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            };
            timer = new Timer();
            timer.schedule(task, 2000, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is not in the foreground; nulling lets startTask tell
        // that no timer is active.
        if (timer != null) {
            timer.cancel();//Cancel the timer task
            timer = null;
        }
    }

    /**
     * Posts the current orderId. It stores the returned call record and its status, then redraws
     * through setdata. Both branches hide the loading dialog in case one is still showing.
     */
    private void getStatus() {
        if (orderId == -1) {
            return;
        }
        CallServiceApi callServiceApi = new CallServiceApi();
        callServiceApi.orderId = orderId;
        EasyHttp.post(this).api(callServiceApi).request(new OnHttpListener<HttpData<CallServiceBean>>() {
            @Override
            public void onSucceed(HttpData<CallServiceBean> result) {
                hideDialog();
                callServiceBean = result.getData();
                status = result.getData().status;
                setdata();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy, so events are received for
        // the whole fragment lifetime, including while it is paused.
        super.onCreate(savedInstanceState);
        //Register EventBus, otherwise the subscriber cannot receive the event
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //You need to unregister EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives order events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Handles order_zks events. It reloads the order list, marks the order whose id came in
        // the bundle, makes it current, and writes the bundle's bed number into the bed text and
        // the title. It does not start polling itself; if the timer is running, the next tick
        // picks up the new orderId through mHandler.
        if (event.what == MessageEvent.order_zks) {
            Bundle bundle = event.bundle;
            bundle.getString("groupName");
            final String bedNo = bundle.getString("bedNo");
            final int orderId = bundle.getInt("orderId");
            groupId = bundle.getInt("groupId");
            OrderServiceCallListApi orderServiceCallListApi = new OrderServiceCallListApi();
            EasyHttp.get(this).api(orderServiceCallListApi).request(new OnHttpListener<HttpData<List<OrderBean>>>() {
                @Override
                public void onSucceed(HttpData<List<OrderBean>> result) {
                    hideDialog();
                    if (result.getData() == null || result.getData().size() == 0) {
                        orderServiceCallAdapter.setEmptyView(R.layout.fragment_article_empty);
                        return;
                    }
                    orderList = result.getData();
                    for (int i = 0; i < orderList.size(); i++) {
                        if (orderId == orderList.get(i).getId()) {
                            orderList.get(i).isChecked = true;
                            orderBean = orderList.get(i);
                            // The local orderId shadows the field, so the field changes only when
                            // the event's order is actually present in the returned list.
                            HospitalCallFragment.this.orderId = orderId;
                        } else {
                            orderList.get(i).isChecked = false;
                        }
                    }
                    tv_bed_info.setText("您的床号：" + bedNo + "号床");
                    tv_service_call_title.setText(orderBean.getGroupFullname() + "_" + bedNo + "_" + orderBean.getRealServiceCustomerName());
                }

                @Override
                public void onFail(Exception e) {
                    hideDialog();
                    ToastUtils.show(e.getMessage());
                }
            });
        }
    }
}
