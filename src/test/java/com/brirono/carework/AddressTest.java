/*
 * Robolectric tests for family address management, reached from the Me tab. openList logs in
 * through the Harness, opens the address list from the intent that HomeActivity started, and waits
 * for seeded data to appear. It also stores the list's controller in a field that save later uses.
 * save fills the contact fields and picks a district in the area dialog. It then confirms the
 * form, waits for it to finish, and restarts the list so that it loads again. The three tests
 * cover adding two addresses, editing by tapping a row, and deleting after first cancelling the
 * confirmation.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirono.carework.ui.activity.FamilyAddressAddActivity;
import com.brirono.carework.ui.activity.FamilyAddressListActivity;
import com.brirono.carework.ui.activity.FamilyAddressUpdateActivity;
import com.brirono.carework.ui.activity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 家庭地址：我的 → 地址管理 → 新增 / 点一行修改 / 删除 */
public class AddressTest extends Harness {

    /**
     * Set by openList and restarted by save, so each test must call openList before save.
     */
    private ActivityController<FamilyAddressListActivity> list;

    /** 登录后从“我的”打开地址管理，等种子地址列出 */
    private FamilyAddressListActivity openList() {
        HomeActivity home = login();
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_me);
        click(home, R.id.tv_address_manager);
        // The intent HomeActivity started is replayed through buildActivity, so the list receives
        // the same extras. setup() carries it through create, start and resume.
        list = Robolectric.buildActivity(FamilyAddressListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        FamilyAddressListActivity activity = list.get();
        // The rows come from the test server asynchronously, so the test polls for a seeded
        // address instead of checking right away.
        waitUntil("seed addresses", () -> shows(activity.getWindow().getDecorView(), "江苏省南京市玄武区中山路18号3栋502室"));
        return activity;
    }

    /** 地址列表里含这段文字的一行 */
    private static View row(FamilyAddressListActivity activity, String text) {
        RecyclerView rv = activity.findViewById(R.id.rv_address_list);
        // A RecyclerView binds child views only after measure and layout. The 720x1200 bounds
        // limit which rows get bound, so a row laid out below that height would not be found.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1200);
        // Returns the first bound row whose text contains the fragment, or null when none does.
        for (int i = 0; i < rv.getChildCount(); i++) if (shows(rv.getChildAt(i), text)) return rv.getChildAt(i);
        return null;
    }

    /**
     * Clicks the first list entry equal to name in the given dialog list and fails the test if no
     * entry matches. The clicked view is passed as null.
     */
    private static void pick(Dialog dialog, int listId, String name) {
        ListView lv = dialog.findViewById(listId);
        for (int i = 0; i < lv.getCount(); i++) {
            if (name.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        fail("no " + name);
    }

    /** 填表保存，界面关闭后回到列表（列表重新加载） */
    private void save(Activity form, String name, String phone, String district, String address) {
        type(form, R.id.et_contact_name, name);
        type(form, R.id.et_contact_phone, phone);
        click(form, R.id.tv_area_select);
        // The newest dialog is the area picker that the tv_area_select click opened. Province,
        // city and district are all chosen inside that one dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.lv_address_province, "江苏省");
        pick(dialog, R.id.lv_address_city, "南京市");
        pick(dialog, R.id.lv_address_area, district);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        type(form, R.id.et_detail_address, address);
        click(form, R.id.btn_confirm);
        // The form closes only after its save completes, so the test waits instead of asserting
        // immediately.
        waitUntil("saved", form::isFinishing);
        // restart().resume() walks the stopped list back through restart, start and resume, which
        // is where it reloads its data.
        list.restart().resume();
    }

    @Test
    public void addTwoShowAsTyped() {
        FamilyAddressListActivity activity = openList();
        // The list is stopped before the form opens, so the later restart() in save follows a
        // valid lifecycle path.
        list.pause().stop();
        click(activity, R.id.btn_address_add);
        save(next(activity, FamilyAddressAddActivity.class), "李四", "13900139000", "鼓楼区", "北京西路1号");
        // Rows show the picked province, city and district joined directly to the typed detail
        // address.
        waitUntil("first listed", () -> row(activity, "江苏省南京市鼓楼区北京西路1号") != null);
        assertTrue(shows(row(activity, "北京西路1号"), "李四"));
        assertTrue(shows(row(activity, "北京西路1号"), "13900139000"));
        list.pause().stop();
        click(activity, R.id.btn_address_add);
        save(next(activity, FamilyAddressAddActivity.class), "王五", "13700137000", "秦淮区", "长乐路2号");
        waitUntil("second listed", () -> row(activity, "江苏省南京市秦淮区长乐路2号") != null);
        assertTrue(shows(row(activity, "长乐路2号"), "王五"));
        // Four rows in total: the two seeded addresses plus the two just added.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_address_list)).getAdapter().getItemCount());
    }

    @Test
    public void tapEditsThatAddress() {
        FamilyAddressListActivity activity = openList();
        // Tapping the row body, not one of its buttons, opens the update form. The list is stopped
        // only afterwards, before the form is fetched.
        row(activity, "湖南路100号").performClick();
        list.pause().stop();
        FamilyAddressUpdateActivity update = next(activity, FamilyAddressUpdateActivity.class);
        // The update form arrives prefilled with the tapped row's detail address.
        assertEquals("湖南路100号", text(update.getWindow().getDecorView(), R.id.et_detail_address));
        save(update, "赵六", "13600136000", "建邺区", "江东中路9号");
        waitUntil("edit listed", () -> row(activity, "江苏省南京市建邺区江东中路9号") != null);
        assertTrue(shows(row(activity, "江东中路9号"), "赵六"));
        // The edit replaces the old address instead of adding a new row.
        assertNull(row(activity, "湖南路100号"));
        assertTrue(shows(row(activity, "中山路18号"), "张三"));
    }

    @Test
    public void deleteAsksFirstAndCancelKeeps() {
        FamilyAddressListActivity activity = openList();
        // The delete icon only opens a confirmation dialog; nothing is removed until that dialog
        // is confirmed.
        row(activity, "湖南路100号").findViewById(R.id.img_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "确认删除该地址？"));
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        // Pending UI work is allowed to run before the dialog state and the list are checked.
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(row(activity, "湖南路100号") != null);
        row(activity, "湖南路100号").findViewById(R.id.img_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // The row disappears only after the server round trip; the other seeded address must still
        // be listed.
        waitUntil("deleted", () -> row(activity, "湖南路100号") == null);
        assertTrue(row(activity, "中山路18号") != null);
    }
}
