/*
 * Drives the caregiver-finding screens of the home activity against the stub server's seeded
 * employees. It covers the hospital tab filtered by organization, the family tab filtered by
 * located district and caregiver type, the keyword search, the condition filter and load-more
 * recovery after a network failure. Each test reaches its screen through the UI, then polls list
 * contents with waitUntil, because answers arrive on OkHttp threads. The helpers read lists as
 * comma-joined names and drive the app's selection dialogs, where pick must come before confirm on
 * the same latest dialog.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.brirono.carework.bean.Employee;
import com.brirono.carework.ui.activity.EmployeeDetailActivity;
import com.brirono.carework.ui.activity.EmployeeLevelActivity;
import com.brirono.carework.ui.activity.EmployeeLevelResultActivity;
import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.SearchActivity;
import com.brirono.carework.ui.activity.SearchResultActivity;
import com.brirono.carework.ui.adapter.FragmentPagerItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 找护工：医护服务、家庭服务两个标签页，搜索，筛选；列表是种子里相符的护工 */
public class CaregiverSearchTest extends Harness {

    /** 列表里的护工姓名 */
    @SuppressWarnings("unchecked")
    private static String names(View list) {
        // Names are joined in adapter order, so the tests' exact string comparisons check both
        // which caregivers are listed and their order. The view must be a RecyclerView backed by a
        // BaseQuickAdapter of Employee, or the casts throw.
        List<String> out = new ArrayList<>();
        for (Employee e : ((BaseQuickAdapter<Employee, ?>) ((RecyclerView) list).getAdapter()).getData()) out.add(e.getName());
        return String.join(",", out);
    }

    /** 底部标签“服务”，翻到第 page 个标签页 */
    private static HomeActivity service(int page) {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.home_found);
        ((ViewPager) home.findViewById(R.id.viewpager_service)).setCurrentItem(page);
        // Settling gives the newly selected page time to request and bind its list before the
        // caller starts polling it.
        settle();
        return home;
    }

    /** 等对话框弹出，在它的列表 id 里点第 position 行 */
    private static void pick(int id, int position) {
        // The dialog appears asynchronously, so this polls until the latest dialog is both showing
        // and contains the list with that id. An older, dismissed dialog fails the isShowing
        // check.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(id);
        // getChildAt only finds rows that are laid out, so position must be a visible row. The
        // same number is passed as both the position and the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    private static void confirm() {
        // Acts on whichever dialog was shown last, so it must follow pick on that same dialog. It
        // does not wait for anything before clicking.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        settle();
    }

    /** 医护服务：全部医院的护工，选医院后只剩该院的，点一行看详情（type 2） */
    @Test
    public void hospitalTabListsCaregiversByOrg() throws Exception {
        // 陈建国还没有评分
        table("employees").get(3).remove("rateLevel");
        // Removing the field from the server's live row means the fourth caregiver arrives with no
        // rating, which the zero-star check below relies on.
        HomeActivity home = service(0);
        RecyclerView list = home.findViewById(R.id.rv_hospital_service_employee);
        // All four seeded hospital caregivers are listed, in server order, before any organization
        // is chosen.
        waitUntil("hospital caregivers", () -> names(list).equals("王秀英,赵春梅,李桂芳,陈建国"));
        click(home, R.id.tv_select_org);
        // Three organizations are expected. Position 2, clicked below, is the last one, and its
        // caregivers are the second and fourth of the full list.
        waitUntil("orgs", () -> ((RecyclerView) home.findViewById(R.id.rv_org_list)).getAdapter().getItemCount() == 3);
        settle();
        ((RecyclerView) home.findViewById(R.id.rv_org_list)).findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil("org 2 caregivers", () -> names(list).equals("赵春梅,陈建国"));
        assertEquals("江苏省人民医院", text(home.getWindow().getDecorView(), R.id.tv_select_org));
        settle();
        // 第二行重新绑定成陈建国，不带着前一位护工的星
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(0f, ((RatingBar) second.findViewById(R.id.rb_employee)).getRating(), 0f);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity consumes the intent, so the detail screen is only inspected here,
        // not started. The extras show that the row passes the employee id as a string and type 2.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(EmployeeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        assertEquals(2, detail.getIntExtra("type", 0));
    }

    /** 家庭服务：轮播图显示，按定位的区列出护工，每个类型一个标签页，在地址对话框换区后重新加载 */
    @Test
    public void familyTabListsNearbyCaregiversPerType() {
        // The fake AMap client reports this location, and the district it names decides which
        // family caregivers the server returns.
        AMapLocationClient.setLocation("江苏省", "南京市", "025", "玄武区", "南京市玄武区中山路1号", 32.05, 118.80);
        HomeActivity home = service(1);
        ViewPager pager = home.findViewById(R.id.viewpager_family_service);
        // Five type tabs are expected, with an all tab first. The adapter stays null until the
        // type list arrives.
        waitUntil("type tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) pager.getAdapter();
        assertEquals("全部", tabs.getPageTitle(0));
        assertEquals("月嫂", tabs.getPageTitle(2));
        waitUntil("banner", () -> ((Banner<?, ?>) home.findViewById(R.id.banner_family)).isShown());
        // The address line is the province, city and district set above, joined with no
        // separators.
        assertEquals("江苏省南京市玄武区", text(home.getWindow().getDecorView(), R.id.tv_address_info));
        // This fragment is kept and polled again after the district changes, so the test expects
        // it to reload in place rather than be replaced.
        Fragment all = tabs.getPage(0);
        waitUntil("nearby caregivers", () -> names(all.getView()).equals("刘美华,孙丽,郑小燕"));
        pager.setCurrentItem(2);
        settle();
        // Tab 2 narrows the same district to the one caregiver of that type.
        waitUntil("月嫂 nearby", () -> names(tabs.getPage(2).getView()).equals("刘美华"));
        // The test returns to the all tab before changing district, and the reload is then checked
        // on that tab.
        pager.setCurrentItem(0);
        settle();
        click(home, R.id.layout_address_info);
        // Row 2 of the area list picks another district. Confirm then rewrites the address line
        // and reloads the list.
        pick(R.id.lv_address_area, 2);
        confirm();
        assertEquals("江苏省南京市秦淮区", text(home.getWindow().getDecorView(), R.id.tv_address_info));
        waitUntil("秦淮区 caregivers", () -> names(all.getView()).equals("周红霞"));
    }

    /** 搜索：一个姓名关键字，医护和家庭两个标签页各列出相符的护工 */
    @Test
    public void searchShowsHospitalAndFamilyMatches() {
        HomeActivity home = service(0);
        click(home, R.id.et_search_key);
        SearchActivity search = next(home, SearchActivity.class);
        type(search, R.id.et_search_key, "桂");
        click(search, R.id.tv_select_search);
        SearchResultActivity result = next(search, SearchResultActivity.class);
        ViewPager pager = result.findViewById(R.id.viewpager_search);
        // Child 0 of the result pager is polled for hospital matches and child 1 for family
        // matches, so both pages must be attached at once.
        waitUntil("hospital matches", () -> names(pager.getChildAt(0).findViewById(R.id.rv_search_employee)).equals("李桂芳"));
        waitUntil("family matches", () -> names(pager.getChildAt(1).findViewById(R.id.rv_search_employee)).equals("吴桂兰"));
    }

    /** 空的查询条件：提示，不跳转 */
    @Test
    public void emptyQueryAsksForInput() {
        SearchActivity search = start(SearchActivity.class);
        click(search, R.id.tv_select_search);
        // The toast comes synchronously from the click, and no intent is recorded.
        assertEquals("请输入查询条件", lastToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** 筛选：等级“高级”、类型“全部”（id -1，服务器不按类型过滤）、工作年限 7 */
    @Test
    public void filterShowsMatchingCaregivers() {
        HomeActivity home = service(1);
        click(home, R.id.tv_select_contion);
        EmployeeLevelActivity filter = next(home, EmployeeLevelActivity.class);
        click(filter, R.id.tv_select_level);
        // These are row 2 of the level list and row 4 of the type list. The labels checked after
        // each confirm show which option each row holds.
        pick(R.id.lv_select_list, 2);
        confirm();
        assertEquals("高级", text(filter.getWindow().getDecorView(), R.id.tv_select_level));
        click(filter, R.id.tv_select_type);
        pick(R.id.lv_select_list, 4);
        confirm();
        assertEquals("全部", text(filter.getWindow().getDecorView(), R.id.tv_select_type));
        type(filter, R.id.et_work_age, "7");
        click(filter, R.id.btn_submit);
        // peek reads the extra without consuming the intent, so next() below can still take and
        // start it.
        assertEquals("-1", shadowOf(filter).peekNextStartedActivity().getStringExtra("employee_type"));
        EmployeeLevelResultActivity result = next(filter, EmployeeLevelResultActivity.class);
        // Only one caregiver meets the level, any type and the work-age value together.
        waitUntil("matches", () -> names(result.findViewById(R.id.rv_family_service_employee)).equals("吴桂兰"));
    }

    /** 断网：医护护工列表、搜索结果加载更多失败的那一页，联网后补上（复制出 11 位“李桂芳”） */
    @Test
    public void failedPagesLoadAgain() throws Exception {
        // Eleven rows then share the name of employee 2: the original plus ten copies with new
        // ids.
        copyRows("employees", 2, 10);
        HomeActivity home = service(0);
        RecyclerView list = home.findViewById(R.id.rv_hospital_service_employee);
        // Ten rows fill the first page, so scrolling to the end triggers load more.
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        // Four seeded hospital caregivers plus ten copies make 14, so the recovered second page
        // holds 4 rows.
        failedPageLoadsAgain(list, () -> list.getAdapter().getItemCount() == 14);

        click(home, R.id.et_search_key);
        SearchActivity search = next(home, SearchActivity.class);
        type(search, R.id.et_search_key, "桂");
        click(search, R.id.tv_select_search);
        SearchResultActivity result = next(search, SearchResultActivity.class);
        RecyclerView found = ((ViewPager) result.findViewById(R.id.viewpager_search)).getChildAt(0).findViewById(R.id.rv_search_employee);
        waitUntil("first page", () -> found.getAdapter().getItemCount() == 10);
        // In the search results only employee 2 and its copies match, making 1 plus 10 equals 11,
        // which leaves one row for page two.
        failedPageLoadsAgain(found, () -> found.getAdapter().getItemCount() == 11);
    }
}
