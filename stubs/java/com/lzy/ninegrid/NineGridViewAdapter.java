// Replacement for NineGridView (com.lzy.ninegrid.NineGridViewAdapter)：九宫格的数据和单元格视图；
// 点击第 i 张图回调 onImageItemClick(context, 九宫格, i, 图片列表)
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class NineGridViewAdapter {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        setImageInfoList(imageInfo);
    }

    /** 图片点击，子类覆写处理（例如打开大图） */
    protected void onImageItemClick(Context context, NineGridViewNew nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    /** 生成一个单元格的 ImageView */
    protected ImageView generateImageView(Context context) {
        // A plain grey ImageView; the library returns a NineGridViewWrapper, which can overlay a
        // count of extra images.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        return imageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void setImageInfoList(List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo != null ? imageInfo : new ArrayList<ImageInfo>();
    }
}
