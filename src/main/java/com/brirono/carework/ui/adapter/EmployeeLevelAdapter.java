/*
 * Lists EmployeeLevelAgeBean options in the item_hospital_org layout. It shows the name, plus the
 * selected mark only when isCheck is true.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.EmployeeLevelAgeBean;

public class EmployeeLevelAdapter extends BaseQuickAdapter<EmployeeLevelAgeBean, BaseViewHolder> {
    public EmployeeLevelAdapter(Context context) {
        super(R.layout.item_hospital_org);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeeLevelAgeBean item) {
        helper.setText(R.id.tv_org_name, item.name);
        // setVisible(false) hides the mark but keeps its space, so rows stay aligned.
        helper.setVisible(R.id.img_org_selected, item.isCheck);
    }
}
