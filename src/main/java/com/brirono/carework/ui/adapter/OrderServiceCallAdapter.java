/*
 * Shows a selectable list of service call titles in the hospital organization row layout. A check
 * mark is visible only on entries whose isChecked is true.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.OrderBean;

public class OrderServiceCallAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {


    public OrderServiceCallAdapter(Context context) {
        super(R.layout.item_hospital_org);
    }


    @Override
    protected void convert(BaseViewHolder helper, final OrderBean item) {
        helper.setText(R.id.tv_org_name, item.getServiceCallTitle());

        // setVisible hides with INVISIBLE rather than GONE, so the mark keeps its space and titles
        // do not shift when selection changes.
        helper.setVisible(R.id.img_org_selected,item.isChecked);

    }

}
