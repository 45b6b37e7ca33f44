/*
 * Displays a contract's text and requires the user to tick a confirmation checkbox before moving
 * on to the personal-info confirmation screen. The contract is fetched either by the order id or
 * by the contract id taken from the starting Intent; when both are present the contract-id lookup
 * runs, and when neither is present no request is made. The order id is passed on, and so are the
 * order number, external order number and pay amount extras, read unchanged from this screen's
 * Intent.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.brirono.carework.R;
import com.brirono.carework.bean.ContractBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.ContractDetailApi;
import com.brirono.carework.http.request.ContractDetailByOrderIdApi;
import com.brirono.carework.ui.adapter.OrderExpressAdapter;

public class ContractLookActivity extends MyActivity {

    @BindView(R.id.tv_contract_content)
    TextView tv_contract_content;
    @BindView(R.id.btn_register_commit)
    AppCompatButton btn_register_commit;

    @BindView(R.id.cb_check_content)
    CheckBox cb_check_content;

    OrderExpressAdapter expressAdapter;

    /**
     * Both ids are -1 when the Intent does not carry them; which of them is set decides the
     * lookup.
     */
    private int orderId;
    private int contractId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_look;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_register_commit);
        orderId = getIntent().getIntExtra("orderId", -1);
        contractId = getIntent().getIntExtra("contractId", -1);
        // Only an order id uses the order lookup; a contract id alone, or both ids together, use
        // the contract lookup.
        if (orderId != -1 && contractId == -1) {
            getContractInfoByOrderId();
        } else if (orderId == -1 && contractId != -1) {
            getContractInfoByContractId();
        } else if (orderId != -1 && contractId != -1) {
            getContractInfoByContractId();
        }

    }

    /**
     * Loads the contract linked to an order. A reply that is not successful or has no data shows
     * the server message in a toast and leaves the text unchanged.
     */
    private void getContractInfoByOrderId() {
        ContractDetailByOrderIdApi contractDetailByOrderIdApi = new ContractDetailByOrderIdApi();
        contractDetailByOrderIdApi.orderId = orderId;
        EasyHttp.get(this).api(contractDetailByOrderIdApi).request(new OnHttpListener<HttpData<ContractBean>>() {
            @Override
            public void onSucceed(HttpData<ContractBean> result) {
                if (result.isSuccess() && result.getData() != null) {
                    tv_contract_content.setText(result.getData().getContent());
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
     * Same handling as the order-id lookup, keyed by contract id.
     */
    private void getContractInfoByContractId() {
        ContractDetailApi contractDetailApi = new ContractDetailApi();
        contractDetailApi.contractId = contractId;
        EasyHttp.get(this).api(contractDetailApi).request(new OnHttpListener<HttpData<ContractBean>>() {
            @Override
            public void onSucceed(HttpData<ContractBean> result) {
                if (result.isSuccess() && result.getData() != null) {
                    tv_contract_content.setText(result.getData().getContent());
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

    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_register_commit) {
            // The checkbox must be ticked first; otherwise a toast asks the user to confirm the
            // content, and nothing is started.
            if (!cb_check_content.isChecked()) {
                ToastUtils.show("请确认合同内容无误");
                return;
            }
            Intent intent = new Intent(this, ContractConfrimPersonInfoActivity.class);
            intent.putExtra("orderId", orderId);
            // Read straight from this screen's own Intent, so each value is null if the caller did
            // not supply it.
            intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
            intent.putExtra("outOrderNo", getIntent().getStringExtra("outOrderNo"));
            intent.putExtra("payAmount", getIntent().getStringExtra("payAmount"));
            startActivity(intent);
        }
    }
}
