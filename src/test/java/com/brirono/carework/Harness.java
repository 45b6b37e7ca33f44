/*
 * Sets up every Robolectric test with a fresh stub server and points the app's base URL at it. It
 * also installs manifest providers and resets static state, so one test's subscribers, fakes or
 * last click cannot leak into the next. Network answers arrive on OkHttp threads and are posted to
 * the main looper, so the helpers poll by idling that looper against wall-clock deadlines. Other
 * helpers start activities the way the system would, including a Parcel round trip of the intent,
 * read UI text, toggle connectivity by changing the host, and reach into the server's tables by
 * reflection.
 */
package com.brirono.carework;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.brirono.carework.aop.SingleClickAspect;
import com.brirono.carework.http.server.ReleaseServer;
import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.LoginWithPhoneActivity;
import com.brirono.umeng.UmengClient;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.jpay.wxpay.JPay;

import org.aspectj.lang.Aspects;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.CareworkServer;

/**
 * 测试底座：每个测试在 127.0.0.1 上启动一个新的 stubs/server 并把 ReleaseServer.host 指向它，
 * 装上清单声明的 ContentProvider（Robolectric 不装），复位跨测试留存的静态状态（EventBus、替身的设定），
 * 并提供等待网络回答、按界面登录等小工具。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class Harness {

    /** 种子数据里的病人 */
    protected static final String PATIENT_PHONE = "13800138000";

    /**
     * This server is created anew in startServer for each test. table, copyRows and login read it,
     * so they only work after setup.
     */
    protected CareworkServer server;

    @Before
    public void startServer() throws Exception {
        server = CareworkServer.start();
        // The host is set before any activity starts, so every request of the test reaches this
        // server.
        ReleaseServer.host = server.url();
        installProviders();
        // Clearing the default EventBus instance makes the next getDefault call build a fresh bus,
        // dropping subscribers that activities of earlier tests registered.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The location, WeChat profile, share result and payment fakes are static, and null or
        // false puts them back in their default state. For example, with a null WeChat profile the
        // login reports a cancel, as LoginTest expects.
        AMapLocationClient.setLocation(null);
        UmengClient.setWeChatProfile(null);
        UmengClient.setShareResult(null);
        JPay.setTestResult(false);
        // 防重复点击切面记着上一个测试的最后一次点击；设备上的时钟不会倒退，测试间的假时钟会
        java.lang.reflect.Field lastId = SingleClickAspect.class.getDeclaredField("mLastId");
        lastId.setAccessible(true);
        // The aspect is a singleton, so its remembered view id is reset on the instance AspectJ
        // returns. NO_ID matches no real view.
        lastId.set(Aspects.aspectOf(SingleClickAspect.class), View.NO_ID);
    }

    @After
    public void stopServer() {
        // 等正在进行的请求答完，免得它们的回调落进下一个测试
        answered();
        // Stopping only after answered() leaves no call running against a closed server.
        server.stop();
    }

    /** 等正在进行的请求都答完 */
    protected static void answered() {
        okhttp3.Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        // runningCallsCount counts only calls the dispatcher has started. Like any waitUntil, the
        // wait fails after ten seconds.
        waitUntil("requests to finish", () -> dispatcher.runningCallsCount() == 0);
    }

    /** 之后的请求连不上服务器（像断了网），直到 online() */
    protected void offline() throws IOException {
        // Binds an ephemeral loopback port only to learn a free port number, then closes the
        // socket as the try block ends. Requests to that port find no listener and fail to
        // connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ReleaseServer.host = "http://127.0.0.1:" + closed.getLocalPort() + "/api";
        }
    }

    protected void online() {
        ReleaseServer.host = server.url();
    }

    /** 断网时滑到底加载更多（失败），联网后再滑到底：失败的那一页要补上 */
    protected void failedPageLoadsAgain(RecyclerView list, BooleanSupplier pageShown) throws IOException {
        // Order matters here: the failing call must finish, and its failure must reach the main
        // thread, before going online.
        offline();
        // A scroll far larger than any list reaches the end and triggers load more.
        list.scrollBy(0, 100_000);
        answered();
        settle();
        online();
        // Scrolling up first gives the next scroll to the end real movement. A list that is
        // already at its end would not scroll any further and would trigger nothing.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100_000);
        waitUntil("the page that failed", pageShown);
    }

    /** 服务器表 name 里 id 那一行复制 n 份（新 id），凑出第二页 */
    protected void copyRows(String name, int id, int n) throws Exception {
        List<JsonObject> rows = table(name);
        // Throws if no row has that id. The row comes from the server's live list, so the copies
        // appear in later responses.
        JsonObject row = rows.stream().filter(r -> r.get("id").getAsInt() == id).findFirst().get();
        int max = rows.stream().mapToInt(r -> r.get("id").getAsInt()).max().getAsInt();
        for (int i = 1; i <= n; i++) {
            JsonObject copy = row.deepCopy();
            // New ids continue after the largest existing one. For example, with a largest id of
            // 12 and n of 3, the copies get 13, 14 and 15.
            copy.addProperty("id", max + i);
            rows.add(copy);
        }
    }

    /** 设备上清单合并后由系统创建的 provider（如 Picasso 的），Robolectric 默认不创建 */
    static void installProviders() throws Exception {
        // GET_PROVIDERS fills providers from the manifest Robolectric parsed; providers is null
        // when none are declared.
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.setupContentProvider(type, provider.authority);
        }
    }

    /** 处理主线程消息，直到条件成立（网络回答在 OkHttp 线程上到达，再投递到主线程） */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, because the awaited answers come from
        // real background threads, not the looper's paused clock.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled first and the condition checked after, so the condition is only
            // tested once posted messages have run. A condition that is already true returns after
            // one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when ten seconds pass without the condition holding; the message names what
        // was awaited.
        fail("timed out waiting for " + what);
    }

    /** 让主线程把已投递的消息和正在进行的请求处理完 */
    protected static void settle() {
        // Always runs the full 400 ms, idling about every 10 ms. It is for steps that have nothing
        // specific to poll.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible. Idling then runs
        // whatever those callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** 取出 from 启动的下一个界面，像系统那样经过 Parcel 交给它，并把它真的启动起来 */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once, in launch order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started, got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // The Parcel round trip makes extras that cannot be parcelled fail here, as they would
        // between processes.
        return start(type, parcelled(intent));
    }

    /** 跨进程传递的 Intent：写进 Parcel 再读出来 */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading must restart at position 0 after writing, or createFromParcel would start past
        // the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    protected static String lastToast() {
        // String.valueOf turns a missing toast into the text null, so callers can compare with
        // equals without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the text directly, so no key events or IME actions are produced.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Clicking a hidden view fails here, instead of doing something a user could not.
        assertTrue("view is shown", view.isShown());
        view.performClick();
        // One idle runs the synchronous effects of the click; network answers still need
        // waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 界面树里是否显示着这段文字 */
    protected static boolean shows(View view, String text) {
        // A view that is not shown hides its whole subtree, and TextView text matches by
        // substring.
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** 服务器存着的一张表（界面不显示的字段从这里读回） */
    @SuppressWarnings("unchecked")
    protected List<JsonObject> table(String name) throws Exception {
        // Reflection into the running server's store returns its live list, so changes take effect
        // on the next request. An unknown table name gives null.
        Field f = CareworkServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        Field t = store.getClass().getDeclaredField("tables");
        t.setAccessible(true);
        return ((Map<String, List<JsonObject>>) t.get(store)).get(name);
    }

    /** 经手机号登录界面登录种子病人，回到首页 */
    protected HomeActivity login() {
        LoginWithPhoneActivity activity = start(LoginWithPhoneActivity.class);
        type(activity, R.id.et_login_phone, PATIENT_PHONE);
        click(activity, R.id.cv_register_countdown);
        // The server records each code it sends, and the test reads it back from there.
        waitUntil("the code", () -> server.lastCode(PATIENT_PHONE) != null);
        type(activity, R.id.et_valide_code, server.lastCode(PATIENT_PHONE));
        click(activity, R.id.btn_login_commit);
        // After a successful answer the login screen finishes and starts the home activity, which
        // next() then takes.
        waitUntil("login", activity::isFinishing);
        return next(activity, HomeActivity.class);
    }
}
