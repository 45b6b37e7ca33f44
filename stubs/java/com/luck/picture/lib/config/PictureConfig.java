// Replacement for PictureSelector v2 (com.luck.picture.lib.config.PictureConfig)：常量
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;
    // 选择图片的请求码
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
