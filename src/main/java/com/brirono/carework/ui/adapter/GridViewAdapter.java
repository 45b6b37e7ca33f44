/*
 * Grid adapter for feedback images: one cell per image path, plus a trailing add cell while fewer
 * than FeedbackActivity.MAX_SELECT_PIC_NUM images are chosen. It reads the list it was given, so
 * the owner changes that list and then refreshes the grid.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirono.carework.R;
import com.brirono.carework.http.glide.GlideApp;
import com.brirono.carework.ui.activity.FeedbackActivity;

import java.util.ArrayList;

/**
 * 反馈图片九宫格：已选图片 + 最后一格“添加图片”（满 6 张时不显示）
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mList;

    public GridViewAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // With 3 images the count is 4, the last cell being the add cell; once the list reaches
        // the limit the add cell is dropped.
        return mList.size() < FeedbackActivity.MAX_SELECT_PIC_NUM ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no image path, so it yields null.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView when there is one; the image is set on every call, so a reused cell
        // never keeps its old picture.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_view, parent, false);
        }
        ImageView iv_grid_pic = convertView.findViewById(R.id.iv_grid_pic);
        if (position < mList.size()) {
            GlideApp.with(mContext)
                    .load(mList.get(position))
                    .into(iv_grid_pic);
        } else {
            // 添加图片
            GlideApp.with(mContext).clear(iv_grid_pic);
            iv_grid_pic.setImageResource(android.R.drawable.ic_menu_add);
        }
        return convertView;
    }
}
