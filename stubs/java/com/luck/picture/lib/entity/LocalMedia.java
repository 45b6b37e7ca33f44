// Replacement for PictureSelector v2 (com.luck.picture.lib.entity.LocalMedia)：选中的一张图片
package com.luck.picture.lib.entity;

/**
 * Only compression fields; the library's LocalMedia also stores paths.
 */
public class LocalMedia {

    private boolean compressed;
    // 压缩后的 JPEG 文件路径（应用缓存目录里）
    private String compressPath;

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
