/*
 * Lists the task records of one order day, showing note, time, content, frequency, a confirm
 * button and an appraise button for each. Confirming or appraising sends a POST through EasyHttp,
 * tied to the owning activity, which also shows and hides a loading dialog around the call. On
 * success the bean is updated in memory and an order_detail_confirm MessageEvent is posted on the
 * default EventBus; on failure the server message or exception text is shown as a toast. Both
 * activity and orderDate must be set on the adapter before the buttons are used.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.bean.MissionRecordBean;
import com.brirono.carework.common.MyApplication;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.OrderDetailTaskConfirmApi;
import com.brirono.carework.http.request.OrderDetailTaskConfirmAppraiseApi;
import com.brirono.carework.ui.activity.OrderDayTaskDetailActivity;
import com.brirono.carework.ui.dialog.InputDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TaskDetailAdapter extends BaseQuickAdapter<MissionRecordBean, BaseViewHolder> {

    /**
     * Used as the dialog host, as the EasyHttp lifecycle owner and for showDialog/hideDialog, so
     * tapping confirm or appraise requires it to be non-null.
     */
    public OrderDayTaskDetailActivity activity;
    /**
     * Sent unchanged with both the confirm and the appraise requests, alongside the task id.
     */
    public String orderDate;

    /**
     * The context argument is not stored; getContext() is not used, since dialogs and requests go
     * through the activity field.
     */
    public TaskDetailAdapter(Context context) {
        super(R.layout.item_task_detail_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, MissionRecordBean item) {

        helper.setText(R.id.tv_remark, item.getNote());
        helper.setText(R.id.tv_time, item.getRecordTime());
        helper.setText(R.id.tv_content, item.getContent());

        // A null frequency clears the text, because recycled rows would otherwise keep the
        // previous record's value; a number is converted by string concatenation.
        if (item.getFrequency() == null) {
            helper.setText(R.id.tv_pl, "");
        } else {
            helper.setText(R.id.tv_pl, item.getFrequency() + "");
        }

        // A taskFinish of 0 makes the button confirmable; any other value shows the confirmed
        // label with no action.
        if (item.taskFinish == 0) {
            helper.setVisible(R.id.tv_confirm, true);
            helper.setText(R.id.tv_confirm, "确认");
            helper.getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmOrderDetailTask(item);
                }
            });
        } else {
            helper.setVisible(R.id.tv_confirm, true);
            helper.setText(R.id.tv_confirm, "用户已确认");
            // Clearing the listener matters because views are recycled, and a holder last bound to
            // an unconfirmed record would otherwise keep sending confirm requests.
            helper.getView(R.id.tv_confirm).setOnClickListener(null);
        }
        // Both branches open the same dialog; only the label differs, and an existing appraisal is
        // prefilled so it can be edited and resent.
        if (!TextUtils.isEmpty(item.getAppraise())) {
            helper.setText(R.id.tv_appraise, "用户已评价");
            helper.getView(R.id.tv_appraise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPjDialog(item);
                }
            });
        } else {
            helper.setText(R.id.tv_appraise, "评价");
            helper.getView(R.id.tv_appraise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPjDialog(item);
                }
            });
        }
    }

    /**
     * Builds an input dialog prefilled with the current appraisal; a non-empty entry is passed to
     * appraiseOrder, while cancel does nothing.
     */
    private void showPjDialog(MissionRecordBean item) {
        new InputDialog.Builder(activity)
                .setTitle("请评价服务内容")
                .setContent(item.getAppraise())
                .setHint("请输入评价")
                .setConfirm(MyApplication.getInstance().getString(R.string.common_confirm))
                .setCancel(MyApplication.getInstance().getString(R.string.common_cancel))
                .setCanceledOnTouchOutside(false)
                .setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        // Blank input is refused with a toast and no request is sent.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show("请输入评价内容");
                            return;
                        }
                        appraiseOrder(item, content);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * Parses both strings with the pattern yyyy-MM-dd HH:mm:ss and splits their difference into
     * days, hours, minutes and seconds, returning only the minute and second parts.
     */
    private String timeDiff(String nowStr, String startStr) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = null;
        Date date = null;

        try {
            // 将指定时间字符串转化为Date对象
            now = df.parse(nowStr);
            date = df.parse(startStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Worked example: a gap of 3,725,000 ms gives day 0, hour 1, min 62 − 60 = 2 and s 3725 −
        // 3600 − 120 = 5, so the result is "2分5秒", and the hour is not included in the text.
        long l = now.getTime() - date.getTime();
        long day = l / (24 * 60 * 60 * 1000);// 计算差多少天
        long hour = l / (60 * 60 * 1000) - day * 24;// 计算差多少小时
        long min = l / (60 * 1000) - day * 24 * 60 - hour * 60;// 计算差多少分钟
        long s = l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;// 计算差多少秒
        return min + "分" + s + "秒";
    }

    /**
     * Sends the record's idTask and the adapter's orderDate to mark the task confirmed.
     */
    private void confirmOrderDetailTask(MissionRecordBean item) {
        OrderDetailTaskConfirmApi orderDetailTaskConfirmApi = new OrderDetailTaskConfirmApi();
        orderDetailTaskConfirmApi.idTask = item.idTask;
        orderDetailTaskConfirmApi.orderDate = orderDate;
        // The loading dialog is opened before the request and closed first thing in both onSucceed
        // and onFail, so it closes whichever way the call ends.
        activity.showDialog();
        EasyHttp.post(activity)
                .api(orderDetailTaskConfirmApi)
                .request(new OnHttpListener<HttpData<Boolean>>() {

                    @Override
                    public void onSucceed(HttpData<Boolean> response) {
                        activity.hideDialog();
                        if (response.isSuccess()) {
                            // Only the in-memory bean changes; the row is not rebound here, and
                            // the event is posted with an empty bundle for any subscriber to react
                            // to.
                            item.setUserConfirmStatus(1);
                            MessageEvent messageEvent = new MessageEvent(MessageEvent.order_detail_confirm);
                            Bundle bundle = new Bundle();
                            messageEvent.bundle = bundle;
                            EventBus.getDefault().post(messageEvent);
                        } else {
                            // A reply that arrives but is not a success shows the server's message
                            // and leaves the bean as it was.
                            ToastUtils.show(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        activity.hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Sends the appraisal text together with idTask, orderDate and the record's id as orderId.
     */
    private void appraiseOrder(MissionRecordBean item, String appraise) {
        OrderDetailTaskConfirmAppraiseApi orderDetailTaskConfirmAppraiseApi = new OrderDetailTaskConfirmAppraiseApi();
        orderDetailTaskConfirmAppraiseApi.idTask = item.idTask;
        orderDetailTaskConfirmAppraiseApi.orderDate = orderDate;
        orderDetailTaskConfirmAppraiseApi.appraise = appraise;
        orderDetailTaskConfirmAppraiseApi.orderId = item.id;
        activity.showDialog();
        EasyHttp.post(activity)
                .api(orderDetailTaskConfirmAppraiseApi)
                .request(new OnHttpListener<HttpData<Boolean>>() {

                    @Override
                    public void onSucceed(HttpData<Boolean> response) {
                        activity.hideDialog();
                        if (response.isSuccess()) {
                            // The new appraisal is stored on the bean only after the server
                            // confirms it, then the same order_detail_confirm event is posted.
                            item.setAppraise(appraise);
                            MessageEvent messageEvent = new MessageEvent(MessageEvent.order_detail_confirm);
                            Bundle bundle = new Bundle();
                            messageEvent.bundle = bundle;
                            EventBus.getDefault().post(messageEvent);
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        activity.hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
