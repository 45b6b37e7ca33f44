/*
 * Opens the picture selector for one image, hands the compressed local paths of the chosen
 * pictures to a callback, then closes. The callback sits in a static field because it cannot
 * travel in the Intent; start sets it, and onActivityResult takes it and clears it.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.util.PictureSelectorConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *    选择图片（单张，压缩后的本地路径回调给调用者）
 */
public final class PhotoActivity extends MyActivity {

    // 图片选择回调（同一时间只有一个选择界面）
    private static OnPhotoSelectListener sListener;

    public static void start(MyActivity activity, OnPhotoSelectListener listener) {
        // A second start before the first result arrives replaces the pending callback.
        sListener = listener;
        activity.startActivity(new Intent(activity, PhotoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initView() {
        // 打开图片选择器（压缩，requestCode PictureConfig.CHOOSE_REQUEST）
        PictureSelectorConfig.initMultiConfig(this, 1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and leave the activity open.
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(data)) {
                // Only compressed items are counted; a cancelled or failed pick leaves the list
                // empty and leads to onCancel.
                if (localMedia.isCompressed()) {
                    paths.add(localMedia.getCompressPath());
                }
            }
        }
        OnPhotoSelectListener listener = sListener;
        // Cleared before the call, so the callback runs once and the static field does not keep
        // the caller alive.
        sListener = null;
        if (listener != null) {
            if (paths.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onSelected(paths);
            }
        }
        finish();
    }

    /**
     * 图片选择监听
     */
    public interface OnPhotoSelectListener {

        /**
         * 选择结果（本地文件路径）
         */
        void onSelected(List<String> data);

        /**
         * 取消选择
         */
        void onCancel();
    }
}
