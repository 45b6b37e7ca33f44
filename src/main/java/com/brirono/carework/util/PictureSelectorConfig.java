/*
 * A single static entry point that opens the PictureSelector image gallery from an activity, with
 * a selection cap and compression turned on. The activity must handle the result under the
 * library's choose request code.
 */
package com.brirono.carework.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片选择配置
 */
public final class PictureSelectorConfig {

    private PictureSelectorConfig() {
    }

    /**
     * 多选图片（压缩），结果在 onActivityResult 的 PictureConfig.CHOOSE_REQUEST 中返回
     */
    public static void initMultiConfig(Activity activity, int maxSelect) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelect)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
