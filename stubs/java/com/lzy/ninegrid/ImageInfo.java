// Replacement for NineGridView (com.lzy.ninegrid.ImageInfo)：九宫格的一张图片（缩略图和大图地址）
package com.lzy.ninegrid;

/**
 * Unlike the NineGridView ImageInfo, this class is not Serializable and has no fields for the
 * image view's position or size.
 */
public class ImageInfo {
    public String thumbnailUrl;
    public String bigImageUrl;
}
