// Replacement for NineGridView (com.lzy.ninegrid.NineGridViewNew，发布的库里没有这个类，由本替代品提供)：
// 按适配器显示最多 maxSize 张图片的网格（每行 3 张，4 张时每行 2 张），图片用 Glide 加载。
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class NineGridViewNew extends ViewGroup {

    private NineGridViewAdapter mAdapter;
    private int mMaxSize = 9;
    private final int mSpacing;

    public NineGridViewNew(Context context) {
        this(context, null);
    }

    public NineGridViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
        refresh();
    }

    private int getCount() {
        return mAdapter == null ? 0 : Math.min(mAdapter.getImageInfo().size(), mMaxSize);
    }

    private int getColumns() {
        int count = getCount();
        return count == 4 ? 2 : Math.max(1, Math.min(count, 3));
    }

    private void refresh() {
        removeAllViews();
        int count = getCount();
        setVisibility(count > 0 ? VISIBLE : GONE);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = mAdapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ImageInfo> list = mAdapter.getImageInfo();
                    mAdapter.onImageItemClick(getContext(), NineGridViewNew.this, index, list);
                }
            });
            addView(imageView);
            ImageInfo info = mAdapter.getImageInfo().get(i);
            String url = info.thumbnailUrl != null ? info.thumbnailUrl : info.bigImageUrl;
            try {
                Glide.with(getContext()).load(url).into(imageView);
            } catch (IllegalArgumentException e) {
                // 页面已销毁，不再加载
            }
        }
    }

    private int getCellSize(int width) {
        int content = width - getPaddingLeft() - getPaddingRight();
        // 按每行 3 格计算单元格大小
        return Math.max(0, (content - 2 * mSpacing) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = getCellSize(width);
        int rows = (count + getColumns() - 1) / getColumns();
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize(r - l);
        int columns = getColumns();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cell + mSpacing);
            int top = getPaddingTop() + (i / columns) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
