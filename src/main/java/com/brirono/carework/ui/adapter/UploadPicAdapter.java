/*
 * Displays a list of image strings, loading each one with Glide and removing it from the list when
 * its delete icon is tapped.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.http.glide.GlideApp;

public class UploadPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public UploadPicAdapter(Context context) {
        super(R.layout.item_upload_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView mImgPic = helper.getView(R.id.img_pic_info);

        // The same default drawable is shown while loading, when the source string is null and
        // when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.title_default)
                .fallback(R.drawable.title_default)
                .error(R.drawable.title_default);
        GlideApp.with(getContext())
                .load(item)
                .apply(options)
                .into(mImgPic);

        helper.getView(R.id.img_pic_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(item) removes the first equal string, so with duplicate entries the
                // earliest one goes; notifyDataSetChanged then rebinds every row.
                UploadPicAdapter.this.remove(item);
                UploadPicAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
