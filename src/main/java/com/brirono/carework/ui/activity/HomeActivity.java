/*
 * Hosts four pages in a ViewPager (home, service, hospital call, me), switched from a bottom
 * navigation bar whose item index matches the page index. It also requests runtime permissions and
 * refreshes the logged-in user's profile into SpUtil preferences. Choosing the hospital-call tab
 * requires a stored userId and an order-count request. The page switches only when the server
 * reports at least one order; otherwise currentPage restores the previous tab. Leaving requires
 * two back presses, after which the task moves to the background and every activity is finished.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseFragmentAdapter;
import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.helper.ActivityStackManager;
import com.brirono.carework.helper.DoubleClickHelper;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.GetPersonDataApi;
import com.brirono.carework.http.request.ServicerOrderCountApi;
import com.brirono.carework.http.response.LoginBean;
import com.brirono.carework.other.KeyboardWatcher;
import com.brirono.carework.other.StatusBarUtil;
import com.brirono.carework.ui.fragment.HomeFragment;
import com.brirono.carework.ui.fragment.HospitalCallFragment;
import com.brirono.carework.ui.fragment.MeFragment;
import com.brirono.carework.ui.fragment.ServiceFragment;
import com.brirono.carework.util.SpUtil;

import java.util.List;

/**
 * desc   : 主页界面
 */
public final class HomeActivity extends MyActivity implements KeyboardWatcher.SoftKeyboardStateListener,
        BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Page order follows the addFragment calls in initData: 0 home, 1 service, 2 hospital call, 3
     * me.
     */
    @BindView(R.id.vp_home_pager)
    ViewPager mViewPager;
    @BindView(R.id.bv_home_navigation)
    BottomNavigationView mBottomNavigationView;
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    /**
     * Last page actually shown. The hospital-call tab is only committed after the count check, so
     * the failure branch uses this index to restore both the page and the checked menu item.
     */
    private int currentPage = 0;    //中间按钮点击时，判断
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // A null tint list makes the menu icons draw in their own colours instead of a selector
        // tint.
        mBottomNavigationView.setItemIconTintList(null);

        // 添加按钮选中监听
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        KeyboardWatcher.with(this)
                .setListener(this);
        initPermissionReq();
        initUserInfo();

    }
    private void getServiceCount(){
        // Does nothing without a stored userId; the navigation handler sends such users to login
        // before calling this.
        if(!TextUtils.isEmpty(SpUtil.getString("userId"))){
            ServicerOrderCountApi mServicerOrderCountApi = new ServicerOrderCountApi();
            // The stored userId must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            mServicerOrderCountApi.userId = Integer.valueOf(SpUtil.getString("userId"));
            showDialog();
            EasyHttp.get(this).api(mServicerOrderCountApi).request(new HttpCallback<HttpData<Integer>>(this) {
                @Override
                public void onSucceed(HttpData<Integer> data) {
                    hideDialog();
                    // A count of 1 or more opens page 2. A count of 0, a null count or an
                    // unsuccessful response takes the else branch and shows the server message.
                    if (data.isSuccess()&&data.getData()!=null&&data.getData()>=1){
                        currentPage = 2;
                        mPagerAdapter.setCurrentItem(HospitalCallFragment.class);
                    } else {
                        mPagerAdapter.setCurrentItem(currentPage);
                        // Returning true from onNavigationItemSelected has already checked the
                        // hospital-call item, so the previous item must be re-checked here.
                        // Example: from page 3, a count of 0 re-checks menu item 3.
                        mBottomNavigationView.getMenu().getItem(currentPage).setChecked(true);//标签回到原来的页
                        ToastUtils.show(data.getMsg());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Hides the loading dialog before the default failure handling, so a failed
                    // request doesn't leave it showing.
                    hideDialog();
                    super.onFail(e);
                    ToastUtils.show(e.getMessage());
                }
            });
        }

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change and pushes layout_main below the status bar by setting its
        // top margin to the bar height. The cast requires layout_main's parent to be a
        // FrameLayout.
        LinearLayout layout_main =  findViewById(R.id.layout_main);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)layout_main.getLayoutParams();
        lp.topMargin = StatusBarUtil.getStatusBarHeight(HomeActivity.this);
        layout_main.setLayoutParams(lp);

    }
    /**
     * Called from initView and again from onNewIntent, so a reused instance refetches the profile.
     */
    private void initUserInfo() {
        if (!TextUtils.isEmpty(SpUtil.getString("userId"))) {
            GetPersonDataApi mGetPersonDataApi = new GetPersonDataApi();
            mGetPersonDataApi.userId = Integer.valueOf(SpUtil.getString("userId"));
            EasyHttp.post(this)
                    .api(mGetPersonDataApi)
                    .request(new HttpCallback<HttpData<LoginBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<LoginBean> data) {
                            SpUtil.setBoolean("isLogin", true);
                            // Overwrites the stored userId with the one the server returns.
                            SpUtil.setString("userId", data.getData().getUserId());

                            Gson gson = new Gson();
                            // Appending "" stores a null field as the text "null" rather than
                            // leaving the key unset.
                            SpUtil.setString("userHeadIcon",data.getData().wechatHeadIcon+"");
                            SpUtil.setString("userInfo",gson.toJson(data.getData()));
                            SpUtil.setInt("patientId", Integer.valueOf(data.getData().getPatientId()));
                            SpUtil.setString("certStatus", "" + data.getData().isCertification);
                            SpUtil.setString("bedId", data.getData().bedId);
                            SpUtil.setString("bedNo", data.getData().bedNo);

                            SpUtil.setString("orgId", data.getData().orgId +"");
                            SpUtil.setString("groupId", data.getData().groupId +"");
                            SpUtil.setString("userName", data.getData().name +"");
                            SpUtil.setString("groupName", data.getData().groupName +"");
                            SpUtil.setString("orgName", data.getData().orgName +"");

                            // Registers userId as a global EasyHttp header, so later requests
                            // carry it.
                            EasyConfig.getInstance().addHeader("userId", data.getData()
                                    .getUserId()+"");
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        // The insertion order here defines the page indexes used by currentPage and by the menu
        // item lookups.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance());
        mPagerAdapter.addFragment(ServiceFragment.newInstance());
        mPagerAdapter.addFragment(HospitalCallFragment.newInstance());
        mPagerAdapter.addFragment(MeFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);
        // The offscreen limit equals the page count (4), so every fragment stays alive and
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
    }

    /**
     * 切换到服务的fragment
     */
    public void changeServiceFragment(int selectId) {
        // Switches the pager before reading getCurrentFragment, so the cast below sees the
        // ServiceFragment.
        mPagerAdapter.setCurrentItem(ServiceFragment.class);
        int id = mBottomNavigationView.getMenu().getItem(1).getItemId();
        // setSelectedItemId also fires onNavigationItemSelected, which sets currentPage to 1 and
        // selects the same page again.
        mBottomNavigationView.setSelectedItemId(id);
        ServiceFragment mServiceFragment = (ServiceFragment) mPagerAdapter.getCurrentFragment();
        mServiceFragment.changeSelect(selectId);

    }

    /**
     * {@link BottomNavigationView.OnNavigationItemSelectedListener}
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true marks the tapped item as selected; returning false keeps the previous
        // selection.
        switch (item.getItemId()) {
            case R.id.menu_home:
                currentPage = 0;
                mPagerAdapter.setCurrentItem(HomeFragment.class);
                return true;
            case R.id.home_found:
                currentPage = 1;
                mPagerAdapter.setCurrentItem(ServiceFragment.class);
                return true;
            case R.id.home_me:
                currentPage = 3;
                mPagerAdapter.setCurrentItem(MeFragment.class);
                return true;
            case R.id.home_message:
                // Without a stored userId, this opens the login screen and returns false, so the
                // tab is not selected.
                if(TextUtils.isEmpty(SpUtil.getString("userId"))){
                    Intent intentLogin = new Intent(this, LoginIndexActivity.class);
                    startActivity(intentLogin);
                    ToastUtils.show("用户未登录");
                    return false;
                }
                // The page change is deferred to the getServiceCount callback, which may switch to
                // page 2 or restore the previous tab.
                getServiceCount();
                return true;
        }
        return false;
    }

    /**
     * {@link KeyboardWatcher.SoftKeyboardStateListener}
     */

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Hides the navigation bar while the soft keyboard is open; onSoftKeyboardClosed shows it
        // again.
        mBottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * {@link KeyEvent.Callback}
     *
     * @param keyCode  比如KeyEvent.KEYCODE_BACK表示返回键
     * @param event    按键事件
     * @return         拦截时返回true，否则返回false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 把按键事件分发给当前 Fragment
        if (mPagerAdapter.getCurrentFragment().onKeyDown(keyCode, event)) {
            // The current fragment gets the key first; if it consumes the key, the activity's
            // default handling, such as back, is skipped.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint. A second press that DoubleClickHelper counts
        // as a double click sends the task to the background, then finishes all activities 300 ms
        // later.
        if (DoubleClickHelper.isOnDoubleClick()) {
            // 移动到后台
            moveTaskToBack(false);
            postDelayed(() -> {
                // 销毁掉所有的界面
                ActivityStackManager.getInstance().finishAllActivities();
            }, 300);
        } else {
            toast(R.string.home_exit_hint);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter and the navigation listener before the activity is destroyed.
        mViewPager.setAdapter(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(null);
        super.onDestroy();
    }

    // 初始化权限
    private void initPermissionReq() {
        XXPermissions.with(this)
                .constantRequest()
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            ToastUtils.show("获取权限成功");
                        } else {

                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                        }
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick is true for a permanent denial; the only recourse is the app's
                        // system permission settings page.
                        if (quick) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(HomeActivity.this);
                        } else {
                            ToastUtils.show("获取权限失败");
                            System.out.println("测试失败了");
                        }
                    }
                });    // 设置权限结果异步回调
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the user profile whenever this existing instance receives a new intent.
        initUserInfo();
    }
}
