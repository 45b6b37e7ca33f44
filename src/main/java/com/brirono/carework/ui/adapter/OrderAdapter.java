/*
 * Binds order summaries into rows of the order list, showing creation time, status text, signed
 * price and order number, and showing or hiding the process, appraise and cancel buttons for each
 * row. A row tap opens the order detail screen, and the process button opens the contract-wait
 * screen. The appraise button opens the appraisal screen directly, or first asks for confirmation
 * when its label marks a modification. The cancel button confirms through a dialog and then posts
 * a cancel request; on success the order's status is rewritten in place and only that row is
 * redrawn. The constructor casts its Context to OrderListActivity, so the adapter can only be
 * built from that activity.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.OrderBean;
import com.brirono.carework.bean.OrderStatus;
import com.brirono.carework.common.MyApplication;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.CancleOrderApi;
import com.brirono.carework.ui.activity.ContractWaitActivity;
import com.brirono.carework.ui.activity.OrderAppraiseActivity;
import com.brirono.carework.ui.activity.OrderDetailActivity;
import com.brirono.carework.ui.activity.OrderListActivity;
import com.brirono.carework.ui.dialog.MessageDialog;
import com.brirono.carework.util.DateUtils;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    /**
     * Passed to EasyHttp.post so the cancel request is bound to the hosting list activity.
     */
    private   OrderListActivity orderListActivity;
    public OrderAdapter(Context context) {
        super(R.layout.item_order);
        orderListActivity = (OrderListActivity) context;
    }


    RequestOptions options = new RequestOptions().placeholder(R.drawable.default_avatar)
            .fallback(R.drawable.default_avatar)
            .error(R.drawable.default_avatar);

    /**
     * Runs on every bind, including recycled holders. For that reason every view state is set in
     * both branches, and listeners are replaced so that they capture the current item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final OrderBean item) {

        helper.setText(R.id.tv_time,"下单时间"+ DateUtils.dateFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_status, OrderStatus.getOrderStats(item.getOrderStatus()));
        // The price goes through Double.toString, so 12.5 shows as "￥12.5" and 100 shows as
        // "￥100.0".
        helper.setText(R.id.tv_money, "￥"+item.getSignPrice().doubleValue());
        helper.setText(R.id.tv_order_name, item.getOrderNo());
        // Status 7 is the only status drawn in orange; every other status uses the dimmer color.
        if (item.getOrderStatus()==7){
            helper.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.orange));
        }else {
            helper.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.black35));
        }
        TextView tv_order_appraise= helper.getView(R.id.tv_order_appraise);
        // The label depends on earlier appraisals: an appraiseCount of 0 gives "评价", and 1 or more
        // gives "修改评价". The click handler below reads this label back.
        if (item.showAppraise()){
            if (item.getAppraiseCount()>0){
                helper.setText(R.id.tv_order_appraise, "修改评价");
            }else {
                helper.setText(R.id.tv_order_appraise, "评价");
            }
            helper.setGone(R.id.tv_order_appraise,false);
        }else {
            helper.setGone(R.id.tv_order_appraise,true);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new Intent carrying the item's id, order number, appraisal
                // count and status as extras.
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("orderId",item.getId());
                intent.putExtra("orderNo",item.getOrderNo());
                intent.putExtra("appraiseCount",item.getAppraiseCount());
                intent.putExtra("orderStatus",item.getOrderStatus());
                getContext().startActivity(intent);
            }
        });
        //签约未完成
        if (item.showProcess()) {
            // Visibility is set in both branches because a recycled holder may still show the
            // previous row's state.
            helper.getView(R.id.tv_order_process).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_order_process).setVisibility(View.GONE);
        }
        helper.getView(R.id.tv_order_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ContractWaitActivity.class);
                intent.putExtra("orderId",item.getId());
                getContext().startActivity(intent);
            }
        });
        //待评价
        helper.getView(R.id.tv_order_appraise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is made from the label text set during bind, not from appraiseCount.
                // If the label wording changes, it must still contain "修改", or the confirmation
                // dialog is skipped.
                if(tv_order_appraise.getText().toString().contains("修改")){
                    new MessageDialog.Builder(getContext()).setTitle("").setMessage("订单评价只能修改一次请确认")
                            .setConfirm(MyApplication.getInstance().getResources().getString(R.string.common_confirm))
                            .setCancel(MyApplication.getInstance().getResources().getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    gotoAppraiseActivity(item);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            }).show();
                }else {
                    gotoAppraiseActivity(item);
                }

            }
        });
        // The cancel button is hidden only when the status description equals one of the listed
        // texts. Any other description shows it, including null, because TextUtils.equals with a
        // null side is false here.
        if (TextUtils.equals("服务结束",item.getOrderStatusDesc())
        ||TextUtils.equals("订单失效",item.getOrderStatusDesc())
        ||TextUtils.equals("用户取消",item.getOrderStatusDesc())
        ||TextUtils.equals("订单取消",item.getOrderStatusDesc())
        ||TextUtils.equals("订单取消",item.getOrderStatusDesc())
            ){
            helper.setGone(R.id.tv_order_cancle,true);
        }else {
            helper.setGone(R.id.tv_order_cancle,false);
        }
        helper.getView(R.id.tv_order_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from getItemPosition at click time, which looks the item up
                // in the current data instead of using the bind-time index.
                showConfirmDialog(item,item.getId(),getItemPosition(item));
            }
        });

    }
//去评价
    private void gotoAppraiseActivity(OrderBean item) {
        // Shared by both appraise paths, with or without the confirmation dialog, so both send the
        // same three extras.
        Intent intent = new Intent(getContext(), OrderAppraiseActivity.class);
        intent.putExtra("orderId",item.getId());
        intent.putExtra("orderNo",item.getOrderNo());
        intent.putExtra("appraiseCount",item.getAppraiseCount());
        getContext().startActivity(intent);
    }

    /**
     * Public and callable without the dialog. On a TRUE result, status 1 becomes 13 and every
     * other status becomes 17. For example, an order at status 4 becomes 17. notifyItemChanged
     * then rebinds the row, so the status text, color and cancel visibility are recomputed from
     * the new value.
     */
    public  void cancleOrder(OrderBean orderBean,int orderId,int position){
        CancleOrderApi cancleOrderApi = new CancleOrderApi();
        cancleOrderApi.id= orderId;
        EasyHttp.post(orderListActivity).api(cancleOrderApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                // Boolean.TRUE.equals treats null data the same as FALSE, so the server message is
                // shown in both cases.
                if (Boolean.TRUE.equals(result.getData())) {
                    ToastUtils.show("取消成功");
                    if (orderBean.getOrderStatus()==1){
                        orderBean.setOrderStatus(13);
                    }else {
                        orderBean.setOrderStatus(17);
                    }

                    notifyItemChanged(position);

                } else {
                    ToastUtils.show(result.getMsg());
                }
            }
            @Override
            public void onFail(Exception e) {
                // Network and parsing failures only show a toast; the order and the row stay
                // unchanged.
                ToastUtils.show(e.getMessage());
            }
        });
    }
    /**
     * Only the confirm button starts the request; the cancel button just closes the dialog.
     */
    private void showConfirmDialog(OrderBean orderBean,int orderId,int position) {
        new MessageDialog.Builder(getContext()).setTitle("").setMessage("是否确认要取消订单")
                .setConfirm(MyApplication.getInstance().getResources().getString(R.string.common_confirm))
                .setCancel(MyApplication.getInstance().getResources().getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        cancleOrder(orderBean,orderId,position);
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }
}
