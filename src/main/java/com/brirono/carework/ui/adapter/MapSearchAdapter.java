/*
 * Lists AMap PoiItem search results in item_hospital_org. Each row shows province, city, district
 * (getAdName) and business area joined with no separator, and the selected mark is always hidden.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;

public class MapSearchAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    public MapSearchAdapter(Context context) {
        super(R.layout.item_hospital_org);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_org_name, item.getProvinceName()
                + item.getCityName() + item.getAdName() + item.getBusinessArea());
        helper.setVisible(R.id.img_org_selected, false);
    }
}
