/*
 * Shows one care order fetched from the server by id and lets the user act on it: pay the advance,
 * the balance or a renewal through WeChat, change the bed, view the contract images or the payment
 * result, rate the order, and open a per-day task page from the calendar. initView reads the order
 * id and status from the intent, picks a first set of buttons, and starts getOrderDetail. When
 * that request returns, orderBean and orderAppraise are replaced and setData redraws every field
 * from them, overriding the earlier button choices. Most click handlers read orderBean and stop
 * with a toast while it is still null. Bed changes, returning from the rating page and an
 * order_zks event all call getOrderDetail again, so the screen is rebuilt from fresh server data.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.toast.ToastUtils;
import com.jpay.wxpay.JPay;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.BedBean;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.bean.OrderAppraiseBean;
import com.brirono.carework.bean.OrderBean;
import com.brirono.carework.bean.OrderDetailBean;
import com.brirono.carework.bean.PayBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.BedListApi;
import com.brirono.carework.http.request.CancleOrderApi;
import com.brirono.carework.http.request.ModifyBedNoApi;
import com.brirono.carework.http.request.OrderDetailApi;
import com.brirono.carework.http.request.OrderPrePayApi;
import com.brirono.carework.ui.dialog.MessageDialog;
import com.brirono.carework.ui.dialog.SelectDialog;
import com.brirono.carework.util.DateUtils;
import com.brirono.carework.util.SpUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

/**
 * Screen state lives in two groups: views bound by ButterKnife from activity_order_detail, and the
 * order data below, which stays null until the first detail request succeeds.
 */
public class OrderDetailActivity extends MyActivity {
    @BindView(R.id.tv_order_buy_time)
    TextView tv_order_buy_time;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_continue_pay)
    AppCompatButton tv_continue_pay;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_order_money)
    TextView tv_order_money;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_service_begin_time)
    TextView tv_service_begin_time;
    @BindView(R.id.tv_service_end_time)
    TextView tv_service_end_time;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_contact_cert)
    TextView tv_contact_cert;

    @BindView(R.id.tv_hospital)
    TextView tv_hospital;
    @BindView(R.id.tv_keshi)
    TextView tv_keshi;
    @BindView(R.id.tv_see_payinfo)
    AppCompatButton tv_see_payinfo;
    @BindView(R.id.tv_see_contract)
    AppCompatButton tv_see_contract;
    @BindView(R.id.tv_look_hetong)
    AppCompatButton tv_look_hetong;
    @BindView(R.id.tv_zks)
    AppCompatButton tv_zks;
    @BindView(R.id.miui9Calendar)
    Miui9Calendar miui9Calendar;
    @BindView(R.id.tv_modify_bed)
    TextView tv_modify_bed;
    /**
     * Comes from the intent extra "orderId". It is -1 when the extra is absent and is then sent
     * as-is to every request.
     */
    private int orderId;
    /**
     * Order number from the intent; it is shown in the header and in the pay dialog instead of the
     * number held in orderBean.
     */
    private String orderNo;
    @BindView(R.id.layout_appraise_info)
    View layout_appraise_info;
    @BindView(R.id.tv_appraise)
    AppCompatButton tv_appraise;
    @BindView(R.id.layout_bedno)
    View layout_bedno;

    @BindView(R.id.rb_level)
    RatingBar rb_level;
    @BindView(R.id.tv_level_info)
    TextView tv_level_info;
    @BindView(R.id.tv_appraise_detail)
    TextView tv_appraise_detail;
    /**
     * Replaced on every successful detail load and null before the first one, which is why the
     * click handlers check it.
     */
    public OrderBean orderBean;
    public OrderAppraiseBean orderAppraise;
    /**
     * Status code from the intent, used only by initView for the first button layout; setData
     * reads the status from orderBean instead.
     */
    int orderStatus;
    /**
     * Number of earlier ratings passed in the intent. A value above zero switches the rating
     * button to its edit label, and the count is forwarded to the rating page.
     */
    private int appraiseCount = 0;
    @BindView(R.id.tv_bedno)
    TextView tv_bedno;

    /**
     * Bed the order currently uses. setData seeds it from orderBean and a pick in the bed dialog
     * replaces it; getBedList uses its id to preselect the matching row.
     */
    private BedBean bedSelected;
    /**
     * Holds only beds that have a number. Its indexes must line up with the names shown in the
     * select dialog, because the user's pick is mapped back by position.
     */
    private List<BedBean> bedList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        orderId = getIntent().getIntExtra("orderId", -1);
        orderNo = getIntent().getStringExtra("orderNo");
        orderStatus= getIntent().getIntExtra("orderStatus", 0);
        appraiseCount= getIntent().getIntExtra("appraiseCount", 0);
        // The detail request starts before the buttons are configured. Its response arrives later
        // and setData then overrides the visibility and labels chosen below.
        getOrderDetail(orderId);
        // Every listed button is routed to onClick below, which dispatches on the view id.
        setOnClickListener(R.id.tv_zks,R.id.tv_look_hetong,R.id.tv_continue_pay,R.id.tv_see_payinfo,R.id.tv_appraise,R.id.tv_modify_bed,
                R.id.tv_see_contract,R.id.tv_continue_pay);

        if (appraiseCount > 0) {
            tv_appraise.setText("修改评价");
        }

        // Bed changes are offered only for statuses 1, 2 and 4.
        if (orderStatus == 1 || orderStatus == 2 || orderStatus == 4) {
            tv_modify_bed.setVisibility(View.VISIBLE);
        }else {
            tv_modify_bed.setVisibility(View.GONE);
        }

        // The label text matters: onClick decides which payment to start by comparing
        // tv_continue_pay's text with these same strings, so a label changed here must change
        // there too. Statuses not listed keep the layout defaults.
        if (orderStatus == 18 || orderStatus == 1) {
            tv_see_contract .setVisibility(View.VISIBLE);
        }else if(orderStatus == 16) {
            tv_see_contract .setVisibility(View.VISIBLE);
            tv_continue_pay.setText("预付款");
            tv_continue_pay .setVisibility(View.VISIBLE);
            tv_continue_pay .setVisibility(View.VISIBLE);
        }else if (orderStatus == 19 || orderStatus == 4) {
            tv_continue_pay.setText("预付款");
            tv_continue_pay .setVisibility(View.VISIBLE);
            tv_see_contract .setVisibility(View.VISIBLE);
            tv_see_payinfo .setVisibility(View.VISIBLE);
        }else if (orderStatus == 10 || orderStatus == 11) {
            tv_continue_pay.setText("支付尾款");
            tv_continue_pay .setVisibility(View.VISIBLE);
            tv_see_contract .setVisibility(View.VISIBLE);
            tv_see_payinfo .setVisibility(View.VISIBLE);
        }else if (orderStatus == 12) {
            tv_see_contract .setVisibility(View.VISIBLE);
            tv_continue_pay.setText("续费");
            tv_continue_pay .setVisibility(View.VISIBLE);
            tv_see_contract .setVisibility(View.VISIBLE);
            tv_see_payinfo .setVisibility(View.VISIBLE);
        }
        // Only taps (DateChangeBehavior.CLICK) open a day page; paging or other calendar moves are
        // ignored.
        miui9Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                if(DateChangeBehavior.CLICK==dateChangeBehavior){
                    if (orderBean == null) {
                        ToastUtils.show("获取订单信息异常,请退出重试");
                        return;
                    }
                    localDate.getYear();
                    localDate.getMonthOfYear();
                    int dayInfo = localDate.getDayOfMonth();
                    // Builds year-month-day without zero padding, so month 3 and day 5 give
                    // "yyyy-3-5". This raw form is what is passed on as orderDate.
                    StringBuffer sb = new StringBuffer();
                    sb.append(year);
                    sb.append("-");
                    sb.append(month);
                    sb.append("-");
                    sb.append(dayInfo);
                    // The service bounds are formatted to yyyy-MM-dd text and parsed back by
                    // strToDate, so the time of day is dropped and the check works on whole days.
                    String startTime = DateUtils.dateFormat(orderBean.getServiceStartDate(),"yyyy-MM-dd");
                    String endTime = DateUtils.dateFormat(orderBean.getServiceEndDate(),"yyyy-MM-dd");

                    // The tapped day goes through parse and format with the same pattern, so it is
                    // compared in the same form as the service bounds.
                    String currentTime = DateUtils.dateFormat(DateUtils.dateParse(sb.toString(),"yyyy-MM-dd"),"yyyy-MM-dd");
                    Date effectivetime = strToDate(currentTime);
                    Date start = strToDate(startTime);
                    Date end = strToDate(endTime);
                    // strToDate returns null for text it cannot parse. Calendar.setTime(null) then
                    // throws inside belongCalendar, and this catch turns that into the
                    // service-time error toast instead of a crash.
                    try {
                        if (!belongCalendar(effectivetime, start, end)) {
                            ToastUtils.show("不在服务时间范围内");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.show("服务时间异常");
                        return;
                    }
                    // Passes the unpadded tapped date and the padded service bounds to the day
                    // task page.
                    Intent intent = new Intent(OrderDetailActivity.this,OrderDayTaskDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderDate",sb.toString());
                    intent.putExtra("startDate", startTime);
                    intent.putExtra("endDate",endTime);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Inclusive range check: true when nowTime is strictly between the bounds or equal to either
     * of them. With all three parsed from yyyy-MM-dd at midnight, tapping the first service day
     * fails after(begin) but matches compareTo(beginTime) == 0, so both bound days count as
     * inside. A null argument makes setTime throw a NullPointerException.
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return nowTime.compareTo(beginTime) == 0 || nowTime.compareTo(endTime) == 0;
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call because that class keeps mutable parsing state
     * and cannot be shared between threads. A ParseException is swallowed and null is returned, so
     * callers must handle null.
     */
    public static Date strToDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Pay confirmation dialog, rebuilt on each showPayDialog call.
     */
    BaseDialog baseDialog;

    /**
     * Sends a pre-pay request and reads the response data as a plain String. In onClick it is
     * reached only for renewals (type 3). On success with type 3 it posts order_detail so
     * listeners can refresh, then closes this page. For any other type, a success only hides the
     * progress dialog and no WeChat payment starts.
     */
    private void wechatPayNew(final String amt,final int type) {
        OrderPrePayApi orderPrePayApi = new OrderPrePayApi();
        orderPrePayApi.id = orderId;
        orderPrePayApi.amt = amt;
        // orderBean must be non-null here; onClick checks it before every path that reaches the
        // pay methods.
        orderPrePayApi.bedId = orderBean.getBedId();
        orderPrePayApi.type = type;
        showDialog();
        EasyHttp.post(this)
                .api(orderPrePayApi)
                .request(new  OnHttpListener<HttpData<String>>(){

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        if (result.isSuccess()) {
                            if (3 == type) {
                                MessageEvent event = new MessageEvent(MessageEvent.order_detail);
                                EventBus.getDefault().post(event);
                                ToastUtils.show("续费操作成功,返回订单列表");
                                finish();
                                return;
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show( e.getMessage());
                    }
                });

    }
    /**
     * Sends a pre-pay request for the advance (type 1) or the balance (type 2) from the pay
     * dialog. A successful response carries the signed WeChat parameters in PayBean, which go to
     * wxPay. A response that is not successful only hides the progress dialog and shows no
     * message.
     */
    private void wechatPay(final String amt,final int type) {
        OrderPrePayApi orderPrePayApi = new OrderPrePayApi();
        orderPrePayApi.id = orderId;
        orderPrePayApi.amt = amt;
        orderPrePayApi.bedId = orderBean.getBedId();
        orderPrePayApi.type = type;
        showDialog();
        EasyHttp.post(this)
                .api(orderPrePayApi)
                .request(new  OnHttpListener<HttpData<PayBean>>(){

                    @Override
                    public void onSucceed(HttpData<PayBean> result) {
                        hideDialog();
                        if (result.isSuccess()) {
                            // A renewal ends the page here without starting WeChat payment, the
                            // same way wechatPayNew does.
                            if (3 == type) {
                                MessageEvent event = new MessageEvent(MessageEvent.order_detail);
                                EventBus.getDefault().post(event);
                                ToastUtils.show("续费操作成功,返回订单列表");
                                finish();
                                return;
                            }
                            PayBean payBean = result.getData();
                            wxPay (payBean.getPayAmount(),payBean.getAppid(),payBean.getPartnerid(),payBean.getPrepayid(),payBean.getSign(),payBean.getNoncestr(),payBean.getTimestamp());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show( e.getMessage());
                    }
                });

    }

    /**
     * Packs the server-signed WeChat fields into one JSON object and hands it to JPay, which
     * starts the WeChat client. payAmount is not part of the JSON; it is only carried to the
     * result pages as payMoney.
     */
    private void wxPay (String payAmount,String appId,String partnerId,String prepayId,String sign,String nonceStr,String timeStamp) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("partnerId", partnerId);
        map.put("prepayId",prepayId );
        map.put("sign", sign);
        map.put("nonceStr", nonceStr);
        map.put("timeStamp", timeStamp);
        Gson gson = new Gson();
        String payParameters = gson.toJson(map);

        JPay.getIntance(OrderDetailActivity.this).toWxPay(payParameters, new JPay.WxPayListener() {
            @Override
            public void onPaySuccess() {
                Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                MessageEvent event = new MessageEvent(MessageEvent.order_detail);
                EventBus.getDefault().post(event);
                Intent intent = new Intent(OrderDetailActivity.this, OrderListActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", orderBean.getOrderNo());
                intent.putExtra("outOrderNo",orderBean.getOutOrderNo());
                intent.putExtra("payStatus", true);
                intent.putExtra("payType", 1);
                intent.putExtra("payMoney", payAmount);
                startActivity(intent);
                finish();

            }
            @Override
            public void onPayError(int error_code, String message) {
                Toast.makeText(OrderDetailActivity.this, "支付失败>" + error_code + " " + message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(OrderDetailActivity.this, PayResultActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", orderBean.getOrderNo());
                intent.putExtra("outOrderNo",orderBean.getOutOrderNo());
                intent.putExtra("payStatus", false);
                intent.putExtra("payType", 1);
                intent.putExtra("payMoney", payAmount);
                startActivity(intent);
            }

            @Override
            public void onPayCancel() {
                Toast.makeText(OrderDetailActivity.this, "取消了支付", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the order number and amount with a pay-way radio group. Type 1, 2 or 3 only changes
     * the confirm label and is then passed on to wechatPay; any other type keeps the layout's
     * default label.
     */
    private void showPayDialog(String payAmount,int type) {
        baseDialog = new BaseDialog.Builder<>(this).setContentView(R.layout.dialog_pay_confirm).setOnClickListener(R.id.tv_close_dialog,
                (dialog, view) -> dialog.dismiss()).setOnKeyListener((dialog, event) -> false).create();
        TextView tv_order_no = baseDialog.findViewById(R.id.tv_order_no);
        tv_order_no.setText(orderNo);
        TextView tv_money = baseDialog.findViewById(R.id.tv_money);
        tv_money.setText(payAmount);
        AppCompatButton btn_confirm_pay = baseDialog.findViewById(R.id.btn_confirm_pay);
        if (1 == type) {
            btn_confirm_pay.setText("支付预付款");
        }else if(2 == type) {
            btn_confirm_pay.setText("支付尾款");
        }else if(3 == type) {
            btn_confirm_pay.setText("续费");
        }
        final RadioGroup payWay_choose = baseDialog.findViewById(R.id.payWay_choose);
        btn_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取选择支付方式
                int payTypeId = payWay_choose.getCheckedRadioButtonId();
                // With no option checked, getCheckedRadioButtonId returns -1, no case matches and
                // the tap does nothing. The Alipay option only shows a not-supported toast.
                switch (payTypeId){
                    case R.id.alipay:
                        ToastUtils.show("支付宝暂不支持");
                        break;
                    case R.id.weChat:
                        wechatPay(payAmount,type);
                        break;
                }
            }
        });
        baseDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_modify_bed:
                if (orderBean == null) {
                    ToastUtils.show("获取订单信息异常,请退出重试");
                    return;
                }
                getBedList();
                break;
            case R.id.tv_continue_pay:
                if (orderBean == null) {
                    ToastUtils.show("获取订单信息异常,请退出重试");
                    return;
                }
                // The payment kind is read from the button label set by initView or setData, not
                // from a stored field. A null or zero amount is refused before any request; for
                // example, an advance price of 0.00 has doubleValue() == 0 and shows the error
                // toast.
                if ("预付款".equalsIgnoreCase(tv_continue_pay.getText().toString())) {
                    if (orderBean.getAdvancePrice() == null || orderBean.getAdvancePrice().doubleValue() == 0d) {
                        ToastUtils.show("预付款金额不正确");
                        return;
                    }
                    // Concatenating with "" gives the BigDecimal's toString form, so 1500.00 is
                    // sent as "1500.00".
                    showPayDialog(orderBean.getAdvancePrice()+"",1);
                }else if ("支付尾款".equalsIgnoreCase(tv_continue_pay.getText().toString())) {
                    if (orderBean.getRestPrice() == null || orderBean.getRestPrice().doubleValue() == 0d) {
                        ToastUtils.show("尾款金额不正确");
                        return;
                    }
                    showPayDialog(orderBean.getRestPrice()+"",2);
                }else if ("续费".equalsIgnoreCase(tv_continue_pay.getText().toString())) {
                    if (orderBean.getSignPrice() == null || orderBean.getSignPrice().doubleValue() == 0d) {
                        ToastUtils.show("签单价格不正确");
                        return;
                    }
                    // Renewals skip the pay-way dialog and go straight to the pre-pay request with
                    // the sign price.
                    wechatPayNew(orderBean.getSignPrice().toString(),3);

                }
                break;
            case R.id.tv_see_payinfo:
                if (orderBean == null) {
                    ToastUtils.show("获取订单信息异常,请退出重试");
                    return;
                }
                // Opens the result view for the latest payment. The amount depends on which
                // out-order number exists, checked in this order: a balance number (Wk) selects
                // the rest price, otherwise a renewal number (Xf) selects the sign price,
                // otherwise the advance price is used. Empty text and the literal string "null"
                // both count as absent.
                Intent intent = new Intent(OrderDetailActivity.this, PayResultActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", orderBean.getOrderNo());
                intent.putExtra("outOrderNo",orderBean.getOutOrderNo());
                intent.putExtra("payStatus", true);
                intent.putExtra("payType", 1);
                if (TextUtils.isEmpty(orderBean.getOutOrderNoWk()) || "null".equalsIgnoreCase(orderBean.getOutOrderNoWk())) {
                    if (TextUtils.isEmpty(orderBean.getOutOrderNoXf()) || "null".equalsIgnoreCase(orderBean.getOutOrderNoXf())) {
                        if (orderBean.getAdvancePrice() != null) {
                            intent.putExtra("payMoney", orderBean.getAdvancePrice().toString());
                        }
                    }else {
                        if (orderBean.getSignPrice() != null) {
                            intent.putExtra("payMoney", orderBean.getSignPrice().toString());
                        }
                    }
                }else {
                    if (orderBean.getRestPrice() != null) {
                        intent.putExtra("payMoney", orderBean.getRestPrice().toString());
                    }

                }
                // If the chosen price is null, no payMoney extra is set.
                startActivity(intent);
                break;
            case R.id.tv_look_hetong:
                if (orderBean == null) {
                    ToastUtils.show("合同未上传");
                    return;
                }
                // The contract field holds image references separated by commas, so "a.jpg,b.jpg"
                // becomes a two-item list previewed from index 0. Empty text or the literal "null"
                // means no contract.
                boolean isHetongexist = true;
                if (TextUtils.isEmpty(orderBean.getHetong())  || "null".equalsIgnoreCase(orderBean.getHetong())) {
                    isHetongexist = false;
                }
                if (!isHetongexist){
                    ToastUtils.show("合同未上传");
                    return;
                }
                String[] array = orderBean.getHetong().split(",");
                ArrayList<String> list = new ArrayList<>();
                for (String item: array) {
                    list.add(item);
                }
                ImageNewActivity.start(OrderDetailActivity.this, list, 0,"合同预览");
                break;
            case R.id.tv_appraise:
                // initView sets the edit label when appraiseCount is above zero. In that case a
                // confirm dialog comes first, because its message says a rating may be changed
                // only once.
                if (tv_appraise.getText().toString().contains("修改评价")) {
                    new MessageDialog.Builder(this)
                            // 标题可以不用填写
                            .setTitle("")
                            // 内容必须要填写
                            .setMessage("订单评价只能修改一次请请确认")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            // 设置 null 表示不显示取消按钮
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    gotoOrderAppraiseActivity();
                                }
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();

                }else {
                    gotoOrderAppraiseActivity();
                }
                break;
            case R.id.tv_see_contract:
                // This button posts a cancel-order request for the current order; the page itself
                // is not reloaded afterwards.
                cancleOrder(orderId);
                break;
            case R.id.tv_zks:
                // setData shows tv_zks only for status 11 with order type 2. The next page
                // receives the order id and its organisation id.
                if (orderBean == null) {
                    ToastUtils.show("获取订单信息异常,请退出重试");
                    return;
                }
                intent = new Intent(OrderDetailActivity.this, ZksActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orgId", orderBean.getOrgId());
                startActivity(intent);
                break;
        }

    }
    /**
     * Only a data value of Boolean.TRUE counts as success, so a null or false result shows the
     * server's message instead.
     */
    public void cancleOrder(int orderId) {
        CancleOrderApi cancleOrderApi = new CancleOrderApi();
        cancleOrderApi.id = orderId;
        EasyHttp.post(this)
                .api(cancleOrderApi)
                .request(new  OnHttpListener<HttpData<Boolean>>(){
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if(Boolean.TRUE.equals(result.getData())){
                            ToastUtils.show("取消成功");
                        }else {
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
     * Opens the rating page with request code 666, which onActivityResult matches.
     */
    private void gotoOrderAppraiseActivity() {
        Intent intent = new Intent(OrderDetailActivity.this, OrderAppraiseActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("appraiseCount", appraiseCount);
        startActivityForResult(intent,666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the order whenever the rating page returns, whatever its result code, so a new
        // or edited rating shows in the appraisal block.
        if (666 == requestCode) {
            getOrderDetail(orderId);
        }

    }

    /**
     * Loads the beds in the order's group and shows them in a single-choice dialog with the
     * current bed preselected.
     */
    private void getBedList() {
        BedListApi bedListApi = new BedListApi();
        bedListApi.groupId = orderBean.getGroupId()+"";
        EasyHttp.get(this).api(bedListApi).request(new OnHttpListener<HttpData<List<BedBean>>>() {
            @Override
            public void onSucceed(HttpData<List<BedBean>> result) {
                // The list is cleared first so reopening the dialog does not keep beds from an
                // earlier response.
                bedList.clear();
                if (result.getData() != null) {
                    //未编号的床位不显示，选中的序号要对得上显示的列表
                    for (BedBean bed : result.getData()) {
                        if (!TextUtils.isEmpty(bed.bedNo)) {
                            bedList.add(bed);
                        }
                    }

                }

                // bedList is never null here. The size check covers both an empty response and one
                // in which every bed lacked a number.
                if (bedList == null || bedList.size() == 0) {
                    ToastUtils.show("无可选床号");
                    return;
                }
                List<String> data = new ArrayList<>();
                int defaultSelect = 0;
                // Because unnumbered beds were filtered out, data and bedList have the same length
                // and order, so row i in the dialog is entry i in bedList. If the current bed is
                // not in the list, the first row stays preselected.
                for (int i = 0;i < bedList.size();i++) {
                    BedBean item = bedList.get(i);
                    if (!TextUtils.isEmpty(item.bedNo)) {
                        data.add(item.bedNo);
                    }
                    if (bedSelected != null && bedSelected.id != null) {
                        if (bedSelected.id.intValue() == item.id.intValue()) {
                            defaultSelect = i;
                        }
                    }

                }
                showOrgSelect(2, "请选择床号", data, defaultSelect);
            }
            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * type selects the action to take on a pick, and only 2 (bed) is handled. The dialog allows
     * one selection, so the first key of the returned map is the chosen row index and is used
     * directly on bedList.
     */
    private void showOrgSelect(int type, String title, List<String> data, int defaultSelect) {
        new  SelectDialog.Builder(this)
                .setTitle(title)
                .setList(data)
                .setMaxSelect(1)
                .setSelect(defaultSelect)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        if (2 == type) {
                            bedSelected = bedList.get(data.keySet().iterator().next());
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
     * Asks the server to move the order to the chosen bed. On success the bed id and number are
     * saved in shared preferences, the label updates at once and the full detail reloads. False or
     * null data shows a failure toast.
     */
    private void modifyBedNo(int bedId,String bedNo) {
        ModifyBedNoApi modifyBedNoApi = new ModifyBedNoApi();
        modifyBedNoApi.id = bedId;
        modifyBedNoApi.orderId = orderId;
        EasyHttp.post(this)
                .api(modifyBedNoApi)
                .request(new OnHttpListener<HttpData<Boolean>>(){
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if(Boolean.TRUE.equals(result.getData())){
                            SpUtil.setString("bedId", bedId+"");
                            SpUtil.setString("bedNo", bedNo);
                            tv_bedno.setText("床位号："+bedNo);
                            getOrderDetail(orderId);
                        }else {
                            ToastUtils.show("修改失败");
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
    @Override
    protected void initData() {

    }

    /**
     * Maps a 1–5 star rating to its label by exact float comparison. Fractional values such as
     * 2.5, or values outside 1–5, fall back to "满意", the same label that 2 gets.
     */
    private String getLevelDesc(float levelInfo) {
        if (levelInfo == 1.0f){
            return "一般";
        }
        if (levelInfo == 2.0f) {
            return "满意";
        }
        if (levelInfo == 3.0f) {
            return "一般满意";
        }
        if (levelInfo == 4.0f) {
            return "很满意";
        }
        if (levelInfo == 5.0f) {
            return "非常满意";
        }
        return "满意";
    }

    /**
     * Redraws the page from orderBean and orderAppraise, so callers must set orderBean first. The
     * button layout here replaces what initView chose from the intent status.
     */
    private void setData() {
        String payStatus = orderBean.getPayStatus();
        String isRenewals = orderBean.getIsRenewals();
        // payStatus "0" offers the advance and "1" the balance. "2" marks the order as fully paid
        // and offers a renewal only while isRenewals is "0". Any other value, including null,
        // hides the pay button.
        if (TextUtils.equals(payStatus,"0")) {
            tv_continue_pay.setText("预付款");
            tv_continue_pay .setVisibility(View.VISIBLE);
            findViewById(R.id.tv_order_amt_orver).setVisibility(View.GONE);
        } else if(TextUtils.equals(payStatus,"1")) {
            tv_continue_pay.setText("支付尾款");
            tv_continue_pay .setVisibility(View.VISIBLE);
            findViewById(R.id.tv_order_amt_orver).setVisibility(View.GONE);
        }else if (TextUtils.equals(payStatus,"2")) {
            findViewById(R.id.tv_order_amt_orver).setVisibility(View.VISIBLE);
            if(TextUtils.equals(isRenewals,"0")) {
                tv_continue_pay.setText("续费");
                tv_continue_pay .setVisibility(View.VISIBLE);
            }else {
                tv_continue_pay .setVisibility(View.GONE);
            }
        }else {
            tv_continue_pay .setVisibility(View.GONE);
            findViewById(R.id.tv_order_amt_orver).setVisibility(View.GONE);
        }
        // Both values are checked for null before comparing because they are boxed.
        if (orderBean.getOrderStatus() != null && orderBean.getOrderStatus() == 11 && orderBean.getOrderType() != null && orderBean.getOrderType() == 2) {
            tv_zks.setVisibility(View.VISIBLE);
        }else {
            tv_zks.setVisibility(View.GONE);
        }

        // Order type 1 has no bed row; every other type shows it.
        if (orderBean.getOrderType() == 1){
            layout_bedno.setVisibility(View.GONE);
        }else {
            layout_bedno.setVisibility(View.VISIBLE);
        }
        boolean isHetongxf;
        if (TextUtils.isEmpty(orderBean.getOutOrderNoXf()) || "null".equalsIgnoreCase(orderBean.getOutOrderNoXf())) {
            isHetongxf = false;
        }else {
            isHetongxf = true;
        }

        boolean isHetongwk;
        if (TextUtils.isEmpty(orderBean.getOutOrderNoWk()) || "null".equalsIgnoreCase(orderBean.getOutOrderNoWk())) {
            isHetongwk = false;
        }else {
            isHetongwk = true;
        }
        boolean isHetongexist = true;
        if (TextUtils.isEmpty(orderBean.getHetong())  || "null".equalsIgnoreCase(orderBean.getHetong())) {
            isHetongexist = false;
        }
        if (isHetongexist){
            tv_look_hetong.setVisibility(View.VISIBLE);
        }else{
            tv_look_hetong.setVisibility(View.GONE);
        }
        // When a rating applies but none has been given yet, a placeholder of 2 stars labelled
        // "一般" is shown.
        if (orderBean.showAppraise()) {
            if (orderAppraise != null && orderAppraise.getAppraiseLevel() != null) {
                tv_level_info.setText(getLevelDesc(orderAppraise.getAppraiseLevel()));
                rb_level.setRating(orderAppraise.getAppraiseLevel());
                tv_appraise_detail.setText(orderAppraise.getAppraiseContent());
            }else {
                tv_level_info.setText("一般");
                rb_level.setRating(2f);
            }
            layout_appraise_info.setVisibility(View.VISIBLE);
        }else {
            layout_appraise_info.setVisibility(View.GONE);
        }
        // Seeds the current bed so getBedList can preselect it.
        bedSelected = new BedBean();
        bedSelected.id = orderBean.getBedId();
        bedSelected.bedNo = orderBean.getBedNo();
        tv_order_buy_time.setText("购买日期"+ DateUtils.dateFormat(orderBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        tv_order_status.setText(orderBean.getOrderStatusDesc());
        tv_order_no.setText(orderNo);

        // The money line depends on status: 8 shows the refund, 16 shows the sign price next to
        // the advance, and 4 shows paid against remaining. The remaining amount is sign minus
        // advance, so 3000 − 1000 = 2000. Status 4 also hides the pay button even if the payStatus
        // branch above showed it.
        if (orderBean.getOrderStatus() == 8) {
            tv_order_money.setText("预付款：￥" + orderBean.getAdvancePrice() + " \n退款金额：￥" + orderBean.getReturnPrice());
        }else if (orderBean.getOrderStatus() == 16) {
            tv_order_money.setText("预付款：￥" + orderBean.getAdvancePrice() + " \n签单价格：￥" + orderBean.getSignPrice());
        }else if (orderBean.getOrderStatus() == 4) {
            BigDecimal advancePrice = orderBean.getAdvancePrice();
            BigDecimal signPrice = orderBean.getSignPrice();
            tv_order_money.setText("已付金额：￥" + orderBean.getAdvancePrice() + " \n待付金额：￥" + signPrice.subtract(advancePrice).toString());
            tv_continue_pay.setVisibility(View.GONE);
        } else {
            tv_order_money.setText("签单价格：￥"+orderBean.getSignPrice());
        }
        tv_total_price.setText("合计 ：￥"+orderBean.getSignPrice());
        tv_service_begin_time.setText(DateUtils.dateFormat(orderBean.getServiceStartDate(), "yyyy-MM-dd"));
        tv_service_end_time.setText(DateUtils.dateFormat(orderBean.getServiceEndDate(), "yyyy-MM-dd"));
        tv_user_name.setText("购买人：" + orderBean.getPatientName());
        tv_contact.setText("联系电话：" + orderBean.getPatientPhone());
        tv_contact_cert.setText("身份证号码：" +orderBean.getCardId());
        // The identity number is filled in but its view is hidden.
        tv_contact_cert.setVisibility(View.GONE);
        // Only order type 2 shows the hospital, department and bed lines.
        if (orderBean.getOrderType() == 2 ) {
            tv_hospital.setText("居住医院：" +orderBean.getOrgFullname());
            tv_keshi.setText("科室："+ orderBean.getGroupFullname());
            tv_bedno.setText("床位号："+ orderBean.getBedNo());
            tv_hospital.setVisibility(View.VISIBLE);
            tv_keshi.setVisibility(View.VISIBLE);
            tv_bedno.setVisibility(View.VISIBLE);
        }else {
            tv_hospital.setVisibility(View.GONE);
            tv_keshi.setVisibility(View.GONE);
            tv_bedno.setVisibility(View.GONE);
        }


    }

    /**
     * Fetches the order and its rating. A success replaces both fields and redraws through
     * setData, and every reload in this class goes through here. The progress dialog is hidden on
     * both success and failure.
     */
    private void getOrderDetail(int id) {
        OrderDetailApi orderDetailApi = new OrderDetailApi();
        orderDetailApi.orderId = id;
        GetRequest getRequest = EasyHttp.get(OrderDetailActivity.this);
        getRequest.api(orderDetailApi);
        showDialog();
        getRequest.request(new OnHttpListener<HttpData<OrderDetailBean>>(){

            @Override
            public void onSucceed(HttpData<OrderDetailBean> result) {
                hideDialog();
                orderBean = result.getData().orderDetail;
                orderAppraise = result.getData().orderAppraise;
                setData();
            }
            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show( e.getMessage());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, so the bus holds no reference to a
        // destroyed page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because the reload ends up touching views. Only the order_zks event
     * triggers a reload; other event kinds are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.what == MessageEvent.order_zks) {
            getOrderDetail(orderId);
        }

    }
}
