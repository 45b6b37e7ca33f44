/*
 * Robolectric tests of the order list, order detail and daily task screens: searching, cancelling,
 * appraising, changing the bed, transferring department, and confirming and rating a day's task.
 * orders and orderList log in, open order management and wait for the first page. search narrows
 * the list to one order and open goes to that order's detail. rows resolves to whichever task or
 * order list the activity has, so row() works on both screens. The static dialog, pick and root
 * helpers are also used by PayContractTest.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.brirono.carework.ui.activity.*;
import com.brirono.carework.ui.adapter.OrderAdapter;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** 订单：列表与搜索、取消、评价、改床位、转科室、确认某天的任务 */
public class OrderTest extends Harness {

    /** 我的 → 订单管理；orderNo 不为空时搜索它，只剩这一行 */
    private OrderListActivity orders(String orderNo) {
        // Seven orders are expected on the first page of the default data.
        OrderListActivity list = orderList(7);
        if (orderNo != null) search(list, orderNo);
        return list;
    }

    /** 我的 → 订单管理，等第一页的 count 行 */
    private OrderListActivity orderList(int count) {
        HomeActivity home = login();
        click(home, R.id.home_me);
        click(home, R.id.tv_order_manager);
        OrderListActivity list = next(home, OrderListActivity.class);
        // The wait is on the adapter's item count, so the call returns only once exactly count
        // rows are bound.
        waitUntil("orders", () -> rows(list).getAdapter().getItemCount() == count);
        return list;
    }

    private static void search(OrderListActivity list, String orderNo) {
        type(list, R.id.et_search_key, orderNo);
        click(list, R.id.tv_select_search);
        // The wait checks the adapter's data list rather than its item count. settle then lays out
        // the single row so that row(list, 0) finds a view holder.
        waitUntil("search " + orderNo, () -> ((OrderAdapter) rows(list).getAdapter()).getData().size() == 1);
        settle();
    }

    private static RecyclerView rows(Activity a) {
        View tasks = a.findViewById(R.id.rv_task_list);
        // OrderDayTaskDetailActivity has rv_task_list, while the order screens fall back to
        // rv_order_list.
        return (RecyclerView) (tasks != null ? tasks : a.findViewById(R.id.rv_order_list));
    }

    private static View row(Activity list, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // settle or wait before using it.
        return rows(list).findViewHolderForAdapterPosition(i).itemView;
    }

    private static OrderDetailActivity open(OrderListActivity list) {
        row(list, 0).performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        // orderBean is filled once the detail has loaded, and tests read it directly to check
        // changes.
        waitUntil("detail", () -> detail.orderBean != null);
        return detail;
    }

    /** 显示着的、含 id 这个视图的对话框 */
    static Dialog dialog(int id) {
        // The dialog must be the latest one, be showing and contain the given view; otherwise a
        // dismissed or unrelated dialog could be returned.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** 在选择对话框里选第 position 项并确定 */
    static void pick(int position) {
        Dialog d = dialog(R.id.lv_select_list);
        ListView list = d.findViewById(R.id.lv_select_list);
        // getChildAt counts only laid-out children, so position must be a visible row of the list.
        list.performItemClick(list.getChildAt(position), position, position);
        d.findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming usually starts a request, so settle lets its result reach the screen.
        settle();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String status(Activity detail) {
        return text(root(detail), R.id.tv_order_status);
    }

    @Test
    public void listShowsOrdersAndSearchNarrowsThem() {
        OrderListActivity list = orders(null);
        View third = row(list, 2);
        // Row index 2 is the third order. Its process button opens ContractWaitActivity with
        // orderId 3, and its cancel button is shown.
        assertEquals("CW2026000003", text(third, R.id.tv_order_name));
        assertEquals("沟通中", text(third, R.id.tv_status));
        assertTrue(third.findViewById(R.id.tv_order_cancle).isShown());
        third.findViewById(R.id.tv_order_process).performClick();
        assertEquals(3, next(list, ContractWaitActivity.class).getIntent().getIntExtra("orderId", 0));

        // A finished order shows the order time with its label, the price as ￥3200.0, an appraise
        // button and no cancel button.
        search(list, "CW2020040804");
        View row = row(list, 0);
        assertEquals("下单时间2020-04-08 14:00:00", text(row, R.id.tv_time));
        assertEquals("服务结束", text(row, R.id.tv_status));
        assertEquals("￥3200.0", text(row, R.id.tv_money));
        assertEquals("评价", text(row, R.id.tv_order_appraise));
        assertFalse(row.findViewById(R.id.tv_order_cancle).isShown());
    }

    @Test
    public void cancelAsksFirstThenShowsTheNewStatus() {
        OrderListActivity list = orders("CW2026000001");
        row(list, 0).findViewById(R.id.tv_order_cancle).performClick();
        // Cancel first asks in a message dialog, and only confirming sends the request.
        Dialog ask = dialog(R.id.tv_message_message);
        assertTrue(shows(ask.getWindow().getDecorView(), "是否确认要取消订单"));
        ask.findViewById(R.id.tv_dialog_confirm).performClick();
        // The list row changes to the cancelled status, and the detail opened afterwards must
        // match it.
        waitUntil("cancelled", () -> shows(rows(list), "用户取消"));
        assertEquals("取消成功", lastToast());
        assertEquals("用户取消", status(open(list)));
    }

    @Test
    public void cancelDialogsCancelKeepsTheOrder() {
        OrderListActivity list = orders("CW2026000001");
        row(list, 0).findViewById(R.id.tv_order_cancle).performClick();
        // Choosing the dialog's cancel button sends nothing, so both the row and the detail keep
        // the original status.
        dialog(R.id.tv_message_message).findViewById(R.id.tv_dialog_cancel).performClick();
        settle();
        assertEquals("待分配", text(row(list, 0), R.id.tv_status));
        assertEquals("待分配", status(open(list)));
    }

    @Test
    public void appraiseThenChangeOnce() {
        OrderListActivity list = orders("CW2020040804");
        row(list, 0).findViewById(R.id.tv_order_appraise).performClick();
        OrderAppraiseActivity appraise = next(list, OrderAppraiseActivity.class);
        ((RatingBar) appraise.findViewById(R.id.rb_appraise_level)).setRating(3f);
        type(appraise, R.id.et_appraise_content, "护工很细心");
        click(appraise, R.id.btn_confirm);
        waitUntil("appraised", appraise::isFinishing);
        // After appraising, the list reloads and the button text changes to "修改评价".
        waitUntil("list reloaded", () -> shows(rows(list), "修改评价"));
        settle();
        OrderDetailActivity detail = open(list);
        assertEquals("一般满意", text(root(detail), R.id.tv_level_info));
        assertEquals("护工很细心", text(root(detail), R.id.tv_appraise_detail));
        click(detail, R.id.tv_appraise);
        // Changing an appraisal asks first; after confirming, the appraise screen's button reads
        // "提交修改".
        dialog(R.id.tv_message_message).findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("提交修改", text(root(next(detail, OrderAppraiseActivity.class)), R.id.btn_confirm));
    }

    @Test
    public void changeBedOfAnOrderBeforeSigning() {
        OrderDetailActivity detail = open(orders("CW2026000007"));
        View root = root(detail);
        // Paid and unpaid amounts share one text view, separated by a newline.
        assertEquals("已付金额：￥500.00 \n待付金额：￥4300.00", text(root, R.id.tv_order_money));
        assertEquals("床位号：03", text(root, R.id.tv_bedno));
        click(detail, R.id.tv_modify_bed);
        // The first bed, 01, replaces 03, and both the label and detail.orderBean must change.
        pick(0);
        waitUntil("bed changed", () -> "床位号：01".equals(text(root, R.id.tv_bedno)) && "01".equals(detail.orderBean.getBedNo()));
    }

    @Test
    public void transferToAnotherBed() {
        OrderDetailActivity detail = open(orders("CW2026000005"));
        click(detail, R.id.tv_zks);
        ZksActivity zks = next(detail, ZksActivity.class);
        // The group is picked first, then the bed, each taking item 0.
        click(zks, R.id.layout_group);
        pick(0);
        click(zks, R.id.layout_bed);
        pick(0);
        click(zks, R.id.btn_confirm);
        waitUntil("transferred", zks::isFinishing);
        // After the transfer screen finishes, the detail reloads; the wait is on orderBean and the
        // labels are checked afterwards.
        waitUntil("detail reloaded", () -> "01".equals(detail.orderBean.getBedNo()));
        assertEquals("科室：妇产科", text(root(detail), R.id.tv_keshi));
        assertEquals("床位号：01", text(root(detail), R.id.tv_bedno));
    }

    @Test
    public void confirmAndRateTodaysTaskFromTheCalendar() {
        OrderDetailActivity detail = open(orders("CW2026000005"));
        ArrayList<View> days = new ArrayList<>();
        // Calendar days are found by a content description that is today's date as yyyy-MM-dd, and
        // the first match is tapped.
        detail.findViewById(R.id.miui9Calendar).findViewsWithText(days, new LocalDate().toString("yyyy-MM-dd"), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        days.get(0).performClick();
        OrderDayTaskDetailActivity tasks = next(detail, OrderDayTaskDetailActivity.class);
        // Four tasks are expected for today; settle lays out their rows before row 0 is used.
        waitUntil("tasks", () -> rows(tasks).getAdapter().getItemCount() == 4);
        settle();
        row(tasks, 0).findViewById(R.id.tv_confirm).performClick();
        // Confirming changes the button text of the same row to "用户已确认".
        waitUntil("confirmed", () -> "用户已确认".equals(text(row(tasks, 0), R.id.tv_confirm)));
        row(tasks, 0).findViewById(R.id.tv_appraise).performClick();
        // Rating a task opens an input dialog, and its text goes with the confirm.
        Dialog input = dialog(R.id.et_input_message);
        ((EditText) input.findViewById(R.id.et_input_message)).setText("很准时");
        input.findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil("rated", () -> "用户已评价".equals(text(row(tasks, 0), R.id.tv_appraise)));
    }

    @Test
    public void homeTipOpensTheReportedOrderAndDay() {
        HomeActivity home = login();
        waitUntil("tip", () -> home.findViewById(R.id.tv_service_confirm_tips).isShown());
        click(home, R.id.tv_service_confirm_tips);
        OrderDayTaskDetailActivity tasks = next(home, OrderDayTaskDetailActivity.class);
        // The home tip opens the day tasks of order 5 for today's date.
        assertEquals(5, tasks.getIntent().getIntExtra("orderId", 0));
        assertEquals("服务日期：" + new LocalDate().toString("yyyy-MM-dd"), text(root(tasks), R.id.tv_task_date));
    }

    /** 断网：订单加载更多失败的那一页联网后补上；详情没取到时点付款只提示 */
    @Test
    public void ordersThroughANetworkFailure() throws Exception {
        // Extra rows are added so that the first page shows 10 orders and the full list 12.
        copyRows("orders", 2, 5);
        OrderListActivity list = orderList(10);
        RecyclerView rows = rows(list);
        // The next page fails while offline and is loaded once back online, until 12 rows are
        // shown.
        failedPageLoadsAgain(rows, () -> rows.getAdapter().getItemCount() == 12);

        search(list, "CW2026000007");
        offline();
        row(list, 0).performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        // Opened offline, the detail gets no order, so continuing to pay only shows an error
        // toast.
        waitUntil("the failure", () -> lastToast().equals("网络连接失败，请检查网络"));
        click(detail, R.id.tv_continue_pay);
        assertEquals("获取订单信息异常,请退出重试", lastToast());
    }
}
