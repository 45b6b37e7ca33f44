/*
 * Robolectric tests of payment and contracts. payOrder2 searches the unpaid order 2 and confirms
 * the pay dialog; result reads the pay result screen. contractList and contractForm walk from the
 * contract list through signing progress and contract text to the personal details form. The
 * fields keep the screens and the order as they were before a flow, so a test can check them
 * afterwards. The static dialog, pick and root helpers come from OrderTest.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brirono.carework.OrderTest.dialog;
import static com.brirono.carework.OrderTest.pick;
import static com.brirono.carework.OrderTest.root;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirono.carework.bean.OrderBean;
import com.brirono.carework.ui.activity.*;
import com.brirono.carework.ui.adapter.OrderAdapter;
import com.google.gson.JsonObject;
import com.jpay.wxpay.JPay;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 支付订单、支付结果、合同 */
public class PayContractTest extends Harness {

    /**
     * Set by payOrder2 so that a test can read the list again after the detail screen finishes.
     */
    private OrderListActivity list;
    /**
     * A copy of order 2 as it was at search time, before any payment.
     */
    private OrderBean searched;
    /**
     * Set by contractList; later used to refresh the list and search it.
     */
    private ContractListActivity contracts;

    /** 我的 → 订单管理 → 搜索订单 2（待支付）→ 详情 → 预付款 → 支付对话框里选微信支付 */
    private OrderDetailActivity payOrder2() {
        HomeActivity home = login();
        click(home, R.id.home_me);
        click(home, R.id.tv_order_manager);
        list = next(home, OrderListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_order_list);
        OrderAdapter adapter = (OrderAdapter) rows.getAdapter();
        // The wait is on the adapter's data size: seven orders before the search and one after it.
        waitUntil("orders", () -> adapter.getData().size() == 7);
        type(list, R.id.et_search_key, "CW2026000002");
        click(list, R.id.tv_select_search);
        waitUntil("order 2", () -> adapter.getData().size() == 1);
        settle();
        searched = adapter.getItem(0);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitUntil("detail", () -> detail.orderBean != null);
        // An unpaid order offers the deposit, and the dialog then shows order 2 and 500.00.
        assertEquals("预付款", text(root(detail), R.id.tv_continue_pay));
        click(detail, R.id.tv_continue_pay);
        Dialog pay = dialog(R.id.btn_confirm_pay);
        assertEquals("CW2026000002", text(pay.getWindow().getDecorView(), R.id.tv_order_no));
        assertEquals("500.00", text(pay.getWindow().getDecorView(), R.id.tv_money));
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        return detail;
    }

    private static PayResultActivity result(Activity from, String status) {
        // peekNextStartedActivity leaves the started intent in place, so next can still take it.
        waitUntil("pay answer", () -> shadowOf(from).peekNextStartedActivity() != null);
        PayResultActivity result = next(from, PayResultActivity.class);
        View root = root(result);
        assertEquals(status, text(root, R.id.tv_pay_status));
        // The result screen loads its voucher list, which is expected to include a pending entry.
        waitUntil("vouchers", () -> shows(root, "待支付"));
        return result;
    }

    /** 我的 → 我的合同，等第一页的 count 份合同列出 */
    private RecyclerView contractList(int count) {
        HomeActivity home = login();
        click(home, R.id.home_me);
        click(home, R.id.tv_my_hetong);
        contracts = next(home, ContractListActivity.class);
        RecyclerView rows = contracts.findViewById(R.id.rv_order_list);
        // settle after the count check lays out rows so that callers can get view holders.
        waitUntil("contracts", () -> rows.getAdapter().getItemCount() == count);
        settle();
        return rows;
    }

    /** 我的 → 我的合同 → 最新的合同 3（沟通中）→ 签约进度、催单 → 查看合同 → 确认个人信息 */
    private ContractConfrimPersonInfoActivity contractForm() {
        RecyclerView rows = contractList(4);
        // The first row is the newest contract, number 3.
        assertTrue(shows(rows.findViewHolderForAdapterPosition(0).itemView, "张建华"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ContractWaitActivity wait = next(contracts, ContractWaitActivity.class);
        RecyclerView steps = wait.findViewById(R.id.rv_order_list);
        // Signing progress is at step 1: that step's text is theme green and step 2 is not.
        waitUntil("steps", () -> wait.findViewById(R.id.btn_look_tract).isShown() && step(steps, 1) == wait.getColor(R.color.green_theme));
        assertTrue(step(steps, 2) != wait.getColor(R.color.green_theme));
        // Urging shows a message dialog; it is dismissed so that the later dialog(...) calls do
        // not find it again.
        click(wait, R.id.btn_register_commit);
        assertTrue(shows(dialog(R.id.tv_message_message).getWindow().getDecorView(), "已通知后台跟进情况，请耐心等待"));
        ShadowDialog.getLatestDialog().dismiss();
        click(wait, R.id.btn_look_tract);
        ContractLookActivity look = next(wait, ContractLookActivity.class);
        waitUntil("contract text", () -> shows(root(look), "医院陪护服务合同（待确认）"));
        ((CheckBox) look.findViewById(R.id.cb_check_content)).setChecked(true);
        click(look, R.id.btn_register_commit);
        return next(look, ContractConfrimPersonInfoActivity.class);
    }

    /** 签约进度第 i 步的文字颜色（打勾的步骤为主题绿） */
    private static int step(RecyclerView steps, int i) {
        RecyclerView.ViewHolder row = steps.findViewHolderForAdapterPosition(i);
        // 0 means the row has no view holder yet, and that value is compared like any other color.
        return row == null ? 0 : ((TextView) row.itemView.findViewById(R.id.tv_track_info)).getCurrentTextColor();
    }

    @Test
    public void wechatPayAnswersUnpaid() {
        OrderDetailActivity detail = payOrder2();
        // Without a test result set, the pay answer is a failure and the detail stays open.
        PayResultActivity result = result(detail, "支付失败");
        View root = root(result);
        assertEquals("￥500.00", text(root, R.id.tv_pay_monety));
        assertEquals("CW2026000002", text(root, R.id.tv_order_no));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void testsOwnPaidAnswerShowsSuccessAndReloadsTheOrder() {
        // setTestResult(true) makes the next pay answer a success, so the detail shows a toast and
        // finishes.
        JPay.setTestResult(true);
        OrderDetailActivity detail = payOrder2();
        waitUntil("pay answer", detail::isFinishing);
        assertEquals("支付成功", lastToast());
        // Paying from detail starts OrderListActivity, which is taken here so later checks go to
        // the earlier list.
        next(detail, OrderListActivity.class);
        // 重新加载的那行带着这次预支付的商户单号，搜索时还没有
        OrderAdapter adapter = (OrderAdapter) ((RecyclerView) list.findViewById(R.id.rv_order_list)).getAdapter();
        assertNull(searched.getOutOrderNo());
        // The reloaded order 2 has a merchant order number that was absent at search time.
        waitUntil("list reloaded", () -> adapter.getItem(0).getOutOrderNo() != null);
        assertEquals("CW2026000002", adapter.getItem(0).getOrderNo());
    }

    @Test
    public void contractFromTheListToTheConfirmation() throws Exception {
        ContractConfrimPersonInfoActivity form = contractForm();
        type(form, R.id.et_contact_name, "王芳");
        type(form, R.id.et_phone, "13800138002");
        click(form, R.id.et_hospital);
        // The second hospital, its first group and its first bed give "01", stored as bedId "201".
        pick(1);
        click(form, R.id.et_hospital_group);
        pick(0);
        click(form, R.id.et_hospital_bedno);
        pick(0);
        View root = root(form);
        assertEquals("江苏省人民医院", text(root, R.id.et_hospital));
        assertEquals("01", text(root, R.id.et_hospital_bedno));
        // The fee is stored exactly as typed, as the string "3600.50".
        type(form, R.id.et_price, "3600.50");
        type(form, R.id.et_contact_remark, "夜间陪护");
        ((CheckBox) form.findViewById(R.id.cb_check_person)).setChecked(true);
        click(form, R.id.btn_confirm_pay);
        // A confirmation comes first, then the pay dialog for order 3 asks 300.00.
        dialog(R.id.tv_message_message).findViewById(R.id.tv_dialog_confirm).performClick();
        Dialog pay = dialog(R.id.btn_confirm_pay);
        assertEquals("CW2026000003", text(pay.getWindow().getDecorView(), R.id.tv_order_no));
        assertEquals("300.00", text(pay.getWindow().getDecorView(), R.id.tv_money));
        pay.dismiss();
        ((SmartRefreshLayout) contracts.findViewById(R.id.rl_status_refresh)).autoRefresh();
        waitUntil("contract list reloaded", () -> shows(contracts.findViewById(R.id.rv_order_list), "王芳"));
        assertTrue(shows(contracts.findViewById(R.id.rv_order_list), "待支付"));
        // Index 2 is the third contract row, the one just confirmed.
        JsonObject stored = table("contracts").get(2);
        assertEquals("3600.50", stored.get("fee").getAsString());
        assertEquals("夜间陪护", stored.get("remark").getAsString());
        assertEquals("201", stored.get("bedId").getAsString());

        // 搜不到的合同显示空视图
        type(contracts, R.id.et_search_key, "没有这份合同");
        click(contracts, R.id.tv_select_search);
        waitUntil("empty view", () -> shows(contracts.findViewById(R.id.rv_order_list), "暂时合同信息"));
    }

    /** 断网：合同加载更多失败的那一页联网后补上；签约进度没取到时查看合同只提示 */
    @Test
    public void contractsThroughANetworkFailure() throws Exception {
        // Extra contracts make a first page of 10 and a full list of 12.
        copyRows("contracts", 1, 8);
        RecyclerView rows = contractList(10);
        failedPageLoadsAgain(rows, () -> rows.getAdapter().getItemCount() == 12);

        offline();
        // After scrolling through later pages, row 0 must be brought back so it has a view holder.
        rows.scrollToPosition(0);
        settle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ContractWaitActivity wait = next(contracts, ContractWaitActivity.class);
        waitUntil("the failure", () -> lastToast().equals("网络连接失败，请检查网络"));
        click(wait, R.id.btn_look_tract);
        assertEquals("获取订单信息异常,请退出重试", lastToast());
        // With no progress loaded, viewing the contract only shows a toast and starts no activity.
        assertNull(shadowOf(wait).getNextStartedActivity());
    }
}
