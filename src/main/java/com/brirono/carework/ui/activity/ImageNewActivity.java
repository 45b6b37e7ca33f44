/*
 * Swipeable viewer for a list of image URLs, with a title and a current/total counter. start packs
 * the list, the starting index and the title into the intent. initView sets the title, and
 * initData builds the pager over the list, listens for page changes and shows the counter. The
 * adapter creates a fresh ImageView for each page and removes it when the pager discards it.
 */
package com.brirono.carework.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 *    查看图片（多张，左右滑动）
 */
public final class ImageNewActivity extends MyActivity {

    @BindView(R.id.tb_image_new)
    TitleBar tb_image_new;
    @BindView(R.id.vp_image_new)
    ViewPager vp_image_new;
    @BindView(R.id.tv_image_new_index)
    TextView tv_image_new_index;

    private ArrayList<String> mList;

    public static void start(Activity activity, ArrayList<String> list) {
        // Shortcut that opens at the first image with the default title.
        start(activity, list, 0, "查看图片");
    }

    public static void start(Activity activity, ArrayList<String> list, int index, String title) {
        Intent intent = new Intent(activity, ImageNewActivity.class);
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("index", index);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_new;
    }

    @Override
    protected void initView() {
        tb_image_new.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        mList = getIntent().getStringArrayListExtra("list");
        // A missing list becomes an empty one, so the adapter and the counter work with zero
        // pages.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        vp_image_new.setAdapter(new ImagePagerAdapter(mList));
        vp_image_new.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        // An out-of-range index is ignored, and the pager stays on page 0.
        if (index >= 0 && index < mList.size()) {
            vp_image_new.setCurrentItem(index);
        }
        // Called directly because setCurrentItem to the page already shown fires no page-selected
        // callback. With three images and index 2, the label reads 3/3.
        showIndex(vp_image_new.getCurrentItem());
    }

    // 显示 当前/总数
    private void showIndex(int position) {
        // With no images the label is left empty instead of showing a count.
        tv_image_new_index.setText(mList.isEmpty() ? "" : (position + 1) + "/" + mList.size());
    }

    /**
     * 图片翻页适配器（PlusImageActivity 也用）
     */
    static final class ImagePagerAdapter extends PagerAdapter {

        private final List<String> mList;

        /**
         * Keeps the list it is given, the same object as mList, so later changes to that list
         * reach the pager after notifyDataSetChanged.
         */
        ImagePagerAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideApp.with(container.getContext())
                    .load(mList.get(position))
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 删除图片后全部刷新
            return POSITION_NONE;
        }
    }
}
