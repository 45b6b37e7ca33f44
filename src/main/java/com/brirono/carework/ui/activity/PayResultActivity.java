/*
 * Shows the outcome of an order payment and the payment voucher records for that order. initData
 * reads the order id, order numbers, status, type and amount from the launching Intent, fills the
 * header text views, attaches an adapter with an empty placeholder, then posts GetPayResultListApi
 * to load the voucher list into it. The Intent values are kept in fields so onClick can forward
 * them when the contract button opens ContractLookActivity, while the return button hands stack
 * unwinding to ActivityStackManager. Each network method shows a dialog before its request and
 * hides it in both callbacks, reporting server or transport errors with a toast.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.brirono.carework.R;
import com.brirono.carework.bean.OrderContractBean;
import com.brirono.carework.bean.OrderExtendBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.helper.ActivityStackManager;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.GetOrderHetongApi;
import com.brirono.carework.http.request.GetPayResultListApi;
import com.brirono.carework.ui.adapter.OrderPayResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayResultActivity  extends MyActivity {
    @BindView(R.id.rv_pay_result)
    RecyclerView rv_pay_result;
    @BindView(R.id.tv_pay_status)
    TextView tv_pay_status;
    @BindView(R.id.tv_pay_monety)
    TextView tv_pay_monety;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_pay_type)
    TextView tv_pay_type;
    @BindView(R.id.btn_return)
    AppCompatButton btn_return;
    @BindView(R.id.rv_look_contract)
    View rv_look_contract;
    /**
     * Filled once in initData from Intent extras, then read again in onClick to pass orderId,
     * orderNo, outOrderNo and payMoney on to the contract page.
     */
    int orderId;
    String orderNo;
    boolean payStatus;
    int payType;
    String outOrderNo;
    String payMoney;
    List<OrderExtendBean> articleList = new ArrayList<>();
    /**
     * Created in initData before getPayResultList is called, because that request's success
     * callback writes straight into this adapter.
     */
    OrderPayResultAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_return,R.id.rv_look_contract);
    }

    @Override
    protected void initData() {
        // Missing extras fall back to defaults: orderId becomes -1, payStatus true (so a missing
        // flag reads as success) and payType 1.
        orderId=getIntent().getIntExtra("orderId",-1);
        orderNo=getIntent().getStringExtra("orderNo");
        outOrderNo = getIntent().getStringExtra("outOrderNo");
        payStatus =getIntent().getBooleanExtra("payStatus",true);
        payType=getIntent().getIntExtra("payType",1);
        payMoney=getIntent().getStringExtra("payMoney");
        if(payStatus){
            tv_pay_status.setText("支付成功");
        }else{
            tv_pay_status.setText("支付失败");
        }
        // String concatenation turns an absent payMoney into the text "￥null", and the same holds
        // for orderNo on the next line.
        tv_pay_monety.setText("￥"+payMoney);
        tv_order_no.setText(""+orderNo);
        // Only payType 1 gets the WeChat payment label; any other value leaves tv_pay_type with
        // whatever text the layout gives it.
        if(1==payType){
            tv_pay_type.setText("微信付款");
        }
        rv_pay_result.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderPayResultAdapter(this);
        rv_pay_result.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Inflated without a parent, so the root's layout params are not kept; they are set to
        // fill both directions before the view goes to the adapter.
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyView.findViewById(R.id.tv_empty_tips)).setText("无支付凭证信息");
        // The tips text set just above says there is no payment voucher information, and the
        // adapter receives this view before any data has loaded.
        adapter.setEmptyView(emptyView);
        // Runs last in initData so the adapter and its empty view are already in place when the
        // response arrives.
        getPayResultList(orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_return:
                // HomeActivity is passed to the stack manager, which does the unwinding instead of
                // a plain finish().
                ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
                break;
            case R.id.rv_look_contract:
                Intent intent = new Intent(this, ContractLookActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("orderNo",orderNo);
                intent.putExtra("outOrderNo",outOrderNo);
                intent.putExtra("payAmount",payMoney);
                startActivity(intent);
                // finish() runs before getOrderContractInfo, so that method's isFinishing() check
                // sees true and returns without showing a dialog or sending a request.
                finish();
                getOrderContractInfo(orderId);

                break;
        }
    }

    /**
     * Posts GetOrderHetongApi for the given id; if the response marks a contract as existing, its
     * resultList strings open in ImageNewActivity, otherwise a toast says no contract template was
     * uploaded for the order.
     */
    public void getPayResult(int orderId) {
        GetOrderHetongApi orderHetongApi = new GetOrderHetongApi();
        orderHetongApi.id=orderId;
        showDialog();
        EasyHttp.post(this)
                .api(orderHetongApi)
                .request(new HttpCallback<HttpData<OrderContractBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderContractBean> result) {
                        // Hiding the dialog first closes it on every server response, whether the
                        // result succeeds or not.
                        hideDialog();
                        if(result.isSuccess()){
                            OrderContractBean resultData = result.getData();
                            if(resultData.exist){
                                ArrayList<String> listPic = resultData.resultList;
                                ImageNewActivity.start(PayResultActivity.this,listPic);

                            }else{
                                ToastUtils.show("该订单未上传合同模板");
                            }
                        }else{
                            ToastUtils.show(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On transport failure the exception message is toasted and the dialog
                        // closed, then the base callback's own failure handling still runs.
                        ToastUtils.show(e.getMessage());
                        hideDialog();
                        super.onFail(e);

                    }
                });
    }

    /**
     * Same flow as getPayResult, but the request goes out with GET and only while the activity is
     * not finishing.
     */
    public void getOrderContractInfo(int orderId) {
        //页面已关闭（合同已在合同页打开）就不再请求，免得再开一个合同图片页
        if(isFinishing()){
            return;
        }
        GetOrderHetongApi orderHetongApi = new GetOrderHetongApi();
        orderHetongApi.id=orderId;
        showDialog();
        EasyHttp.get(this)
                .api(orderHetongApi)
                .request(new HttpCallback<HttpData<OrderContractBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderContractBean> result) {
                        hideDialog();
                        if(result.isSuccess()){
                            OrderContractBean resultData = result.getData();
                            if(resultData.exist){
                                ArrayList<String> listPic = resultData.resultList;
                                ImageNewActivity.start(PayResultActivity.this,listPic);

                            }else{
                                ToastUtils.show("该订单未上传合同模板");
                            }
                        }else{
                            ToastUtils.show(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        hideDialog();
                        super.onFail(e);

                    }
                });
    }

    /**
     * Loads the voucher records for orderId and hands the returned list to the adapter on success;
     * an unsuccessful result leaves the adapter's contents unchanged and shows the server message.
     */
    public void getPayResultList(int orderId) {
        GetPayResultListApi payResultListApi = new GetPayResultListApi();
        payResultListApi.orderId=orderId;
        showDialog();
        EasyHttp.post(this)
                .api(payResultListApi)
                .request(new HttpCallback<HttpData<List<OrderExtendBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<OrderExtendBean>> result) {
                        // Called before checking the result so the dialog shown at the start of
                        // the request closes on both branches.
                        hideDialog();
                        if(result.isSuccess()){
                            List<OrderExtendBean> resultData = result.getData();
                            adapter.setNewInstance(resultData);
                            adapter.notifyDataSetChanged();

                        }else{
                            ToastUtils.show(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        hideDialog();
                        super.onFail(e);

                    }
                });
    }

}
