/*
 * Opens the caregiver detail screen, either from a hospital list row or directly by intent, and
 * checks the profile fields the stub server supplies. It also checks that the photo grids open the
 * image viewer at the tapped index and that inviting while logged out redirects to login. A final
 * test checks the screen's behaviour when the detail request has failed.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirono.carework.ui.activity.EmployeeDetailActivity;
import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.ImageNewActivity;
import com.brirono.carework.ui.activity.LoginIndexActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 护工详情：资料、个人风采/证书九宫格看大图、未登录邀约 */
public class EmployeeDetailTest extends Harness {

    /**
     * Waits until the name field shows the expected caregiver, which only happens once the detail
     * request has answered, then returns the same activity for chaining.
     */
    private EmployeeDetailActivity shown(EmployeeDetailActivity detail, String name) {
        waitUntil(name, () -> text(detail.getWindow().getDecorView(), R.id.tv_name_type).equals(name));
        return detail;
    }

    @Test
    public void serviceRowOpensDetailAndGridOpensViewer() {
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_found);
        RecyclerView rows = home.findViewById(R.id.rv_hospital_service_employee);
        // Switching to the service tab starts the hospital list request, and the first row is the
        // caregiver checked below.
        waitUntil("caregivers", () -> shows(rows, "王秀英"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        EmployeeDetailActivity detail = shown(next(home, EmployeeDetailActivity.class), "王秀英");
        View root = detail.getWindow().getDecorView();
        assertEquals("护工", text(root, R.id.tv_name_type_desc));
        assertEquals("医院:南京市第一医院", text(root, R.id.tv_type));
        assertEquals("科室:妇产科", text(root, R.id.tv_workage));
        assertEquals("学历：高中", text(root, R.id.tv_age_educational));
        assertEquals("8年", text(root, R.id.tv_work_age));
        assertTrue(text(root, R.id.tv_person_advantage).contains("擅长：术后护理"));
        ViewGroup style = detail.findViewById(R.id.gridview_grfc);
        // There are three style photos. Tapping the third opens the viewer at index 3 of 3 with
        // the section title.
        assertEquals(3, style.getChildCount());
        style.getChildAt(2).performClick();
        ImageNewActivity viewer = next(detail, ImageNewActivity.class);
        assertEquals("3/3", text(viewer.getWindow().getDecorView(), R.id.tv_image_new_index));
        assertTrue(shows(viewer.getWindow().getDecorView(), "个人风采"));
        ((ViewGroup) detail.findViewById(R.id.gridview_grzs)).getChildAt(1).performClick();
        // next() takes the following started intent, so this viewer is the one the certificate tap
        // launched. Index 2 of 2 means that grid holds two photos and the second was tapped.
        viewer = next(detail, ImageNewActivity.class);
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.tv_image_new_index));
        assertTrue(shows(viewer.getWindow().getDecorView(), "个人证书"));
    }

    @Test
    public void inviteWhileLoggedOutAsksToLogIn() {
        // Starting with id 5 and type 1 skips the list, and the description field then shows a
        // type label rather than the one seen from the hospital row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeDetailActivity.class)
                .putExtra("id", "5").putExtra("type", 1);
        EmployeeDetailActivity detail = shown(start(EmployeeDetailActivity.class, intent), "刘美华");
        assertEquals("月嫂", text(detail.getWindow().getDecorView(), R.id.tv_name_type_desc));
        click(detail, R.id.btn_invoke_employee);
        // The login screen is taken before the toast is read; both come from the same invite
        // click.
        next(detail, LoginIndexActivity.class);
        assertEquals("用户未登录", lastToast());
    }

    /** 断网：详情没取到时点体检报告只提示没有照片，点分享不崩 */
    @Test
    public void tilesAndShareBeforeTheDetail() throws Exception {
        // Going offline before the activity starts makes the detail request itself fail, leaving
        // the screen with no data.
        offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeDetailActivity.class).putExtra("id", "1");
        EmployeeDetailActivity detail = start(EmployeeDetailActivity.class, intent);
        waitUntil("the failure", () -> lastToast().equals("网络连接失败，请检查网络"));
        click(detail, R.id.ly_tjbg);
        assertEquals("无体检报告照片", lastToast());
        ((ViewGroup) detail.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        settle();
    }
}
