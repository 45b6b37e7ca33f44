/*
 * Lists the payment records of an order: the external order number, payment channel, amount with a
 * yuan sign, payment status and payment type, all taken from OrderExtendBean.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.OrderExtendBean;

public class OrderPayResultAdapter extends BaseQuickAdapter<OrderExtendBean, BaseViewHolder> {


    public OrderPayResultAdapter(Context context) {
        super(R.layout.item_pay_result);
    }


    @Override
    protected void convert(BaseViewHolder helper, final OrderExtendBean item) {

        helper.setText(R.id.tv_order_no, item.outOrderNo);
        helper.setText(R.id.tv_pay_channel, item.getPayChannelDesc());
        // The amount is joined to the sign by string concatenation, so it appears in its toString
        // form.
        helper.setText(R.id.tv_pay_amt, "￥" + item.amt);
        // Prefixing "" turns a null description into the text "null" instead of passing null to
        // setText.
        helper.setText(R.id.tv_pay_status, "" + item.getPayStatusDesc());
        helper.setText(R.id.tv_payt_type, "" + item.getPayTypeDesc());
    }
}
