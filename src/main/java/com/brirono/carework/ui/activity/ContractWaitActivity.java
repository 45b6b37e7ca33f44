/*
 * Shows an order that is waiting on its contract, with a fixed seven-step progress list whose
 * check marks follow the order status from the server. initData builds the steps in list, attaches
 * an adapter and requests the status. Each successful status reply stores the order in orderBean,
 * ticks steps through checkedItem and hands list to the adapter. The refresh text fetches the
 * status again, and the urge button posts a reminder and then shows a message dialog. The
 * look-contract button opens the contract view once an order has been loaded, passing on its
 * number, external number and advance price.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.OrderBean;
import com.brirono.carework.bean.OrderTrack;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.OrderStatusApi;
import com.brirono.carework.http.request.OrderUrgeApi;
import com.brirono.carework.ui.adapter.OrderExpressAdapter;
import com.brirono.carework.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class ContractWaitActivity extends MyActivity {

    @BindView(R.id.rv_order_list)
    RecyclerView rv_order_list;
    @BindView(R.id.tv_status_refresh)
    TextView tv_status_refresh;
    @BindView(R.id.tv_contrct_tips)
    TextView tv_contrct_tips;
    @BindView(R.id.btn_look_tract)
    AppCompatButton btn_look_tract;

    @BindView(R.id.btn_register_commit)
    AppCompatButton btn_register_commit;

    @BindView(R.id.btn_back)
    AppCompatButton btn_back;

    OrderExpressAdapter expressAdapter;
    /**
     * Progress steps shown by the adapter; index 0 is the first step and 6 the last, and
     * checkedItem positions refer to these indexes.
     */
    private List<OrderTrack> list = new ArrayList<>();
    /**
     * Null until a status request succeeds, and the look-contract button does nothing but show a
     * toast until then.
     */
    OrderBean orderBean;
    private int orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_wait_info;
    }

    @Override
    protected void initView() {
        // -1 when the Intent has no order id; the value is still sent as it is in the status and
        // urge requests.
        orderId = getIntent().getIntExtra("orderId", -1);
        setOnClickListener(R.id.tv_status_refresh, R.id.btn_back, R.id.btn_look_tract, R.id.btn_register_commit);
        expressAdapter = new OrderExpressAdapter();
        rv_order_list.setLayoutManager(new LinearLayoutManager(this));
        rv_order_list.setAdapter(expressAdapter);
        expressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_look_tract:
                if (orderBean == null) {
                    ToastUtils.show("获取订单信息异常,请退出重试");
                    break;
                }
                Intent intent = new Intent(this, ContractLookActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", orderBean.getOrderNo());
                intent.putExtra("outOrderNo", orderBean.getOutOrderNo());
                // Converted to a string because ContractLookActivity reads payAmount with
                // getStringExtra.
                intent.putExtra("payAmount", "" + orderBean.getAdvancePrice());
                startActivity(intent);
                break;
            case R.id.btn_register_commit:
                urgeOrder();
                break;
            case R.id.tv_status_refresh:
                getOrderStatus();
                break;
            default:
                break;
        }
    }

    private void urgeOrder() {
        OrderUrgeApi orderUrgeApi = new OrderUrgeApi();
        orderUrgeApi.orderId = orderId;
        // A progress dialog covers the request, and both callbacks hide it.
        showDialog();
        EasyHttp.post(this).api(orderUrgeApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                hideDialog();
                if (result.isSuccess()) {
                    // Both listener methods are empty, so the dialog's buttons start no further
                    // action here.
                    new MessageDialog.Builder(ContractWaitActivity.this)
                            .setMessage("已通知后台跟进情况，请耐心等待")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel("")
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {

                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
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

    private void getOrderStatus() {
        OrderStatusApi orderStatusApi = new OrderStatusApi();
        orderStatusApi.orderId = orderId;
        showDialog();
        EasyHttp.get(this).api(orderStatusApi).request(new OnHttpListener<HttpData<OrderBean>>() {
            @Override
            public void onSucceed(HttpData<OrderBean> result) {
                hideDialog();
                if (result.isSuccess() && result.getData() != null) {
                    // Kept so the look-contract button can pass on this order's numbers and
                    // advance price.
                    orderBean = result.getData();
                    showStatus(orderBean.getOrderStatus());
                    // Hands over the same list object after checkedItem has updated its flags.
                    expressAdapter.setNewInstance(list);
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
     * Marks the progress steps reached for the given order status.
     */
    private void showStatus(int orderStatus) {
        // Status codes map to the last ticked step. For example, 2 or 18 tick steps 0 to 1, 4
        // ticks steps 0 to 4, and 11 ticks all seven. A status with an empty branch, or with no
        // branch, leaves the flags as they were.
        if (orderStatus == 0) {
            checkedItem(0);
        } else if (orderStatus == 1) {
            checkedItem(0);
        } else if (orderStatus == 2 || orderStatus == 18) {
            checkedItem(1);
        } else if (orderStatus == 3) {

        } else if (orderStatus == 4) {
            checkedItem(4);
        } else if (orderStatus == 5) {
            checkedItem(3);
        } else if (orderStatus == 6) {
            checkedItem(3);
        } else if (orderStatus == 7) {
            checkedItem(5);
        } else if (orderStatus == 8) {

        } else if (orderStatus == 9) {

        } else if (orderStatus == 10) {
            checkedItem(5);
        } else if (orderStatus == 11) {
            checkedItem(6);
        } else if (orderStatus == 12) {

        } else if (orderStatus == 13) {

        } else if (orderStatus == 14) {
            checkedItem(3);
        } else if (orderStatus == 15) {
            checkedItem(2);
        } else if (orderStatus == 16) {
            checkedItem(2);
        }
    }

    @Override
    protected void initData() {
        // The steps are built before the status request, since showStatus and checkedItem index
        // into list.
        initOrderTrack();
        rv_order_list.setLayoutManager(new LinearLayoutManager(this));
        expressAdapter = new OrderExpressAdapter();
        rv_order_list.setAdapter(expressAdapter);
        expressAdapter.notifyDataSetChanged();
        getOrderStatus();
    }

    /**
     * Appends the seven steps in the order that the status mapping's indexes expect, each with
     * empty content.
     */
    private void initOrderTrack() {
        OrderTrack orderTrack = new OrderTrack();
        orderTrack.title = "待联系";
        orderTrack.content = "";
        list.add(orderTrack);

        orderTrack = new OrderTrack();
        orderTrack.title = "沟通中";
        orderTrack.content = "";
        list.add(orderTrack);

        orderTrack = new OrderTrack();
        orderTrack.title = "待支付";
        orderTrack.content = "";
        list.add(orderTrack);

        orderTrack = new OrderTrack();
        orderTrack.title = "合同审核中";
        orderTrack.content = "";
        list.add(orderTrack);

        orderTrack = new OrderTrack();
        orderTrack.title = "待签约";
        orderTrack.content = "";
        list.add(orderTrack);

        orderTrack = new OrderTrack();
        orderTrack.title = "待服务";
        orderTrack.content = "";
        list.add(orderTrack);

        orderTrack = new OrderTrack();
        orderTrack.title = "服务中";
        orderTrack.content = "";
        list.add(orderTrack);
    }

    private void checkedItem(int position) {
        for (int i = 0; i < list.size(); i++) {
            // Every step up to position is ticked and the rest are cleared; for example, position
            // 3 ticks indexes 0 to 3 and clears 4 to 6.
            if (i <= position) {
                list.get(i).checked = true;
            } else {
                list.get(i).checked = false;
            }
        }
        // A full refresh redraws every step, since several flags can change in one call.
        expressAdapter.notifyDataSetChanged();
    }
}
