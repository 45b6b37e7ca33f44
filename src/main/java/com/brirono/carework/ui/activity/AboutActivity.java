/*
 * Shows the about screen and fills its version label when the views are set up.
 */
package com.brirono.carework.ui.activity;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;

/**
 *    desc   : 关于软件
 */
public final class AboutActivity extends MyActivity {

    /** 版本 */
    @BindView(R.id.tv_version)
    AppCompatTextView tv_version;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        // The version is a literal rather than being read from build settings, so the label
        // changes only when this string is edited.
        tv_version.setText("v1.1.51");
    }

    @Override
    protected void initData() {
    }

}
