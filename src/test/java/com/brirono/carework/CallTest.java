/*
 * Robolectric tests for the call tab (home_message) and the call history under Me. The tab picks
 * an in-service hospital order, calls and cancels, and changes the bed. History groups calls under
 * month and day headers and opens a call's steps. Other tests cover a logged-out user, an account
 * with no in-service order, a transfer of another order, and a history page that failed to load.
 * Some tests edit the test server's tables through table() and copyRows() before login, so the app
 * loads the changed data.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.LoginIndexActivity;
import com.brirono.carework.ui.activity.LoginWithPhoneActivity;
import com.brirono.carework.ui.activity.ServiceCallDetailActivity;
import com.brirono.carework.ui.activity.ServiceCallListActivity;
import com.brirono.carework.ui.activity.ZksActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** 呼叫服务人员到床边（首页“呼叫”标签）和历史呼叫 */
public class CallTest extends Harness {

    /** 自动选中第一个服务中的订单；呼叫 → 呼叫中，取消 → 已取消，再呼叫；修改床号跳过无编号的床 */
    @Test
    public void callCancelRecallAndChangeBed() {
        // Logging in first is required; without it the tab redirects to login, as
        // loggedOutOpensLogin shows.
        HomeActivity home = login();
        click(home, R.id.home_message);
        View root = home.getWindow().getDecorView();
        // The title joins department, bed and patient with underscores. It fills only after the
        // order loads, hence the wait.
        waitUntil("the order picked", () -> text(root, R.id.tv_service_call_title).equals("妇产科_02_张三"));
        assertEquals("张三", text(root, R.id.tv_patient_name));
        assertEquals("您的床号：02号床", text(root, R.id.tv_bed_info));

        click(home, R.id.btn_call);
        // The page shows the waiting text only after the call request succeeds.
        waitUntil("calling", () -> shows(root, "等待分配服务人员"));
        assertEquals("呼叫成功", lastToast());
        assertTrue(shows(root, "呼叫中,请您耐心等待"));

        click(home, R.id.btn_cancal);
        waitUntil("cancelled", () -> lastToast().equals("取消成功"));
        // Two waits are needed: the toast comes from the cancel response, while the button label
        // changes only when the page next polls.
        waitUntil("the poll sees it cancelled", () -> text(root, R.id.btn_cancal).equals("重新呼叫"));
        // After cancelling, the call content is no longer shown.
        assertFalse(home.findViewById(R.id.call_content).isShown());

        click(home, R.id.btn_call);
        waitUntil("calling again", () -> shows(root, "等待分配服务人员"));

        // 科室 11 的第一张床没有编号：选择框里预选 02，选 01 得到 01 号床
        click(home, R.id.btn_timeout_return);
        // The bed picker opens after its data loads, so the test waits for a dialog that contains
        // the list.
        click(home, R.id.tv_modify_bed_num);
        waitUntil("the bed picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView beds = dialog.findViewById(R.id.lv_select_list);
        // Position 1 is preselected: the current bed is 02, and the unnumbered first bed is not
        // listed.
        assertEquals(1, beds.getCheckedItemPosition());
        // Index 0 is bed 01 here, and its child view is passed with the click.
        beds.performItemClick(beds.getChildAt(0), 0, 0);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil("the new bed", () -> text(root, R.id.tv_bed_info).equals("您的床号：01号床"));
        // Changing the bed also changes the title's middle part.
        assertEquals("妇产科_01_张三", text(root, R.id.tv_service_call_title));
    }

    /** 我的 → 历史呼叫：按月、日分组，点一条呼叫看它的经过 */
    @Test
    public void historyDownToDetail() {
        HomeActivity home = login();
        click(home, R.id.home_me);
        click(home, R.id.tv_history_call);
        ServiceCallListActivity list = next(home, ServiceCallListActivity.class);
        View root = list.getWindow().getDecorView();
        // The seeded calls are dated two days before today at a fixed time, so the expected labels
        // are built from LocalDate.now().
        LocalDate day = LocalDate.now().minusDays(2);
        waitUntil("the calls", () -> shows(root, day + " 14:05:00呼叫"));
        // The month header has the year and a two-digit month; the day header on the next line has
        // a two-digit month and day.
        assertTrue(shows(root, String.format("%d年%02d月", day.getYear(), day.getMonthValue())));
        assertTrue(shows(root, String.format("%02d月%02d日", day.getMonthValue(), day.getDayOfMonth())));
        assertTrue(shows(root, "妇产科02呼叫"));

        RecyclerView calls = list.findViewById(R.id.rv_call_list);
        // Child 0 is the month header and child 1 the day header, so index 2 is the first call
        // row.
        calls.getChildAt(2).performClick();
        ServiceCallDetailActivity detail = next(list, ServiceCallDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitUntil("the detail", () -> shows(page, "服务状态：服务完成"));
        assertEquals("呼叫时间：" + day + " 14:05:00", text(page, R.id.tv_call_time));
        // The detail page lists four steps for this completed call.
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.rv_call_step)).getAdapter().getItemCount());
        assertTrue(shows(page, "开始服务"));
    }

    /** 未登录：打开登录页并提示 */
    @Test
    public void loggedOutOpensLogin() {
        // Starting without logging in, a tap on the call tab shows a toast and opens the login
        // screen instead.
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.home_message);
        assertEquals("用户未登录", lastToast());
        next(home, LoginIndexActivity.class);
    }

    /** 没有服务中的订单：提示服务器的话，页和标签都留在原处 */
    @Test
    public void noOrderStaysOnTab() {
        // Logs in with a different phone, fetching its code from the test server. Per the test,
        // that account has no in-service hospital order.
        LoginWithPhoneActivity login = start(LoginWithPhoneActivity.class);
        type(login, R.id.et_login_phone, "13900139000");
        click(login, R.id.cv_register_countdown);
        waitUntil("the code", () -> server.lastCode("13900139000") != null);
        type(login, R.id.et_valide_code, server.lastCode("13900139000"));
        click(login, R.id.btn_login_commit);
        waitUntil("login", login::isFinishing);
        HomeActivity home = next(login, HomeActivity.class);
        // The found tab is selected first, so the check can show that the refused call tab leaves
        // the pager on page 1.
        click(home, R.id.home_found);
        click(home, R.id.home_message);
        waitUntil("the count", () -> lastToast().equals("您没有服务中的医院订单，暂不能使用呼叫服务"));
        // Pager index 1 and the home_found tab must both stay selected after the toast.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
        assertEquals(R.id.home_found, ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).getSelectedItemId());
    }

    /** 另一个服务中的订单（7）转了科室：呼叫页换到它，呼叫也发给它 */
    @Test
    public void transferOfAnotherOrderMovesTheCall() throws Exception {
        // Row index 6 of the orders table is order 7. Its status is changed before login, so the
        // app sees the changed value when it loads.
        table("orders").get(6).addProperty("orderStatus", 11);
        HomeActivity home = login();
        click(home, R.id.home_message);
        View root = home.getWindow().getDecorView();
        waitUntil("order 5 picked", () -> text(root, R.id.tv_service_call_title).equals("妇产科_02_张三"));
        // 订单 7 详情里点转科室打开的界面
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZksActivity.class).putExtra("orderId", 7).putExtra("orgId", 1);
        ZksActivity zks = start(ZksActivity.class, intent);
        click(zks, R.id.layout_group);
        OrderTest.pick(0);
        click(zks, R.id.layout_bed);
        OrderTest.pick(0);
        click(zks, R.id.btn_confirm);
        waitUntil("transferred", zks::isFinishing);
        // The tab switches to order 7 on its own; the title now shows bed 01.
        waitUntil("order 7 on the tab", () -> text(root, R.id.tv_service_call_title).equals("妇产科_01_张三"));
        click(home, R.id.btn_call);
        waitUntil("called", () -> lastToast().equals("呼叫成功"));
        List<JsonObject> calls = table("calls");
        // The newest row in the calls table carries order 7, so the call went to the transferred
        // order.
        assertEquals(7, calls.get(calls.size() - 1).get("orderId").getAsInt());
    }

    /** 断网：历史呼叫加载更多失败的那一页联网后补上（第 2 页是更早的 3 次呼叫） */
    @Test
    public void historyPageThatFailedLoadsAgain() throws Exception {
        // Extra call rows are added before login so the history spans two pages; the test's
        // comments put 10 calls on the first page and 3 on the second.
        copyRows("calls", 5, 8);
        HomeActivity home = login();
        click(home, R.id.home_me);
        click(home, R.id.tv_history_call);
        ServiceCallListActivity list = next(home, ServiceCallListActivity.class);
        RecyclerView calls = list.findViewById(R.id.rv_call_list);
        // 第 1 页：前天所在的月、前天、10 次呼叫
        waitUntil("first page", () -> calls.getAdapter().getItemCount() == 12);
        // 12 items means the month header, the day header and 10 calls. A count above 12 shows
        // that the second page was appended after the connection came back.
        failedPageLoadsAgain(calls, () -> calls.getAdapter().getItemCount() > 12);
    }
}
