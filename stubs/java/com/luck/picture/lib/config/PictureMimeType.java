// Replacement for PictureSelector v2 (com.luck.picture.lib.config.PictureMimeType)：只选图片
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
