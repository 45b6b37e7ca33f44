/*
 * Exercises the home tab against the stub server's twelve seeded articles. It covers a three-item
 * banner, the paged article list and the article detail with its web content. It also covers the
 * notice tile's per-type tabs, including load-more recovery and an empty type. Finally it checks
 * the two shortcut tiles, which switch to pages of the service tab.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.brirono.carework.ui.activity.ArticleDetailActivity;
import com.brirono.carework.ui.activity.ArticleListActivity;
import com.brirono.carework.ui.activity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.youth.banner.Banner;

import org.junit.Test;

/** 首页标签：轮播、资讯分页、文章详情、公告资讯分类、两个快捷入口 */
public class HomeArticlesTest extends Harness {

    /** 打开 from 启动的文章详情，等它显示出服务器上的文章 */
    private ArticleDetailActivity detail(android.app.Activity from, String title) {
        // Takes the next activity started by from, so each call must follow exactly one article
        // launch.
        ArticleDetailActivity detail = next(from, ArticleDetailActivity.class);
        waitUntil("article " + title, () -> text(detail.getWindow().getDecorView(), R.id.tv_title).equals(title));
        return detail;
    }

    @Test
    public void homeTabListsPagesAndOpensArticles() {
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_message);
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // The first page holds ten of the twelve articles. Each row's title, summary and read
        // count are checked by substring.
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10 && banner.getRealCount() == 3
                && shows(list, "线上支付功能说明") && shows(list, "预付款、尾款、续费均可微信支付") && shows(list, "980次"));
        // 滑到底加载第 2 页（种子共 12 篇）
        list.scrollBy(0, 100_000);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 12);
        // Scrolling back and settling lays out the first row again, so its view holder exists to
        // click.
        list.scrollToPosition(0);
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticleDetailActivity detail = detail(home, "线上支付功能说明");
        // The detail shows one more read than the list row did: 980 before opening and 981 after.
        assertEquals("阅读数981", text(detail.getWindow().getDecorView(), R.id.tv_read_num));
        // The web view is child 0 of the container. Its content is checked through the shadow's
        // record of loadDataWithBaseURL.
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.webview_content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("订单详情页可支付预付款"));
        // 轮播第一张是文章 7
        ViewPager2 pager = banner.getViewPager2();
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        // The banner page is reached through the inner RecyclerView that ViewPager2 keeps as child
        // 0, at the holder of its current item. Its click opens a detail just like a list row
        // does.
        detail(home, "青果智护服务升级公告");
        // 快捷入口切到服务标签的对应页
        click(home, R.id.layout_family_service);
        ViewPager service = home.findViewById(R.id.viewpager_service);
        // The shortcut moves the outer home pager to page 1 and the inner service pager to page 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
        assertEquals(1, service.getCurrentItem());
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_home);
        click(home, R.id.layout_hospital_service);
        // Back on the home tab, the hospital shortcut sets the service pager to page 0.
        assertEquals(0, service.getCurrentItem());
    }

    @Test
    public void noticeTileOpensTypeTabsAndEmptyType() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.layout_message_service);
        ArticleListActivity articles = next(home, ArticleListActivity.class);
        ViewPager pager = articles.findViewById(R.id.viewpager);
        waitUntil("type tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // This adapter type comes from SmartTabLayout, unlike the app's own adapter of the same
        // simple name used in CaregiverSearchTest.
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) pager.getAdapter();
        assertEquals("健康讲座", tabs.getPageTitle(3));
        // 全部：断网时加载第 2 页失败，联网后再滑到底补上（种子共 12 篇）
        RecyclerView all = tabs.getPage(0).getView().findViewById(R.id.rv_article_list);
        waitUntil("全部", () -> all.getAdapter().getItemCount() == 10);
        // Ten rows on the first page plus two recovered rows make all twelve articles.
        failedPageLoadsAgain(all, () -> all.getAdapter().getItemCount() == 12);
        pager.setCurrentItem(1);
        RecyclerView care = tabs.getPage(1).getView().findViewById(R.id.rv_article_list);
        // The second type tab holds seven of the articles.
        waitUntil("护理知识", () -> care.getAdapter().getItemCount() == 7);
        pager.setCurrentItem(3);
        // The null checks cover the time before the pager has created page 3 and its view.
        waitUntil("empty type", () -> tabs.getPage(3) != null && tabs.getPage(3).getView() != null
                && shows(tabs.getPage(3).getView(), "暂无文章"));
    }
}
