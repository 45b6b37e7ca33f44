/*
 * Binds AddressBean rows into item_address. The default marker depends on isCheck, and the full
 * address is province, city, district and street joined with no separator. Delete taps on img_del
 * reach the host's child-click listener.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.AddressBean;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public AddressAdapter(Context context) {
        super(R.layout.item_address);
        // Registering img_del makes its taps go to the child-click callback instead of the row's
        // item click.
        addChildClickViewIds(R.id.img_del);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        ImageView mImgIsDefault = helper.getView(R.id.img_is_default);
        if (item.isCheck()) {
            mImgIsDefault.setImageResource(R.drawable.address_default);
        } else {
            mImgIsDefault.setImageResource(R.drawable.address_default_no);
        }

        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_phone, item.getPhone())
                .setText(R.id.tv_address_info, item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
    }
}
