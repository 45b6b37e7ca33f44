/*
 * Lets a user who signed in through WeChat attach a phone number and finish logging in. The WeChat
 * profile arrives as intent extras, and the shared login layout is reused with the register link
 * hidden. The submit button is enabled only while the phone has 11 characters and the code has 4.
 * Tapping the countdown asks the server for a bind code; submitting sends the phone, code and
 * profile. On success it stores the session through LoginWithPhoneActivity.saveLogin, opens
 * HomeActivity and closes this screen.
 */
package com.brirono.carework.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.helper.InputTextHelper;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.GetCodeForBindApi;
import com.brirono.carework.http.request.LoginBindPhoneApi;
import com.brirono.carework.http.response.LoginBean;
import com.brirono.widget.view.CountdownView;

/**
 *    微信登录后绑定手机号界面
 */
public final class LoginBindPhoneActivity extends MyActivity {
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

    // 微信授权信息
    private String mAvatar;
    private String mId;
    private String mName;
    private String mSex;
    private String unionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mAvatar = getIntent().getStringExtra("mAvatar");
        mId = getIntent().getStringExtra("mId");
        mName = getIntent().getStringExtra("mName");
        mSex = getIntent().getStringExtra("mSex");
        // The union id comes from the id extra, while the open id comes from mId, so callers must
        // use these exact keys.
        unionId = getIntent().getStringExtra("id");

        titlebar.setLeftTitle("绑定手机号");
        titlebar.setLeftIcon(R.drawable.ic_dialog_close);
        tv_login_register.setVisibility(View.GONE);

        InputTextHelper.with(this)
                .addView(et_login_phone)
                .addView(et_valide_code)
                .setMain(btn_login_commit)
                .setListener(helper -> et_login_phone.getText().toString().length()==11&&et_valide_code.getText().toString().length()==4).build();
        btn_login_commit.setText("绑定并登录");
        setOnClickListener(R.id.cv_register_countdown, R.id.btn_login_commit);
    }

    /**
     * Nothing to load here, because all data comes from the intent in initView.
     */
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
            case R.id.cv_register_countdown:
                // The countdown view is not watched by the input helper, so the phone length is
                // checked here before a code is requested.
                if (et_login_phone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                EasyHttp.post(this)
                        .api(new GetCodeForBindApi().setPhone(et_login_phone.getText().toString()))
                        .request(new HttpCallback<HttpData<String>>(this) {
                            @Override
                            public void onSucceed(HttpData<String> data) {
                                if (data.isSuccess()) {
                                    toast(R.string.common_code_send_hint);
                                    // The countdown starts only after the server reports code 200;
                                    // otherwise the server's message is shown.
                                    mCountdownView.start();
                                } else {
                                    toast(data.getMsg());
                                }
                            }
                        });
                break;
            case R.id.btn_login_commit:
                // The same length checks as the helper's listener, each with its own error
                // message.
                if (et_login_phone.getText().toString().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                if (et_valide_code.getText().toString().length() != 4) {
                    toast(R.string.common_code_input_error);
                    return;
                }
                // Builds the bind request from the stored WeChat profile. Gender becomes 1 for 男
                // or 1, and 0 for anything else including a missing value, so 女 and 2 both map to
                // 0.
                LoginBindPhoneApi bindPhoneApi = new LoginBindPhoneApi();
                bindPhoneApi.unionid = unionId;
                bindPhoneApi.openid = mId;
                bindPhoneApi.phone = et_login_phone.getText().toString();
                bindPhoneApi.name = mName;
                bindPhoneApi.headIcon = mAvatar;
                // 性别：1 男 0 女
                bindPhoneApi.gender = "男".equals(mSex) || "1".equals(mSex) ? 1 : 0;
                bindPhoneApi.code = et_valide_code.getText().toString();
                EasyHttp.post(this)
                        .api(bindPhoneApi)
                        .request(new HttpCallback<HttpData<LoginBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<LoginBean> data) {
                                // Success needs both code 200 and a non-null data payload. A 200
                                // reply without data falls to the else branch and only shows the
                                // server's message.
                                if (data.isSuccess() && data.getData() != null) {
                                    ToastUtils.show("绑定成功");
                                    LoginWithPhoneActivity.saveLogin(data.getData());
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
     * Turns on ImmersionBar's keyboard handling so the layout adjusts when the soft keyboard opens
     * over the input fields.
     */
    @Override
    public ImmersionBar createStatusBarConfig() {
        // 指定软键盘模式
        return super.createStatusBarConfig()
                .keyboardEnable(true);
    }
}
