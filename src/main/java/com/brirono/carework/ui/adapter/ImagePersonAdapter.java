/*
 * Banner adapter over a list of image strings passed to Glide, each shown filling the banner and
 * center-cropped. It works like ImageAdapter but has no click handling, and it takes the Glide
 * context from the image view instead of keeping one of its own.
 */
package com.brirono.carework.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.brirono.carework.R;
import com.brirono.carework.http.glide.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 护工详情的证书图片 banner
 */
public class ImagePersonAdapter extends BannerAdapter<String, ImagePersonAdapter.ImageHolder> {

    public ImagePersonAdapter(List<String> list) {
        super(list);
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
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        // The same default image is used while loading, for a null entry and on load error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.title_default)
                .fallback(R.drawable.title_default)
                .error(R.drawable.title_default);
        // Uses the view's own context, so the constructor needs only the list.
        GlideApp.with(holder.imageView.getContext())
                .load(data)
                .apply(options)
                .into(holder.imageView);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(@NonNull ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
