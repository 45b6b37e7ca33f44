/*
 * Robolectric tests for the invite-employee contacts reached from the service tab. openList logs
 * in, switches the service pager to hospital (0) or family (1), and opens the contact list. It
 * waits for a seeded contact and keeps the list controller in a field. addForm stops the list and
 * opens the add form. save confirms, waits for the success toast, checks that the form is closing,
 * and restarts the list so it reloads. pick and select drive the app's list dialogs. The tests
 * cover adding hospital and family contacts, phone validation, editing both kinds, deleting after
 * confirmation, and placing an order that lands in the order list.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirono.carework.bean.PatientContactBean;
import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.InvoteEmployeeAddActivity;
import com.brirono.carework.ui.activity.InvoteEmployeeListActivity;
import com.brirono.carework.ui.activity.InvoteEmployeeUpdateActivity;
import com.brirono.carework.ui.activity.OrderListActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;

/** 邀约护工：服务 → 邀约护工 → 联系人新增 / 修改 / 删除 → 选中一个预约下单 */
public class BookingTest extends Harness {

    /**
     * Reassigned by every openList call. editContact opens two lists, and from then on save
     * restarts only the second one.
     */
    private ActivityController<InvoteEmployeeListActivity> list;

    /** 登录后在服务页（0 医护 → type 2，1 家庭 → type 1）点邀约护工，等联系人列出 */
    private InvoteEmployeeListActivity openList(int page) {
        HomeActivity home = login();
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_found);
        ((ViewPager) home.findViewById(R.id.viewpager_service)).setCurrentItem(page);
        click(home, R.id.layout_invoke_carework);
        list = Robolectric.buildActivity(InvoteEmployeeListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        InvoteEmployeeListActivity activity = list.get();
        // Opening is complete only once a seeded contact row has loaded from the test server.
        waitUntil("contacts", () -> row(activity, "13800138000") != null);
        return activity;
    }

    /** 联系人列表里含这段文字的一行 */
    private static View row(Activity activity, String text) {
        RecyclerView rv = activity.findViewById(R.id.rv_contact_list);
        rv.measure(0, 0);
        // Laid out 2400 tall so that enough rows are bound to find seeded and newly added
        // contacts. A row below that height would not be found.
        rv.layout(0, 0, 720, 2400);
        for (int i = 0; i < rv.getChildCount(); i++) if (shows(rv.getChildAt(i), text)) return rv.getChildAt(i);
        return null;
    }

    /** 在正显示的对话框列表里点一项 */
    private static void pick(int listId, String item) {
        // Waits until the newest dialog is showing and displays the item, so a list that fills
        // after the click is still found.
        waitUntil(item, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), item);
        });
        ListView lv = ShadowDialog.getLatestDialog().findViewById(listId);
        int i = 0;
        while (!item.equals(lv.getItemAtPosition(i))) i++;
        // The clicked view is passed as null and the position is used as the id.
        lv.performItemClick(null, i, i);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    /** 单选对话框：点开 → 选一项 → 确定 */
    private static void select(Activity activity, int id, String item) {
        click(activity, id);
        pick(R.id.lv_select_list, item);
        confirm();
    }

    private InvoteEmployeeAddActivity addForm(Activity activity) {
        // The list is stopped before the form opens, so save can later restart it.
        list.pause().stop();
        click(activity, R.id.tv_add_contact);
        return next(activity, InvoteEmployeeAddActivity.class);
    }

    /** 保存，界面关闭后回到列表（列表重新加载） */
    private void save(Activity form, String toast) {
        click(form, R.id.btn_confirm);
        // The toast appears only after the server accepts the save, so the test waits for it and
        // only then checks that the form is finishing.
        waitUntil(toast, () -> toast.equals(lastToast()));
        assertTrue(form.isFinishing());
        // Restarting the list makes it load again, which is how the saved contact appears.
        list.restart().resume();
    }

    @Test
    public void addHospitalContactWithChosenBed() {
        InvoteEmployeeListActivity activity = openList(0);
        InvoteEmployeeAddActivity add = addForm(activity);
        type(add, R.id.et_contact_name, "李四");
        type(add, R.id.et_contact_phone, "13900139000");
        type(add, R.id.et_contact_real_name, "李母");
        type(add, R.id.et_contact_real_phone, "13900139001");
        select(add, R.id.et_org, "南京市第一医院");
        select(add, R.id.et_group, "妇产科");
        // 妇产科第一张床没有床号（种子 101），列表里不显示它
        select(add, R.id.et_bed_no, "01");
        // The bed field shows the label picked in the dialog.
        assertEquals("01", text(add.getWindow().getDecorView(), R.id.et_bed_no));
        save(add, "增加成功");
        waitUntil("listed", () -> row(activity, "李四  13900139000") != null);
        // Hospital rows show hospital, department and bed joined with no separators.
        assertTrue(shows(row(activity, "李四"), "南京市第一医院妇产科01"));
    }

    @Test
    public void addFamilyContact() {
        InvoteEmployeeListActivity activity = openList(1);
        InvoteEmployeeAddActivity add = addForm(activity);
        type(add, R.id.et_contact_name, "王五");
        type(add, R.id.et_contact_phone, "13700137000");
        // The address dialog is chosen province, city and district in turn, and then confirmed.
        click(add, R.id.layout_select_address);
        pick(R.id.lv_address_province, "江苏省");
        pick(R.id.lv_address_city, "南京市");
        pick(R.id.lv_address_area, "鼓楼区");
        confirm();
        type(add, R.id.et_contact_address, "北京西路1号");
        click(add, R.id.layout_employee_time);
        // The time picker is a DialogFragment tagged "all". Its confirm button is found by its
        // text, and clicking it accepts the preset time.
        DialogFragment time = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("all");
        ArrayList<View> sure = new ArrayList<>();
        time.getView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        sure.get(0).performClick();
        select(add, R.id.layout_employee_type, "月嫂");
        select(add, R.id.layout_select_level, "金牌");
        click(add, R.id.layout_select_date);
        confirm();
        type(add, R.id.et_hosital, "南京市妇幼保健院");
        type(add, R.id.et_child_num, "2");
        add.findViewById(R.id.cb_pfc).performClick();
        save(add, "增加成功");
        waitUntil("listed", () -> row(activity, "王五     13700137000") != null);
        assertTrue(shows(row(activity, "王五"), "北京西路1号"));
        assertTrue(shows(row(activity, "王五"), "上门时间：" + LocalDate.now()));
    }

    @Test
    public void badPhoneShowsToast() {
        // Starts the add form directly with type 2, so no list controller is involved and save is
        // not used.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoteEmployeeAddActivity.class).putExtra("type", 2);
        InvoteEmployeeAddActivity add = start(InvoteEmployeeAddActivity.class, intent);
        type(add, R.id.et_contact_name, "李四");
        // A ten-digit phone, one digit shorter than the numbers accepted elsewhere, must be
        // rejected before any request is sent.
        type(add, R.id.et_contact_phone, "1390013900");
        click(add, R.id.btn_confirm);
        assertEquals("请填写正确联系方式", lastToast());
        // The form stays open after validation fails.
        assertFalse(add.isFinishing());
    }

    @Test
    public void editContact() {
        InvoteEmployeeListActivity activity = openList(0);
        list.pause().stop();
        // The row's modify button opens the update form. The list is already stopped so that save
        // can restart it.
        row(activity, "张建华").findViewById(R.id.tv_modify_item).performClick();
        InvoteEmployeeUpdateActivity update = next(activity, InvoteEmployeeUpdateActivity.class);
        assertEquals("张建华", text(update.getWindow().getDecorView(), R.id.et_contact_name));
        type(update, R.id.et_contact_name, "张建国");
        select(update, R.id.et_org, "南京市第一医院");
        select(update, R.id.et_group, "妇产科");
        select(update, R.id.et_bed_no, "02");
        save(update, "修改成功");
        waitUntil("changed", () -> row(activity, "张建国  13800138001") != null);
        assertTrue(shows(row(activity, "张建国"), "南京市第一医院妇产科02"));
        // The edit replaces the contact; the row with the old name is gone.
        assertNull(row(activity, "张建华"));

        // 家庭联系人：生产方式勾在种子的顺产上，改别的字段保存后服务器仍留着它
        InvoteEmployeeListActivity family = openList(1);
        // openList logs in again and replaces the list field, so the following saves restart the
        // family list.
        list.pause().stop();
        row(family, "中山路18号").findViewById(R.id.tv_modify_item).performClick();
        update = next(family, InvoteEmployeeUpdateActivity.class);
        // The radio button reflects the seeded contact's value before anything is edited.
        assertTrue(((RadioButton) update.findViewById(R.id.cb_sc)).isChecked());
        // 联系人经 Parcel 交到修改页，地区的编码和名称都还在
        PatientContactBean detail = update.getIntent().getParcelableExtra("detail");
        assertEquals("320000", detail.getProvinceCode());
        assertEquals("玄武区", detail.getAreaName());
        type(update, R.id.et_contact_name, "张三丰");
        save(update, "修改成功");
        waitUntil("changed", () -> row(family, "张三丰") != null);
        list.pause().stop();
        row(family, "张三丰").findViewById(R.id.tv_modify_item).performClick();
        // Reopening the edited contact shows the same radio button still checked, so saving the
        // other fields did not clear it.
        assertTrue(((RadioButton) next(family, InvoteEmployeeUpdateActivity.class).findViewById(R.id.cb_sc)).isChecked());
    }

    @Test
    public void deleteContactAfterConfirm() {
        InvoteEmployeeListActivity activity = openList(0);
        // The delete button first shows a confirmation dialog; the row is removed only after
        // confirm().
        row(activity, "张建华").findViewById(R.id.tv_del_item).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除该联系人？"));
        confirm();
        waitUntil("deleted", () -> row(activity, "张建华") == null);
    }

    @Test
    public void placeOrderShowsAwaitingAssignment() {
        InvoteEmployeeListActivity activity = openList(0);
        // Tapping a row selects that contact. The confirm button then places the order, and the
        // list finishes and opens OrderListActivity.
        row(activity, "张建华").performClick();
        click(activity, R.id.btn_confirm);
        waitUntil("order placed", activity::isFinishing);
        assertEquals("预约成功", lastToast());
        OrderListActivity orders = next(activity, OrderListActivity.class);
        RecyclerView rv = orders.findViewById(R.id.rv_order_list);
        // 数据到达前列表里只有空视图
        waitUntil("the new order on top", () -> rv.getChildCount() > 0 && shows(rv.getChildAt(0), "待分配"));
        // The newest order is the first row, stamped with today's date.
        assertTrue(shows(rv.getChildAt(0), "下单时间" + LocalDate.now()));
    }
}
