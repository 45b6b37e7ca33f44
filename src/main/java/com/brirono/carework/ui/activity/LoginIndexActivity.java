/*
 * Login entry screen that offers phone login or WeChat login. The WeChat path checks that WeChat
 * is installed and starts authorization through UmengClient. The result comes back to onSucceed,
 * which hands the returned id to getUnionId for a server lookup. A bound account gets its session
 * saved to SpUtil, a userId header, a broadcast user_login event and a jump to HomeActivity; an
 * unbound one goes to LoginBindPhoneActivity with the profile data. The activity is on EventBus
 * from onCreate to onDestroy and closes whenever a user_login event arrives, while wechatPay and
 * wxPay turn a prepay order into a JPay WeChat payment.
 */
package com.brirono.carework.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.jpay.wxpay.JPay;
import com.brirono.carework.R;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.bean.PayBean;
import com.brirono.carework.bean.UnionLoginBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.OrderPrePayApi;
import com.brirono.carework.http.request.WeChatUnionIdApi;
import com.brirono.carework.util.SpUtil;
import com.brirono.umeng.Platform;
import com.brirono.umeng.UmengClient;
import com.brirono.umeng.UmengLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录主界面
 */

public class LoginIndexActivity extends MyActivity
        implements UmengLogin.OnLoginListener {

    @BindView(R.id.btn_login_phone)
    AppCompatButton btn_login_phone;

    @BindView(R.id.btn_login_wechat)
    AppCompatButton btn_login_wechat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_index;
    }

    @Override
    protected void initView() {
        // Registers this activity as the click listener for both button ids, so onClick picks the
        // action by view id.
        setOnClickListener(R.id.btn_login_phone, R.id.btn_login_wechat);
    }

    @Override
    protected void initData() {

    }

    /**
     * Asks the package manager whether any activity handles the alipays URI; resolveActivity
     * returns null when none does, which yields false.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    //判断微信是否安装
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Walks every installed package and returns true on the first exact match of the WeChat
        // package name; a null list or no match falls through to false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_phone:
                LoginWithPhoneActivity.start(this);
                break;
            case R.id.btn_login_wechat:
                // Stops before calling Umeng so authorization is never started without WeChat; the
                // early return skips the login call.
                if (!isWeixinAvilible(this)) {
                    ToastUtils.show("未安装微信,请先安装");
                    return;
                }
                // This activity is both the context and the listener, so the result arrives in
                // onSucceed, onError or onCancel below.
                UmengClient.login(this, Platform.WECHAT, this);
                break;
        }
    }

    /**
     * Posts the given id as the unionid field of WeChatUnionIdApi, with a progress dialog hidden
     * in both callbacks. When isSuccess() is false the dialog just closes and the screen stays as
     * it was, with no message.
     */
    private void getUnionId(String unionId, UmengLogin.LoginData data) {
        WeChatUnionIdApi weChatUnionIdApi = new WeChatUnionIdApi();
        weChatUnionIdApi.unionid = unionId;
        showDialog();
        EasyHttp.post(this)
                .api(weChatUnionIdApi)
                .request(new OnHttpListener<HttpData<UnionLoginBean>>() {
                    @Override
                    public void onSucceed(HttpData<UnionLoginBean> result) {
                        hideDialog();
                        if (result.isSuccess()) {
                            UnionLoginBean unionLoginBean = result.getData();
                            int exist = unionLoginBean.getExist(); // 0没绑定  1绑定了
                            // Only exist == 1 counts as bound; every other value, such as 0, takes
                            // the bind-phone branch.
                            if (exist == 1) {  //跳转到首页
                                // The session is stored under fixed keys. Concatenating with ""
                                // turns a null field into the text "null": a null orgId is stored
                                // as "null", not as a missing value.
                                SpUtil.setBoolean("isLogin", true);
                                SpUtil.setString("token", unionLoginBean.logininfo.getToken());
                                SpUtil.setString("userId", unionLoginBean.logininfo.getUserId());
                                Gson gson = new Gson();
                                SpUtil.setString("userHeadIcon", "" + unionLoginBean.logininfo.wechatHeadIcon);
                                SpUtil.setString("userInfo", gson.toJson(unionLoginBean.logininfo));
                                SpUtil.setInt("patientId", Integer.valueOf(unionLoginBean.logininfo.getPatientId()));
                                SpUtil.setString("certStatus", "" + unionLoginBean.logininfo.isCertification);
                                SpUtil.setString("bedId", unionLoginBean.logininfo.bedId);
                                SpUtil.setString("bedNo", unionLoginBean.logininfo.bedNo);

                                SpUtil.setString("orgId", "" + unionLoginBean.logininfo.orgId);
                                SpUtil.setString("groupId", "" + unionLoginBean.logininfo.groupId);
                                SpUtil.setString("userName", "" + unionLoginBean.logininfo.name);
                                SpUtil.setString("groupName", "" + unionLoginBean.logininfo.groupName);
                                SpUtil.setString("orgName", "" + unionLoginBean.logininfo.orgName);
                                // Adds userId to EasyHttp's global headers, so requests made after
                                // this one carry it.
                                EasyConfig.getInstance().addHeader("userId", "" + unionLoginBean.logininfo.getUserId());
                                MessageEvent messageEvent = new MessageEvent(MessageEvent.user_login);
                                // Every EventBus subscriber gets this event, including this
                                // class's own onMessageEvent, which also calls finish.
                                EventBus.getDefault().post(messageEvent);
                                //跳转到主页
                                startActivity(HomeActivity.class);
                                finish();
                            } else {
                                //去绑定手机号
                                Intent intent = new Intent(LoginIndexActivity.this, LoginBindPhoneActivity.class);
                                intent.putExtra("mAvatar", data.getAvatar());
                                intent.putExtra("mId", data.getId());
                                intent.putExtra("mName", data.getName());
                                intent.putExtra("mSex", data.getSex());
                                intent.putExtra("mToken", data.getToken());
                                intent.putExtra("id", data.getId());
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // Shows the exception's own message as the toast text.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Requests a prepay order without setting any fields on OrderPrePayApi. On success the six
     * payment fields go to wxPay; onFail is empty, so a failed request shows nothing.
     */
    private void wechatPay() {
        OrderPrePayApi orderPrePayApi = new OrderPrePayApi();
        EasyHttp.post(this).api(orderPrePayApi).request(new OnHttpListener<HttpData<PayBean>>() {
            @Override
            public void onSucceed(HttpData<PayBean> result) {
                if (result.isSuccess()) {
                    PayBean payBean = result.getData();
                    wxPay(payBean.getAppid(), payBean.getPartnerid(),
                            payBean.getPrepayid(), payBean.getSign(),
                            payBean.getNoncestr(), payBean.getTimestamp());

                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });

    }

    //微信支付
    private void wxPay(String appId, String partnerId, String prepayId, String sign, String nonceStr, String timeStamp) {
        // Collects the six values under camelCase keys, which Gson writes out as one JSON object
        // string, for example {"appId":"...","prepayId":"..."}, the form passed to JPay.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", appId);
        map.put("partnerId", partnerId);
        map.put("prepayId", prepayId);
        map.put("sign", sign);
        map.put("nonceStr", nonceStr);
        map.put("timeStamp", timeStamp);
        Gson gson = new Gson();
        String payParameters = gson.toJson(map);
        // Each outcome of the payment shows a short toast; the error toast adds the numeric code
        // and message after the "支付失败>" prefix.
        JPay.getIntance(this).toWxPay(payParameters, new JPay.WxPayListener() {
            @Override
            public void onPaySuccess() {
                Toast.makeText(LoginIndexActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayError(int error_code, String message) {
                Toast.makeText(LoginIndexActivity.this, "支付失败>" + error_code + " " + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayCancel() {
                Toast.makeText(LoginIndexActivity.this, "取消了支付", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSucceed(Platform platform, UmengLogin.LoginData data) {
        // A null login result shows a retry toast and sends no server request.
        if (data == null) {
            ToastUtils.show("微信授权信息获取异常情返回重试");
        } else {
            // The platform user id is passed on as the union id for the server lookup.
            String uid = data.getId();
            //通过这个id 来查询接口的id
            getUnionId(uid, data);
        }
    }

    @Override
    public void onError(Platform platform, Throwable t) {
        toast("微信登录出错：" + t.getMessage());
    }

    @Override
    public void onCancel(Platform platform) {
        toast("取消微信登录");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so the bus drops its
        // reference to this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public  void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes finish run on the UI thread. Only user_login is handled, and other
     * event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.what == MessageEvent.user_login){
            finish();
        }
    }
}
