/*
 * Lists contracts, one per ContractBean. Each row shows the creation date formatted as yyyy-MM-dd
 * after the 日期 label, the status text, the group and user names and the contract name. Tapping a
 * row opens ContractWaitActivity for the item's order.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.ContractBean;
import com.brirono.carework.ui.activity.ContractWaitActivity;
import com.brirono.carework.util.DateUtils;

public class ContractAdapter extends BaseQuickAdapter<ContractBean, BaseViewHolder> {
    public ContractAdapter(Context context) {
        super(R.layout.item_contract);
    }
    RequestOptions options  = new RequestOptions()
            .placeholder(R.drawable.default_avatar)
            .fallback(R.drawable.default_avatar)
            .error(R.drawable.default_avatar);

    @Override
    protected void convert(BaseViewHolder helper, ContractBean item) {
        // The group name and the user name are separated by three spaces, and two spaces come
        // before the suffix.
        helper.setText(R.id.tv_time, "日期"+ DateUtils.dateFormat(item.getCreateTime(),"yyyy-MM-dd"))
                .setText(R.id.tv_status,item.getOrderStatusDesc())
                .setText(R.id.tv_keshi_name,item.getGroupName()+"   "+item.getUserName()+"  的合同")
                .setText(R.id.tv_order_name,item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), ContractWaitActivity.class);
                // ContractWaitActivity receives only the order id and nothing else from the item.
                intent.putExtra("orderId",item.getOrderId());
                getContext().startActivity(intent);
            }
        });
    }
}
