/*
 * Activity that only hands the MyActivity base class its layout resource; both of its setup
 * overrides, initView and initData, are left empty.
 */
package com.brirono.carework.ui.activity;

import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;

public class FamilyCallDetailActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_familyl_call_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
