/*
 * Robolectric tests of app startup and of the single-click guard. The first test checks that the
 * package's launch intent resolves to HomeActivity. It then checks that the bottom navigation
 * holds four items in a fixed order, and that the home list fills with items. The second test
 * opens the "me" tab and taps one entry twice. It checks that only one activity start is recorded
 * until the main looper's clock moves on by a second.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.brirono.carework.ui.activity.FeedbackActivity;
import com.brirono.carework.ui.activity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartupTest extends Harness {

    /** 启动页是首页：底部四个标签，首页的数据来自服务器 */
    @Test
    public void launcherIsHomeWithServerData() {
        // The launcher class is read from the package manager's launch intent, so this follows the
        // manifest's launcher entry rather than a class named in the test.
        assertEquals(HomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID).getComponent().getClassName());
        HomeActivity home = start(HomeActivity.class);
        Menu menu = ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).getMenu();
        assertEquals(R.id.menu_home, menu.getItem(0).getItemId());
        assertEquals(R.id.home_found, menu.getItem(1).getItemId());
        assertEquals(R.id.home_message, menu.getItem(2).getItemId());
        assertEquals(R.id.home_me, menu.getItem(3).getItemId());
        RecyclerView list = home.findViewById(R.id.rv_message);
        // The test polls instead of asserting at once because the adapter is only filled after the
        // data arrives.
        waitUntil("data from stubs/server", () -> list.getAdapter().getItemCount() > 0);
    }

    /** @SingleClick：间隔内的第二次点击被丢弃，间隔过后的点击照常 */
    @Test
    public void secondTapWithinIntervalIsDropped() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.home_me);
        click(home, R.id.tv_my_facebook);
        click(home, R.id.tv_my_facebook);
        // getNextStartedActivity removes the intent it returns, so this call takes the first tap's
        // start and the null check that follows proves the second tap started nothing.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Advancing the main looper by one second moves past the click interval, so the third tap
        // is accepted; the test therefore relies on that interval being no longer than one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(home, R.id.tv_my_facebook);
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }
}
