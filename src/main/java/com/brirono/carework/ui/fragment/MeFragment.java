/*
 * Shows the signed-in user's name and avatar, and routes taps on the profile menu entries to their
 * screens. Login state is read from the "userId" key in SpUtil: an empty value means signed out,
 * so guarded entries open the login screen with a toast instead. Profile data is fetched by
 * initUserInfo, which runs on resume, on pull-to-refresh and on a user_login EventBus event. A
 * successful response is written back into SpUtil and into the userHeadIcon field, which
 * setUserVisibleHint later reuses to redraw the avatar without a request. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.brirono.carework.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.glide.GlideApp;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.GetPersonDataApi;
import com.brirono.carework.http.response.LoginBean;
import com.brirono.carework.ui.activity.AccountSettingActivity;
import com.brirono.carework.ui.activity.CertActivty;
import com.brirono.carework.ui.activity.ContractListActivity;
import com.brirono.carework.ui.activity.FamilyAddressListActivity;
import com.brirono.carework.ui.activity.FeedbackActivity;
import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.LoginIndexActivity;
import com.brirono.carework.ui.activity.OrderListActivity;
import com.brirono.carework.ui.activity.PersonalDataActivity;
import com.brirono.carework.ui.activity.QuestionActivity;
import com.brirono.carework.ui.activity.ServiceCallListActivity;
import com.brirono.carework.ui.activity.SettingActivity;
import com.brirono.carework.ui.dialog.MessageDialog;
import com.brirono.carework.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */
public final class MeFragment extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {


    /**
     * Takes no arguments and carries no state, because everything the screen shows is read from
     * SpUtil or fetched later.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @BindView(R.id.img_head_icon)
    CircleImageView img_head_icon;
    @BindView(R.id.tv_me_name)
    TextView tv_me_name;
    @BindView(R.id.tv_history_call)
    TextView tv_history_call;
    @BindView(R.id.tv_history_task)
    TextView tv_history_task;
    @BindView(R.id.tv_order_manager)
    TextView tv_order_manager;
    @BindView(R.id.tv_address_manager)
    TextView tv_address_manager;
    @BindView(R.id.tv_my_hetong)
    TextView tv_my_hetong;
    @BindView(R.id.tv_cert_id)
    TextView tv_cert_id;
    @BindView(R.id.tv_my_facebook)
    TextView tv_my_facebook;
    @BindView(R.id.tv_help_center)
    TextView tv_help_center;
    @BindView(R.id.tv_account_set)
    TextView tv_account_set;
    @BindView(R.id.tv_service_center)
    TextView tv_service_center;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.me_status_refresh)
    SmartRefreshLayout me_status_refresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {


        // Only pull-to-refresh is wanted, so the load-more gesture is turned off and only
        // onRefresh is driven by the layout.
        me_status_refresh.setEnableLoadMore(false);
        // The fragment itself is the listener, so pulling down calls onRefresh, which reloads the
        // profile through initUserInfo.
        me_status_refresh.setOnRefreshListener(this);

        // The avatar and the name are both registered so that either one leads to the personal
        // data screen.
        setOnClickListener(R.id.tv_history_call, R.id.tv_history_task, R.id.tv_order_manager, R.id.tv_address_manager, R.id.tv_my_hetong, R.id.tv_cert_id, R.id.tv_my_facebook, R.id.tv_help_center, R.id.tv_account_set,
                R.id.tv_service_center, R.id.tv_setting, R.id.img_head_icon, R.id.tv_me_name);

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    /**
     * ACTION_CALL needs the CALL_PHONE permission at runtime, so without it the code falls back to
     * ACTION_DIAL, where the user presses call. For example, "400-000-0000" becomes the URI
     * tel:400-000-0000 before the activity starts.
     */
    public void callPhone(String phoneNum) {
        //1.动作：没有拨号权限时打开拨号盘，由用户自己拨出
        boolean canCall = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
        //2.动作数据
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        //3.开启Activity
        startActivity(intent);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_history_call:
                // Login guard: an empty userId counts as signed out, so the login screen opens, a
                // toast is shown and the method returns before the target screen starts.
                if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                    Intent intent = new Intent(getAttachActivity(), LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("用户未登录");
                    return;
                }
                startActivity(ServiceCallListActivity.class);
                break;
            case R.id.tv_history_task:

                if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                    Intent intent = new Intent(getAttachActivity(), LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("用户未登录");
                    return;
                }
                startActivity(ServiceCallListActivity.class);
                break;
            case R.id.tv_order_manager:


                if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                    Intent intent = new Intent(getAttachActivity(), LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("用户未登录");
                    return;
                }
                startActivity(OrderListActivity.class);
                break;
            case R.id.tv_address_manager:

                if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                    Intent intent = new Intent(getAttachActivity(), LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("用户未登录");
                    return;
                }

                startActivity(FamilyAddressListActivity.class);
                break;
            case R.id.tv_my_hetong:
                if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                    Intent intent = new Intent(getAttachActivity(), LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("用户未登录");
                    return;
                }
                startActivity(ContractListActivity.class);
                break;
            case R.id.tv_cert_id:
                if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                    Intent intent = new Intent(getAttachActivity(), LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("用户未登录");
                    return;
                }
                startActivity(CertActivty.class);
                break;
            // Feedback, help, account settings and settings open with no login check.
            case R.id.tv_my_facebook:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.tv_help_center:

                startActivity(QuestionActivity.class);

                break;
            case R.id.tv_account_set:
                startActivity(AccountSettingActivity.class);
                break;
            case R.id.tv_service_center:
                // The call is placed only after the user confirms. Confirm goes through callPhone,
                // and cancel only shows a toast.
                new MessageDialog.Builder(getContext())
                        .setTitle("拨打客服电话")
                        .setMessage("400-000-0000")
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                callPhone("400-000-0000");
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消了");
                            }
                        })
                        .show();

                break;
            case R.id.tv_setting:
                startActivity(SettingActivity.class);
                break;
            // Both ids fall through to the same guarded jump to the personal data screen.
            case R.id.tv_me_name:
            case R.id.img_head_icon:
                if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                    Intent intent = new Intent(getAttachActivity(), LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("用户未登录");
                    return;
                }
                startActivity(PersonalDataActivity.class);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The name is set at once from the stored value so the screen is not blank. Then, for a
        // signed-in user, a fresh profile is requested, and the avatar is redrawn only when that
        // request succeeds.
        if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
            tv_me_name.setText("请登录");
        } else {
            String userName = SpUtil.getString("userName");
            tv_me_name.setText(userName);

            initUserInfo();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hosting pager calls this when the page becomes visible. The avatar is redrawn from
        // the cached userHeadIcon with no network call, so until initUserInfo has succeeded that
        // field is null and Glide shows the fallback drawable.
        if (isVisibleToUser) {
            if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                tv_me_name.setText("请登录");
            } else {
                String userName = SpUtil.getString("userName");
                tv_me_name.setText(userName);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.mine_icon)//等待时的图片  比如一个loading 菊花
                        .fallback(R.drawable.mine_icon)//当uil为空时显示的图片
                        .error(R.drawable.mine_icon);//加载错误时显示的图片
                GlideApp.with(getContext())
                        .load(userHeadIcon)
                        .apply(options)
                        .into(img_head_icon);
            }
        }

    }

    /**
     * Set only in initUserInfo's success callback and read by setUserVisibleHint, so it holds the
     * last avatar address received from the server.
     */
    private String userHeadIcon;

    /**
     * Every path ends the refresh and load-more indicators, including the signed-out path, so a
     * pull gesture never leaves the spinner running.
     */
    private void initUserInfo() {
        if (!TextUtils.isEmpty(SpUtil.getString("userId"))) {

            GetPersonDataApi getPersonDataApi = new GetPersonDataApi();
            // The stored userId must parse as a decimal integer, otherwise Integer.valueOf throws
            // NumberFormatException before any request is sent.
            getPersonDataApi.userId = Integer.valueOf(SpUtil.getString("userId"));
            EasyHttp.post(this)
                    .api(getPersonDataApi)
                    .request(new HttpCallback<HttpData<LoginBean>>(this) {

                        @Override
                        public void onSucceed(HttpData<LoginBean> data) {
                            me_status_refresh.finishLoadMore();
                            me_status_refresh.finishRefresh();
                            // Nothing is cached unless the response is flagged successful and
                            // carries data. On any other result the spinner still stops and the
                            // stored profile stays as it was.
                            if (data.isSuccess() && data.getData() != null) {
                                SpUtil.setBoolean("isLogin", true);
                                // The stored userId is overwritten with the value the server
                                // returns.
                                SpUtil.setString("userId", data.getData().getUserId());
                                Gson gson = new Gson();
                                // The whole bean is serialized to JSON under "userInfo", so other
                                // screens can rebuild it without another request.
                                String json = gson.toJson(data.getData());

                                SpUtil.setString("userInfo", json);
                                // patientId must also be numeric text, or Integer.valueOf throws
                                // inside the callback.
                                SpUtil.setInt("patientId", Integer.valueOf(data.getData().getPatientId()));
                                SpUtil.setString("certStatus", "" + data.getData().isCertification);
                                SpUtil.setString("bedId", data.getData().bedId);
                                SpUtil.setString("bedNo", data.getData().bedNo);
                                // Concatenating with "" stores a null field as the text "null",
                                // not as an empty string, so a later TextUtils.isEmpty check on
                                // these keys returns false.
                                SpUtil.setString("orgId", data.getData().orgId + "");
                                SpUtil.setString("groupId", data.getData().groupId + "");
                                SpUtil.setString("userHeadIcon", data.getData().wechatHeadIcon + "");
                                SpUtil.setString("userName", data.getData().name + "");
                                SpUtil.setString("groupName", data.getData().groupName + "");
                                SpUtil.setString("orgName", data.getData().orgName + "");
                                // The header is added to EasyHttp's global config, so requests
                                // sent after this one carry the userId.
                                EasyConfig.getInstance().addHeader("userId", data.getData().getUserId() + "");
                                // The name is read back from the key just written, so the label
                                // matches what was cached.
                                String userName = SpUtil.getString("userName");
                                tv_me_name.setText(userName);
                                userHeadIcon = SpUtil.getString("userHeadIcon");

                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.drawable.mine_icon)//等待时的图片  比如一个loading 菊花
                                        .fallback(R.drawable.mine_icon)//当uil为空时显示的图片
                                        .error(R.drawable.mine_icon);//加载错误时显示的图片
                                GlideApp.with(getContext())
                                        .load(userHeadIcon)
                                        .apply(options)
                                        .into(img_head_icon);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure only the indicators are stopped, and the previously
                            // cached profile is left in place.
                            super.onFail(e);
                            me_status_refresh.finishLoadMore();
                            me_status_refresh.finishRefresh();
                        }
                    });
        } else {
            me_status_refresh.finishLoadMore();
            me_status_refresh.finishRefresh();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy. EventBus throws if the
        // same subscriber is registered twice, so both calls must stay in matching lifecycle
        // methods.
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {//准备结束活动时将以前注册的EventBus注销掉
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//定义ThreaMode是什么线程接收这个事件，那么就是在主线程中调用这个方法 主线程可以更新UI
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only user_login events trigger a reload, and every other value of what is ignored.
        if (messageEvent.what == MessageEvent.user_login) {
            initUserInfo();
        }
    }


}
