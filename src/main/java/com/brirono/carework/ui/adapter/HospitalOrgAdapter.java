/*
 * Lists OrgBean organizations in item_hospital_org with their full name. The selected mark is
 * shown only when isChecked is true.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.OrgBean;

public class HospitalOrgAdapter extends BaseQuickAdapter<OrgBean, BaseViewHolder> {
    public HospitalOrgAdapter(Context context) {
        super(R.layout.item_hospital_org);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgBean item) {
        helper.setText(R.id.tv_org_name, item.fullName);
        // When isChecked is false the mark is hidden but its space is kept.
        helper.setVisible(R.id.img_org_selected, item.isChecked);
    }
}
