/*
 * Banner adapter that shows each BannerBean's thumbnail cropped to fill the banner and, while
 * clicked is true, opens ArticleDetailActivity with that banner's id and title. Holders are plain
 * ImageViews built in code, and onBindView loads the image with Glide and sets the click listener
 * on each bind.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.brirono.carework.R;
import com.brirono.carework.bean.BannerBean;
import com.brirono.carework.http.glide.GlideApp;
import com.brirono.carework.ui.activity.ArticleDetailActivity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 首页 / 家庭服务 / 医院详情 的 banner 图片
 */
public class ImageAdapter extends BannerAdapter<BannerBean, ImageAdapter.ImageHolder> {

    private Context mContext;
    // 点击是否打开文章详情
    public boolean clicked = true;

    public ImageAdapter(Context context, List<BannerBean> list) {
        super(list);
        mContext = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Built in code with no layout file and sized to fill the banner.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerBean data, int position, int size) {
        // The same default image is used while loading, for a null thumbnail and on load error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.title_default)
                .fallback(R.drawable.title_default)
                .error(R.drawable.title_default);
        GlideApp.with(mContext)
                .load(data.getThumbnail())
                .apply(options)
                .into(holder.imageView);
        // The listener is set again on every bind, because holders are reused for different banner
        // positions.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicked) {
                    // The id is turned into a string by joining it to "".
                    ArticleDetailActivity.startAtivty("" + data.getId(), data.getTitle(), mContext);
                }
            }
        });
    }

    /**
     * Keeps the ImageView typed, so onBindView needs no view lookup.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(@NonNull ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
