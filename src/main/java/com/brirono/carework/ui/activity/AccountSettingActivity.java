/*
 * Shows the account settings layout; both setup hooks are empty, so the screen does nothing beyond
 * inflating it.
 */
package com.brirono.carework.ui.activity;

import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;

public class AccountSettingActivity extends MyActivity {
//    账号设置
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
