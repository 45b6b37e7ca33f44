/*
 * Full-screen pager over the image paths passed in "img_list", where the user can delete the image
 * on display. The list is shared with ImageNewActivity.ImagePagerAdapter, so removing an entry and
 * calling notifyDataSetChanged updates the pager, and showIndex keeps the title as current/total.
 * Every way out goes through back, which returns the remaining list with result code 11: the title
 * bar back button, the system back key, and deleting the last image.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.common.MyActivity;

import java.util.ArrayList;

/**
 *    查看大图（反馈图片），可删除，返回剩下的图片
 */
public final class PlusImageActivity extends MyActivity {

    @BindView(R.id.tb_plus_image)
    TitleBar tb_plus_image;
    @BindView(R.id.vp_plus_image)
    ViewPager vp_plus_image;

    private ArrayList<String> imgList;
    private ImageNewActivity.ImagePagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plus_image;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_plus_image_delete);
    }

    @Override
    protected void initData() {
        imgList = getIntent().getStringArrayListExtra("img_list");
        // A missing extra becomes an empty list, so the size checks and back still work.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        mAdapter = new ImageNewActivity.ImagePagerAdapter(imgList);
        vp_plus_image.setAdapter(mAdapter);
        vp_plus_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // A start position outside the list is ignored and the pager stays on its first page.
        if (position >= 0 && position < imgList.size()) {
            vp_plus_image.setCurrentItem(position);
        }
        // Sets the title for the starting page, for example position 2 in a list of 5 shows 3/5.
        showIndex(vp_plus_image.getCurrentItem());
    }

    // 标题显示 当前/总数
    private void showIndex(int position) {
        // Position is zero-based, so index 0 in a list of 4 shows 1/4; an empty list shows no
        // title.
        tb_plus_image.setTitle(imgList.isEmpty() ? "" : (position + 1) + "/" + imgList.size());
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_plus_image_delete:
                // 删除当前图片
                int position = vp_plus_image.getCurrentItem();
                if (position >= 0 && position < imgList.size()) {
                    imgList.remove(position);
                }
                if (imgList.isEmpty()) {
                    // Deleting the last image closes the screen at once and returns an empty list.
                    back();
                    return;
                }
                mAdapter.notifyDataSetChanged();
                // The current item is read again after the data change, because the same index may
                // now point at a different image.
                showIndex(vp_plus_image.getCurrentItem());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    // 返回剩下的图片（resultCode 11）
    private void back() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("img_list", imgList);
        // The result code is 11, not RESULT_OK, so the caller has to check for 11 before it reads
        // "img_list".
        setResult(11, intent);
        finish();
    }
}
