/*
 * Shows one employee document image per row. Picasso loads getPathFull, sized to 120 by 120
 * pixels, with title_default shown while loading.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.TUploadpathQueryVo;
import com.squareup.picasso.Picasso;

/**
 *  * 描述：员工证件显示
 */
public class EmployeeDetailAdapter extends BaseQuickAdapter<TUploadpathQueryVo, BaseViewHolder> {
    public EmployeeDetailAdapter(Context context) {
        super(R.layout.item_employee);
    }

    @Override
    protected void convert(BaseViewHolder helper, TUploadpathQueryVo item) {
        ImageView img_detail_info = helper.getView(R.id.img_detail_info);
        // Picasso is used here rather than the GlideApp used by other adapters, so its own cache
        // and loading rules apply.
        Picasso.get()
                .load(item.getPathFull())
                .resize(120, 120)
                .placeholder(R.drawable.title_default)
                .into(img_detail_info);
    }


}
