/*
 * Exercises login through the UI against the stub server, which records each verification code it
 * sends so the tests can type it back. It covers phone login and logout, input and code errors,
 * registration, and WeChat login followed by phone binding. gate leads a logged-out user from the
 * Me tab to the login index. submit completes any of the phone forms and checks that the stored
 * token, the stored user id and the HTTP userId header agree.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.LoginBindPhoneActivity;
import com.brirono.carework.ui.activity.LoginIndexActivity;
import com.brirono.carework.ui.activity.LoginWithPhoneActivity;
import com.brirono.carework.ui.activity.RegisterActivity;
import com.brirono.carework.ui.activity.SettingActivity;
import com.brirono.carework.util.SpUtil;
import com.brirono.umeng.UmengClient;
import com.brirono.umeng.UmengLogin;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 手机登录、注册、微信登录绑定手机号、退出登录 */
public class LoginTest extends Harness {

    /** 未登录点 我的 → 订单管理：提示未登录并打开登录首页 */
    private LoginIndexActivity gate() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.home_me);
        assertTrue(shows(home.getWindow().getDecorView(), "请登录"));
        click(home, R.id.tv_order_manager);
        assertEquals("用户未登录", lastToast());
        return next(home, LoginIndexActivity.class);
    }

    /** 取验证码并提交，落到首页，我的页显示用户名 */
    private HomeActivity submit(Activity page, String phone, String name) {
        type(page, R.id.et_login_phone, phone);
        click(page, R.id.cv_register_countdown);
        waitUntil("the code", () -> server.lastCode(phone) != null);
        type(page, R.id.et_valide_code, server.lastCode(phone));
        click(page, R.id.btn_login_commit);
        waitUntil("login", page::isFinishing);
        HomeActivity home = next(page, HomeActivity.class);
        // The stored user id must equal the userId header in the shared HTTP config, so every
        // request after login carries it.
        assertFalse(SpUtil.getString("token").isEmpty());
        assertEquals(SpUtil.getString("userId"), EasyConfig.getInstance().getHeaders().get("userId"));
        click(home, R.id.home_me);
        // The name appears on the Me tab asynchronously, after that tab's own request answers.
        waitUntil("the name on the Me tab", () -> shows(home.getWindow().getDecorView(), name));
        return home;
    }

    @Test
    public void phoneLoginThenLogout() {
        LoginIndexActivity index = gate();
        click(index, R.id.btn_login_phone);
        HomeActivity home = submit(next(index, LoginWithPhoneActivity.class), PATIENT_PHONE, "张三");
        // The seeded patient's id is 1, while registration below expects a new id above 2.
        assertEquals(1, SpUtil.getInt("patientId"));
        // The login index underneath is finished too, so going back does not return to it.
        assertTrue(index.isFinishing());

        click(home, R.id.tv_setting);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.sb_setting_exit);
        waitUntil("logout", setting::isFinishing);
        HomeActivity after = next(setting, HomeActivity.class);
        click(after, R.id.home_me);
        assertTrue(shows(after.getWindow().getDecorView(), "请登录"));
        // Logout empties the stored id and removes the header, so neither keeps a stale value.
        assertEquals("", SpUtil.getString("userId"));
        assertFalse(EasyConfig.getInstance().getHeaders().containsKey("userId"));
    }

    @Test
    public void wrongPhoneAndWrongCode() {
        LoginWithPhoneActivity login = start(LoginWithPhoneActivity.class);
        // Ten digits, one short, is rejected with a toast and no request is sent.
        type(login, R.id.et_login_phone, "1380013800");
        click(login, R.id.cv_register_countdown);
        assertEquals(login.getString(R.string.common_phone_input_error), lastToast());
        // Advancing the looper clock by one second lets the next click on the same button pass the
        // single-click aspect, which drops a repeat within its interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 防重复点击的间隔
        type(login, R.id.et_login_phone, PATIENT_PHONE);
        click(login, R.id.cv_register_countdown);
        // 等发码的回答先到（它的提示不能盖住登录的回答）
        waitUntil("the code", () -> lastToast().equals(login.getString(R.string.common_code_send_hint)));
        // Types whichever of two codes differs from the one the server sent, so the code is wrong
        // whatever was generated.
        type(login, R.id.et_valide_code, server.lastCode(PATIENT_PHONE).equals("0000") ? "1111" : "0000");
        click(login, R.id.btn_login_commit);
        waitUntil("the server's message", () -> lastToast().equals("验证码错误"));
        // A rejected code leaves the form open and stores nothing.
        assertFalse(login.isFinishing());
        assertEquals("", SpUtil.getString("userId"));
    }

    @Test
    public void register() {
        LoginIndexActivity index = gate();
        click(index, R.id.btn_login_phone);
        LoginWithPhoneActivity login = next(index, LoginWithPhoneActivity.class);
        click(login, R.id.tv_login_register);
        // A new number registers and logs in with one submit. The expected display name ends with
        // the number's last four digits.
        submit(next(login, RegisterActivity.class), "13700137000", "用户7000");
        assertTrue(SpUtil.getInt("patientId") > 2);
    }

    @Test
    public void weChatBindPhone() {
        LoginIndexActivity index = gate();
        click(index, R.id.btn_login_wechat);
        // With no WeChat package installed, the click stops at a toast.
        assertEquals("未安装微信,请先安装", lastToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package info under that name makes the installed check pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(index, R.id.btn_login_wechat);
        // The profile was reset to null by Harness, so the fake login reports a cancel.
        waitUntil("cancel", () -> lastToast().equals("取消微信登录"));
        UmengClient.setWeChatProfile(new UmengLogin.LoginData("wx-new", "微信王五", "男", null, "tk"));
        click(index, R.id.btn_login_wechat);
        // A profile the server does not know sends the user on to bind a phone, and the login
        // index finishes.
        waitUntil("bind page", index::isFinishing);
        // After binding, the Me tab shows the WeChat nickname rather than a generated name.
        submit(next(index, LoginBindPhoneActivity.class), "13600136000", "微信王五");
    }
}
