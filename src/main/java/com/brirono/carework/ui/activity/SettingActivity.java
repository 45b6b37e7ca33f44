/*
 * Settings screen with a version check, an about page and logout. initView shows the version name
 * and hides logout when no userId is stored. Logout posts LogoutApi, and whether the call succeeds
 * or fails, exitLogin clears the stored user data and the userId and token headers from EasyHttp's
 * global config, then goes back to HomeActivity. checkVersion sends the build's version code and
 * chooses a toast from the response.
 */
package com.brirono.carework.ui.activity;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.brirono.carework.BuildConfig;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.CheckAppVersionApi;
import com.brirono.carework.http.request.LogoutApi;
import com.brirono.carework.other.AppConfig;
import com.brirono.carework.util.SpUtil;
import com.brirono.widget.layout.SettingBar;

/**
 *    设置界面
 */
public final class SettingActivity extends MyActivity {

    @BindView(R.id.sb_setting_update)
    SettingBar sb_setting_update;
    @BindView(R.id.sb_setting_exit)
    SettingBar sb_setting_exit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        sb_setting_update.setRightText("v" + BuildConfig.VERSION_NAME);
        // 未登录不显示退出登录
        sb_setting_exit.setVisibility(TextUtils.isEmpty(SpUtil.getString("userId")) ? View.GONE : View.VISIBLE);
        setOnClickListener(R.id.sb_setting_update, R.id.sb_setting_about, R.id.sb_setting_exit);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb_setting_update:
                checkVersion();
                break;
            case R.id.sb_setting_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.sb_setting_exit:
                EasyHttp.post(this)
                        .api(new LogoutApi())
                        .request(new HttpCallback<HttpData<Object>>(this) {
                            @Override
                            public void onSucceed(HttpData<Object> data) {
                                exitLogin();
                            }

                            @Override
                            public void onFail(Exception e) {
                                // super.onFail runs the callback's default failure handling before
                                // the local logout.
                                super.onFail(e);
                                // 服务端失败也清除本地登录信息
                                exitLogin();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        CheckAppVersionApi checkAppVersionApi = new CheckAppVersionApi();
        // The server decides from this version code, platform "android" and appType 1 whether a
        // newer build exists.
        checkAppVersionApi.versionCode = BuildConfig.VERSION_CODE;
        checkAppVersionApi.platform = "android";
        checkAppVersionApi.appType = 1;
        EasyHttp.post(this)
                .api(checkAppVersionApi)
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        // Three outcomes: a failed response shows the server message; null data or
                        // Boolean false means the app is up to date; any other data means an
                        // update, shown with the server message when it is non-empty.
                        if (!data.isSuccess()) {
                            toast(data.getMsg());
                        } else if (data.getData() == null || Boolean.FALSE.equals(data.getData())) {
                            toast("已是最新版本");
                        } else {
                            toast(TextUtils.isEmpty(data.getMsg()) ? "发现新版本" : data.getMsg());
                        }
                    }
                });
    }

    /**
     * 退出登录：清除用户数据和请求头，回到首页（我的页面显示“请登录”）
     */
    private void exitLogin() {
        AppConfig.cleanUserData();
        // Removing these headers means later requests no longer carry the old login.
        EasyConfig.getInstance().removeHeader("userId");
        EasyConfig.getInstance().removeHeader("token");
        toast("已退出登录");
        // HomeActivity is started before finish, so the user lands there rather than on whatever
        // screen was below.
        startActivity(HomeActivity.class);
        finish();
    }
}
