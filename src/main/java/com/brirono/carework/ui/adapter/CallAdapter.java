/*
 * Holds CallBean items for a list, inflating item_address for each row. convert sets no view from
 * the item.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.CallBean;

/**
 *  * 描述：呼叫list
 */
public class CallAdapter   extends BaseQuickAdapter<CallBean, BaseViewHolder> {

    public CallAdapter(Context context) {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallBean item) {

    }
}
