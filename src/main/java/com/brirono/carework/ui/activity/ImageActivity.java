/*
 * Full-screen view of a single image. start passes the URL in the url extra, initData loads it
 * with Glide, and onClick finishes the activity.
 */
package com.brirono.carework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.glide.GlideApp;

/**
 *    查看大图（单张）
 */
public final class ImageActivity extends MyActivity {

    @BindView(R.id.iv_image)
    ImageView iv_image;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImageActivity.class);
        // The extra key must match the one read in initData.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.iv_image);
    }

    @Override
    protected void initData() {
        GlideApp.with(this)
                .load(getIntent().getStringExtra("url"))
                .into(iv_image);
    }

    @Override
    public void onClick(View v) {
        // 点击图片关闭
        finish();
    }
}
