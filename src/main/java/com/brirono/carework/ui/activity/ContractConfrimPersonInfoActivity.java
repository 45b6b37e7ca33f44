/*
 * Collects a contract's personal details, submits them, and then takes payment for the order
 * passed in through the intent. Hospital, department and bed are picked in strict order. Each pick
 * fetches its list from the server, fills a backing list, and opens a SelectDialog whose row index
 * is used to look up the backing list. Picking a level clears every level below it. Confirming
 * posts ConfirmPersonInfoApi, and only a true result opens the pay dialog. WeChat payment first
 * asks the server for prepay fields, then hands them to JPay, and success or error opens
 * PayResultActivity.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.jpay.wxpay.JPay;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.BedBean;
import com.brirono.carework.bean.GroupBean;
import com.brirono.carework.bean.OrgBean;
import com.brirono.carework.bean.PayBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.BedListApi;
import com.brirono.carework.http.request.ConfirmPersonInfoApi;
import com.brirono.carework.http.request.GroupListApi;
import com.brirono.carework.http.request.OrderPrePayApi;
import com.brirono.carework.http.request.OrgListApi;
import com.brirono.carework.ui.dialog.AddressDialog;
import com.brirono.carework.ui.dialog.MessageDialog;
import com.brirono.carework.ui.dialog.SelectDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractConfrimPersonInfoActivity extends MyActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_contact_name)
    EditText et_contact_name;
    @BindView(R.id.et_cert)
    EditText et_cert;
    @BindView(R.id.tv_select_sex)
    TextView tv_select_sex;
    @BindView(R.id.et_serviceday)
    EditText et_serviceday;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.et_detail_address)
    EditText et_detail_address;
    @BindView(R.id.et_contact_remark)
    EditText et_contact_remark;
    @BindView(R.id.et_hospital)
    TextView et_hospital;
    @BindView(R.id.et_hospital_group)
    TextView et_hospital_group;
    @BindView(R.id.et_hospital_bedno)
    TextView et_hospital_bedno;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.cb_check_person)
    CheckBox cb_check_person;

    /**
     * These are display names from AddressDialog; only the matching codes on the next line are
     * sent in the request.
     */
    private String mProvince, mCity, mDistrict;
    private String mProvinceCode, mCityCode, mDistrictCode;

    /**
     * These back the rows of the last opened selection dialog, so list index i is dialog row i.
     * Group and org lists may be replaced by the server's list object rather than refilled.
     */
    private List<OrgBean> orgList = new ArrayList<>();
    private List<GroupBean> groupList = new ArrayList<>();
    private List<BedBean> bedList = new ArrayList<>();

    /**
     * This is read from the intent, defaults to -1, and is the order id sent to the prepay request
     * and forwarded to the result page.
     */
    int orderId;
    /**
     * These hold the current cascading choices. Choosing an org nulls the group and bed, and
     * choosing a group nulls the bed.
     */
    private OrgBean orgSelected;
    private GroupBean groupSelected;
    private BedBean bedSelected;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_confirm_person;
    }

    @Override
    protected void initView() {
        // The four extras are read once here and reused later by the pay dialog and the result
        // page.
        orderId = getIntent().getIntExtra("orderId", -1);
        orderNo = getIntent().getStringExtra("orderNo");
        outOrderNo = getIntent().getStringExtra("outOrderNo");
        payAmount = getIntent().getStringExtra("payAmount");
        // The date layout is routed to the same address dialog as the area field.
        setOnClickListener(R.id.tv_area_select, R.id.layout_select_date,
                R.id.et_hospital_bedno, R.id.tv_select_sex, R.id.et_hospital,
                R.id.et_hospital_group, R.id.tv_area_select, R.id.btn_confirm_pay);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_select:
            case R.id.layout_select_date:
                new AddressDialog.Builder(this)
                        .setTitle(getString(R.string.address_title))
                        .setListener(new AddressDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, String province, String city, String area,
                                                   String provinceCode, String cityCode, String areaCode) {
                                // Names and codes are stored together; the label shows the
                                // concatenated names, for example province + city + district.
                                mProvince = province;
                                mCity = city;
                                mDistrict = area;

                                mProvinceCode = provinceCode;
                                mCityCode = cityCode;
                                mDistrictCode = areaCode;
                                tv_area_select.setText(province + city + area);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消了");
                            }
                        })
                        .show();
                break;
            case R.id.tv_select_sex:
                // Row 1 is preselected when the label already contains the female option,
                // otherwise row 0, so reopening keeps the last choice.
                int defaultSelect = 0;
                if (tv_select_sex.getText().toString().contains("女")) {
                    defaultSelect = 1;
                }
                new SelectDialog.Builder(this)
                        .setTitle("请选择你的性别")
                        .setList(new String[]{"男", "女"})
                        .setSingleSelect()
                        .setSelect(defaultSelect)
                        .setListener(new SelectDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // The dialog is single-select, so the map holds one entry and its
                                // value is the chosen label.
                                String select = data.values().iterator().next();
                                tv_select_sex.setText(select);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.et_hospital:
                getOrgList();
                break;
            case R.id.et_hospital_group:
                // A department list can only be fetched for a chosen org, which enforces the org →
                // group → bed order.
                if (orgSelected == null) {
                    ToastUtils.show("请先选择机构");
                    return;
                }
                getGroupList(orgSelected.getId());
                break;
            case R.id.et_hospital_bedno:
                if (groupSelected == null) {
                    ToastUtils.show("请先选择科室");
                    return;
                }
                getBedList(groupSelected.id);
                break;
            case R.id.btn_confirm_pay:
                // The confirmation box must be ticked before the confirm dialog opens; otherwise
                // only a toast is shown.
                if (!cb_check_person.isChecked()) {
                    ToastUtils.show("请确认个人信息");
                    return;
                }
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog() {
        new MessageDialog.Builder(this)
                .setTitle("")
                .setMessage("确认提交合同个人信息")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        //确认个人信息
                        confirmPerson();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    private void confirmPerson() {
        // Org, group and bed ids are set only when chosen; unset choices leave the request's
        // defaults.
        ConfirmPersonInfoApi confirmApi = new ConfirmPersonInfoApi();
        if (groupSelected != null) {
            confirmApi.groupId = groupSelected.id;
        }
        if (orgSelected != null)
            confirmApi.orgId = orgSelected.getId();
        if (bedSelected != null) {
            confirmApi.bedId = bedSelected.id;
        }

        confirmApi.cardId = et_cert.getText().toString();
        confirmApi.userName = et_contact_name.getText().toString();
        // The female label maps to 0 and the male label to 1. Any other label, such as the
        // untouched placeholder, leaves userSex at its default.
        if (tv_select_sex.getText().toString().contains("女")) {
            confirmApi.userSex = 0;
        } else if (tv_select_sex.getText().toString().contains("男")) {
            confirmApi.userSex = 1;
        }
        // Integer.valueOf throws NumberFormatException on text that is not an integer, such as
        // "3.5". Empty text is skipped so serviceDays keeps its default.
        if (!TextUtils.isEmpty(et_serviceday.getText().toString())) {
            confirmApi.serviceDays = Integer.valueOf(et_serviceday.getText().toString());
        }
        if (!TextUtils.isEmpty(et_price.getText().toString())) {
            // The price is parsed as BigDecimal, so "199.50" is kept exactly. Text that is not
            // numeric throws NumberFormatException.
            confirmApi.fee = new BigDecimal(et_price.getText().toString());
        }
        if (!TextUtils.isEmpty(et_contact_remark.getText().toString())) {
            confirmApi.remark = et_contact_remark.getText().toString();
        }
        // These codes are null if the address dialog was never confirmed.
        confirmApi.userProvince = mProvinceCode;
        confirmApi.userCity = mCityCode;
        confirmApi.userArea = mDistrictCode;
        confirmApi.userAddress = et_detail_address.getText().toString();
        confirmApi.userPhone = et_phone.getText().toString();

        EasyHttp.post(this)
                .api(confirmApi)
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // The pay dialog opens only when the call succeeds and the data is exactly
                        // TRUE. A successful call with false or null data does nothing, while a
                        // failed call shows the server message.
                        if (result.isSuccess()) {
                            if (Boolean.TRUE.equals(result.getData())) {
                                showPayDialog();
                            }
                        } else {
                            ToastUtils.show(result.getMsg());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    /**
     * This is kept as a field so dismissDialog can close the pay dialog from the JPay callbacks.
     */
    BaseDialog baseDialog;
    String orderNo;
    String payAmount, outOrderNo;

    private void showPayDialog() {

        // The key listener returns false, so key events are not consumed and keep their default
        // handling.
        baseDialog = new BaseDialog.Builder<>(this)
                // 设置 Dialog 的布局
                .setContentView(R.layout.dialog_pay_confirm)
                // 设置 Dialog 的点击事件，参数：View id
                .setOnClickListener(R.id.tv_close_dialog, (dialog, view) -> {
                    //关闭dialog
                    dialog.dismiss();
                })
                // 设置 Dialog 按键监听
                .setOnKeyListener((dialog, event) -> false)
                .create();
        TextView tv_order_no = baseDialog.findViewById(R.id.tv_order_no);
        // The order number and amount shown are the intent extras, not values from the server.
        tv_order_no.setText(orderNo);
        TextView tv_money = baseDialog.findViewById(R.id.tv_money);
        tv_money.setText(payAmount);

        TextView btn_confirm_pay = baseDialog.findViewById(R.id.btn_confirm_pay);
        RadioGroup payWay_choose = baseDialog.findViewById(R.id.payWay_choose);
        btn_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以点击时选中的支付方式为准
                switch (payWay_choose.getCheckedRadioButtonId()) {
                    case R.id.alipay:
                        // Alipay only shows a toast; WeChat is the only method that starts a
                        // payment.
                        ToastUtils.show("支付宝暂不支持");
                        break;
                    case R.id.weChat:
                        wechatPay();
                        break;
                }
            }
        });

        baseDialog.show();

    }

    private void wechatPay() {
        OrderPrePayApi prePayApi = new OrderPrePayApi();
        // The prepay request is keyed by orderId, so a missing extra sends -1.
        prePayApi.id = orderId;
        EasyHttp.post(this)
                .api(prePayApi)
                .request(new OnHttpListener<HttpData<PayBean>>() {
                    @Override
                    public void onSucceed(HttpData<PayBean> result) {
                        // Only a successful result continues to the JPay call.
                        if (result.isSuccess()) {
                            PayBean payBean = result.getData();
                            // The amount passed on here comes from PayBean, and it later becomes
                            // payMoney on the result page.
                            wxPay(payBean.getPayAmount(), payBean.getAppid(), payBean.getPartnerid(), payBean.getPrepayid(), payBean.getSign(), payBean.getNoncestr(), payBean.getTimestamp());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    private void dismissDialog() {
        // This is null until showPayDialog has run once.
        if (baseDialog != null)
            baseDialog.dismiss();
    }

    /**
     * The payAmount parameter shadows the field, so the result page receives the server's amount
     * rather than the intent extra.
     */
    private void wxPay(String payAmount, String appId, String partnerId, String prepayId, String sign, String nonceStr, String timeStamp) {
        // The prepay fields are packed into a JSON object with these key names and passed to JPay
        // as one string.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("partnerId", partnerId);
        map.put("prepayId", prepayId);
        map.put("sign", sign);
        map.put("nonceStr", nonceStr);
        map.put("timeStamp", timeStamp);
        Gson gson = new Gson();
        String payParameters = gson.toJson(map);
        JPay.getIntance(this).toWxPay(payParameters, new JPay.WxPayListener() {
            @Override
            public void onPaySuccess() {
                // Success and error both close the pay dialog and open PayResultActivity. They
                // differ only in payStatus, and payType 1 marks WeChat.
                dismissDialog();
                Toast.makeText(ContractConfrimPersonInfoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                //进入支付结果页面
                Intent intent = new Intent(ContractConfrimPersonInfoActivity.this, PayResultActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("outOrderNo", outOrderNo);
                intent.putExtra("payStatus", true);
                intent.putExtra("payType", 1);
                intent.putExtra("payMoney", payAmount);
                startActivity(intent);
            }

            @Override
            public void onPayError(int error_code, String message) {
                dismissDialog();
                Toast.makeText(ContractConfrimPersonInfoActivity.this, "支付失败>" + error_code + " " + message, Toast.LENGTH_SHORT).show();
                //进入支付结果页面
                Intent intent = new Intent(ContractConfrimPersonInfoActivity.this, PayResultActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("outOrderNo", outOrderNo);
                intent.putExtra("payStatus", false);
                intent.putExtra("payType", 1);
                intent.putExtra("payMoney", payAmount);
                startActivity(intent);
            }

            @Override
            public void onPayCancel() {
                // Cancelling only shows a toast; the pay dialog stays open so another attempt can
                // be made.
                Toast.makeText(ContractConfrimPersonInfoActivity.this, "取消了支付", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getBedList(int groupId) {
        BedListApi bedListApi = new BedListApi();
        // The group id is sent as a string, built by concatenation.
        bedListApi.groupId = groupId + "";
        EasyHttp.get(this)
                .api(bedListApi)
                .request(new OnHttpListener<HttpData<List<BedBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<BedBean>> result) {
                        // The list is cleared before filling, so stale beds from an earlier group
                        // never stay behind.
                        bedList.clear();
                        if (result != null && result.getData() != null) {
                            //未编号的床位不显示，选中的序号要对得上显示的列表
                            for (BedBean bed : result.getData()) {
                                // Beds with a blank number are dropped here, so the labels built
                                // below line up one to one with bedList indices.
                                if (!TextUtils.isEmpty(bed.bedNo)) {
                                    bedList.add(bed);
                                }
                            }
                        }

                        if (bedList == null || bedList.size() == 0) {
                            ToastUtils.show("无可选床号");
                        } else {
                            List<String> data = new ArrayList<>();
                            int defaultSelected = 0;
                            for (int i = 0; i < bedList.size(); i++) {
                                BedBean bedBean = bedList.get(i);
                                if (!TextUtils.isEmpty(bedBean.bedNo))
                                    data.add(bedBean.bedNo);

                                // Ids are compared through intValue because they are boxed; == on
                                // two Integer objects would compare references. For example, a
                                // previous bed with id 9 at index 3 preselects row 3, and no match
                                // keeps row 0.
                                if (bedSelected != null && bedSelected.id.intValue() == bedBean.id.intValue()) {
                                    defaultSelected = i;
                                }
                            }
                            // Type 2 tells showOrgSelect to store the pick as the bed.
                            showOrgSelect(2, "请选择床号", data, defaultSelected);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void getGroupList(int orgId) {
        GroupListApi groupListApi = new GroupListApi();
        groupListApi.orgId = orgId;
        EasyHttp.get(this)
                .api(groupListApi)
                .request(new OnHttpListener<HttpData<List<GroupBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<GroupBean>> result) {
                        // An empty or null response clears the list; otherwise the field is
                        // replaced by the server's list, which is then the one indexed by dialog
                        // rows.
                        if (result.getData() == null || result.getData().size() == 0) {
                            groupList.clear();
                        } else {
                            groupList = result.getData();
                        }
                        if (groupList == null || groupList.size() == 0) {
                            ToastUtils.show("无可选科室");
                        } else {
                            List<String> data = new ArrayList<>();
                            int defaultSelected = 0;
                            for (int i = 0; i < groupList.size(); i++) {
                                GroupBean groupBean = groupList.get(i);
                                data.add(groupBean.fullName);
                                // The previously chosen department is preselected by id. A changed
                                // list without it falls back to row 0.
                                if (groupSelected != null && groupSelected.id.intValue() == groupBean.id.intValue()) {
                                    defaultSelected = i;
                                }
                            }
                            // Type 1 routes the pick to groupSelected.
                            showOrgSelect(1, "请选择科室", data, defaultSelected);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void getOrgList() {
        OrgListApi orgListApi = new OrgListApi();
        EasyHttp.get(this)
                .api(orgListApi)
                .request(new OnHttpListener<HttpData<List<OrgBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<OrgBean>> result) {
                        // This is the same replace-or-clear rule as for departments, so orgList
                        // always matches the labels shown next.
                        if (result.getData() == null || result.getData().size() == 0) {
                            orgList.clear();
                        } else {
                            orgList = result.getData();
                        }
                        if (orgList == null || orgList.size() == 0) {
                            ToastUtils.show("无可选机构");
                        } else {
                            List<String> data = new ArrayList<>();
                            int defaultSelected = 0;
                            for (int i = 0; i < orgList.size(); i++) {
                                OrgBean orgBean = orgList.get(i);
                                data.add(orgBean.getFullName());
                                // Org ids are compared with == here, unlike the intValue
                                // comparisons used for groups and beds.
                                if (orgSelected != null && orgSelected.getId() == orgBean.getId()) {
                                    defaultSelected = i;
                                }
                            }
                            // Type 0 routes the pick to orgSelected and resets both lower levels.
                            showOrgSelect(0, "请选择机构", data, defaultSelected);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * The type selects the backing list: 0 is orgList, 1 is groupList and 2 is bedList. The dialog
     * allows one pick, and the map key is the picked row index.
     */
    private void showOrgSelect(int type, String title, List<String> data, int defaultSelected) {
        new SelectDialog.Builder(this)
                .setTitle(title)
                .setList(data)
                .setMaxSelect(1)
                .setSelect(defaultSelected)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        if (type == 0) {
                            // The key is the row index, so picking the third row gives key 2 and
                            // orgList.get(2). This is correct only because the labels were built
                            // in list order.
                            orgSelected = orgList.get(data.keySet().iterator().next());
                            et_hospital.setText(orgSelected.fullName + "");
                            // Clearing the group and bed here stops the form from submitting a
                            // department or bed from a different org.
                            groupSelected = null;
                            et_hospital_group.setText("请选择科室");
                            bedSelected = null;
                            et_hospital_bedno.setText("请选择床号");
                        } else if (1 == type) {
                            groupSelected = groupList.get(data.keySet().iterator().next());
                            et_hospital_group.setText(groupSelected.fullName + "");
                            // A new department invalidates the old bed, but the org is kept.
                            bedSelected = null;
                            et_hospital_bedno.setText("请选择床号");
                        } else if (2 == type) {
                            bedSelected = bedList.get(data.keySet().iterator().next());
                            // Only the bed is replaced; the org and group stay as chosen.
                            et_hospital_bedno.setText(bedSelected.bedNo + "");
                        }

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

}
