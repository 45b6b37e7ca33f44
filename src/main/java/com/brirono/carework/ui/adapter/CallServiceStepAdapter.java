/*
 * Shows each call step as one line in item_call_service_step. The line is creteaTime followed
 * directly by content, with no separator.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.ServiceCallDetailBean;

/**
 *  * 描述：呼叫流程
 */
public class CallServiceStepAdapter  extends BaseQuickAdapter<ServiceCallDetailBean.CallStep, BaseViewHolder> {

    public CallServiceStepAdapter(Context context) {
        super(R.layout.item_call_service_step);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCallDetailBean.CallStep item) {
        helper.setText(R.id.tv_step_content_info,item.creteaTime+item.content);
    }
}
