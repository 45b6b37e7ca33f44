/*
 * Registration screen that reuses the login layout, and registers a user by phone number and SMS
 * code. Tapping the countdown view requests a code through GetCodeApi, and tapping the commit
 * button sends phone and code through RegisterApi. On a successful registration the returned
 * LoginBean is written field by field into SpUtil, and the token and userId are added as EasyHttp
 * headers. It then opens HomeActivity and closes itself. Both taps first check input lengths
 * locally, so no request is sent for a phone that is not 11 characters long.
 */
package com.brirono.carework.ui.activity;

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
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.helper.InputTextHelper;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.GetCodeApi;
import com.brirono.carework.http.request.RegisterApi;
import com.brirono.carework.http.response.LoginBean;
import com.brirono.carework.util.SpUtil;
import com.brirono.widget.view.CountdownView;

/**
 *    注册界面
 */
public final class RegisterActivity extends MyActivity {
    @BindView(R.id.titlebar)
    TitleBar  titlebar;
    @BindView(R.id.tv_login_register)
    View  tv_login_register;
    @BindView(R.id.cv_register_countdown)
    CountdownView mCountdownView;
    @BindView(R.id.et_login_phone)
    EditText et_login_phone;
    @BindView(R.id.et_valide_code)
    EditText et_valide_code;
    @BindView(R.id.btn_login_commit)
    AppCompatButton btn_login_commit;

    @Override
    protected int getLayoutId() {
        // The login layout is shared, so initView hides its register link and relabels its commit
        // button for this screen.
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        titlebar.setLeftTitle("注册");
        titlebar.setLeftIcon(R.drawable.ic_dialog_close);
        tv_login_register.setVisibility(View.GONE);

        // The listener returns true only when the phone text has exactly 11 characters and the
        // code exactly 4. InputTextHelper runs this check for the watched fields and
        // btn_login_commit, which is set as its main view. Only lengths are checked, not whether
        // the characters are digits.
        InputTextHelper.with(this)
                .addView(et_login_phone)
                .addView(et_valide_code)
                .setMain(btn_login_commit)
                .setListener(helper -> et_login_phone.getText().toString().length()==11&&et_valide_code.getText().toString().length()==4).build();
        btn_login_commit.setText("立即注册");
        // Clicks from both views go to onClick, which tells them apart by view id.
        setOnClickListener(R.id.cv_register_countdown,R.id.btn_login_commit);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isSwipeEnable() {
        // Swipe-to-go-back is turned off, so the screen is left through the title bar's close icon
        // or by registering.
        return false;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        // The close icon set in initView goes through the superclass handling first and then
        // finishes the activity.
        finish();
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cv_register_countdown:
                // The same 11-character check as the commit button, repeated here because the
                // countdown view is not tied to the InputTextHelper check.
                if(et_login_phone.getText().toString().length()!=11){
                    toast(R.string.common_phone_input_error);
                    return;
                }
                EasyHttp.post(this)
                        .api(new GetCodeApi().setPhone(this.et_login_phone.getText().toString()))
                        .request(new HttpCallback<HttpData<String>>(this) {
                            @Override
                            public void onSucceed(HttpData<String> data) {
                                toast(R.string.common_code_send_hint);
                                mCountdownView.start();
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                // The countdown is started in onFail as well as in onSucceed, so
                                // it runs whether or not the code request went through.
                                mCountdownView.start();
                            }
                        })
                ;
            break;
            case R.id.btn_login_commit:
                if(et_login_phone.getText().toString().length()!=11){
                    toast(R.string.common_phone_input_error);
                    return;
                }if(et_valide_code.getText().toString().length()!=4){
                    toast(R.string.common_code_input_error);
                    return;
                }
                EasyHttp.post(this)
                        .api(new RegisterApi().setPhone(this.et_login_phone.getText().toString()).setCode(this.et_valide_code.getText().toString()))
                        .request(new HttpCallback<HttpData<LoginBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<LoginBean> data) {
                                // onSucceed covers a completed HTTP exchange, while isSuccess
                                // reports the server's own result. When it is false, the server's
                                // message is shown and nothing is stored.
                                if(data.isSuccess()){
                                    ToastUtils.show("注册成功");
                                    SpUtil.setBoolean("isLogin",true);
                                    SpUtil.setString("token",data.getData().getToken());
                                    SpUtil.setString("userId",data.getData().getUserId());

                                    Gson gson=new Gson();
                                    SpUtil.setString("userInfo",gson.toJson(data.getData()));
                                    // patientId is parsed with Integer.valueOf and stored as an
                                    // int, so it must be numeric text. A value such as "105" is
                                    // stored as 105.
                                    SpUtil.setInt("patientId", Integer.valueOf(data.getData().getPatientId()));
                                    // String concatenation turns isCertification into text, for
                                    // example "true".
                                    SpUtil.setString("certStatus", "" + data.getData().isCertification);
                                    SpUtil.setString("bedId",data.getData().bedId);
                                    SpUtil.setString("bedNo",data.getData().bedNo);
                                    // Appending "" turns each field into text. A null reference
                                    // field is stored as the word "null", not as an empty value.
                                    SpUtil.setString("orgId",data.getData().orgId+"");
                                    SpUtil.setString("groupId",data.getData().groupId+"");
                                    SpUtil.setString("userName",data.getData().name+"");
                                    SpUtil.setString("groupName",data.getData().groupName+"");
                                    SpUtil.setString("orgName",data.getData().orgName+"");
                                    // Adding token and userId to the shared EasyConfig makes later
                                    // EasyHttp requests send them as headers, without each request
                                    // setting them.
                                    EasyConfig.getInstance().addHeader("token",data.getData().getToken());
                                    EasyConfig.getInstance().addHeader("userId",data.getData().getUserId()+"");
                                    startActivity(HomeActivity.class);
                                    // Finishing after starting HomeActivity removes registration
                                    // from the back stack, so Back does not return to it.
                                    finish();
                                }else{
                                    ToastUtils.show(data.getMsg());
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                toast(e.getMessage());
                            }
                        })
                ;
            break;
            default:break;
        }
    }

    @Override
    public ImmersionBar createStatusBarConfig() {
        // 指定软键盘模式
        return super.createStatusBarConfig()
                .keyboardEnable(true);
    }
}
