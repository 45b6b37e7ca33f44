/*
 * Phone-number login screen: the user requests an SMS code, enters it and signs in, or goes to
 * registration. The submit button is enabled only while the phone has 11 characters and the code
 * has 4, and the countdown view sends the code request. A successful login is stored by saveLogin
 * before HomeActivity opens and this screen closes. saveLogin is package-private and static so the
 * WeChat bind screen can finish its login the same way.
 */
package com.brirono.carework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.helper.InputTextHelper;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.GetCodeApi;
import com.brirono.carework.http.request.LoginApi;
import com.brirono.carework.http.response.LoginBean;
import com.brirono.carework.util.SpUtil;
import com.brirono.widget.view.CountdownView;

import org.greenrobot.eventbus.EventBus;

/**
 *    手机号登录界面
 */
public final class LoginWithPhoneActivity extends MyActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_login_register)
    View tv_login_register;
    @BindView(R.id.cv_register_countdown)
    CountdownView mCountdownView;
    @BindView(R.id.et_login_phone)
    EditText et_login_phone;
    @BindView(R.id.et_valide_code)
    EditText et_valide_code;
    @BindView(R.id.btn_login_commit)
    AppCompatButton btn_login_commit;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginWithPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        titlebar.setLeftTitle("登录");
        titlebar.setLeftIcon(R.drawable.ic_dialog_close);
        // The layout is shared with the bind screen, which hides this register link; here it stays
        // visible.
        tv_login_register.setVisibility(View.VISIBLE);

        // The helper disables the button while either field is empty, and the listener then
        // requires exact lengths. So 12345678901 with 1234 enables it, but a 3-digit code does
        // not.
        InputTextHelper.with(this)
                .addView(et_login_phone)
                .addView(et_valide_code)
                .setMain(btn_login_commit)
                .setListener(helper -> et_login_phone.getText().toString().length()==11&&et_valide_code.getText().toString().length()==4).build();
        btn_login_commit.setText("登录");
        setOnClickListener(R.id.tv_login_register, R.id.cv_register_countdown, R.id.btn_login_commit);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_register:
                // 去注册
                startActivity(RegisterActivity.class);
                break;
            case R.id.cv_register_countdown:
                // The countdown is not gated by the input helper, so the phone length is checked
                // before the code request.
                if (et_login_phone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                EasyHttp.post(this)
                        .api(new GetCodeApi().setPhone(et_login_phone.getText().toString()))
                        .request(new HttpCallback<HttpData<String>>(this) {
                            @Override
                            public void onSucceed(HttpData<String> data) {
                                if (data.isSuccess()) {
                                    toast(R.string.common_code_send_hint);
                                    mCountdownView.start();
                                } else {
                                    toast(data.getMsg());
                                }
                            }
                        });
                break;
            case R.id.btn_login_commit:
                // Rechecked here with separate messages for the phone and the code.
                if (et_login_phone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                if (et_valide_code.getText().toString().length() != 4) {
                    toast(R.string.common_code_input_error);
                    return;
                }
                EasyHttp.post(this)
                        .api(new LoginApi().setPhone(et_login_phone.getText().toString()).setCode(et_valide_code.getText().toString()))
                        .request(new HttpCallback<HttpData<LoginBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<LoginBean> data) {
                                // Both code 200 and a non-null payload are required; otherwise
                                // only the server's message is shown and the screen stays open.
                                if (data.isSuccess() && data.getData() != null) {
                                    ToastUtils.show("登录成功");
                                    // The session is saved before HomeActivity starts, so the new
                                    // screen can read the stored values and requests carry the new
                                    // headers.
                                    saveLogin(data.getData());
                                    startActivity(HomeActivity.class);
                                    finish();
                                } else {
                                    ToastUtils.show(data.getMsg());
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 登录成功：保存用户信息、设置请求头、通知其他界面（绑定手机号界面也用）
     */
    static void saveLogin(LoginBean bean) {
        // Writes the preferences first, then the request headers, then posts the login event, so
        // subscribers reacting to the event already find the stored session and headers in place.
        SpUtil.setBoolean("isLogin", true);
        SpUtil.setString("token", bean.getToken());
        SpUtil.setString("userId", bean.getUserId());

        Gson gson = new Gson();
        // Concatenating with an empty string turns a null field into the text null instead of
        // storing a null. The other + "" conversions below work the same way.
        SpUtil.setString("userHeadIcon", "" + bean.wechatHeadIcon);
        SpUtil.setString("userInfo", gson.toJson(bean));
        SpUtil.setString("bedId", bean.bedId);
        SpUtil.setString("bedNo", bean.bedNo);
        SpUtil.setString("orgId", bean.orgId + "");
        SpUtil.setString("groupId", bean.groupId + "");
        SpUtil.setString("userName", bean.name + "");
        SpUtil.setString("groupName", bean.groupName + "");
        SpUtil.setString("orgName", bean.orgName + "");
        SpUtil.setInt("patientId", Integer.valueOf(bean.getPatientId()));
        SpUtil.setString("certStatus", "" + bean.isCertification);
        // The headers are added to the global EasyHttp config, so every later request sends the
        // token and the user id.
        EasyConfig.getInstance().addHeader("token", bean.getToken());
        EasyConfig.getInstance().addHeader("userId", bean.getUserId() + "");
        // Posts a user_login event on the default EventBus for any subscribed screens.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.user_login));
    }

    /**
     * Turns on ImmersionBar's keyboard handling so the layout adjusts when the soft keyboard
     * opens.
     */
    @Override
    public ImmersionBar createStatusBarConfig() {
        // 指定软键盘模式
        return super.createStatusBarConfig()
                .keyboardEnable(true);
    }
}
