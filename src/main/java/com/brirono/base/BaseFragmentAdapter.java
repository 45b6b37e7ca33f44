/*
 * Serves a caller-filled list of fragments to a ViewPager as pages, in the order addFragment was
 * called. The pager calls startUpdate and setPrimaryItem, and from these the adapter records which
 * ViewPager it belongs to and which fragment is showing. getCurrentFragment and both
 * setCurrentItem overloads work from that recorded state. Until the pager has called startUpdate,
 * setCurrentItem does nothing.
 */
package com.brirono.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : FragmentPagerAdapter 基类
 */
public final class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    // Fragment 集合
    private final List<F> mFragmentSet = new ArrayList<>();
    // 当前显示的 Fragment
    private F mCurrentFragment;
    // 当前 ViewPager
    private ViewPager mViewPager;

    /**
     * Only the fragment manager is passed, which selects the single-argument FragmentPagerAdapter
     * constructor.
     */
    @SuppressWarnings("deprecation")
    public BaseFragmentAdapter(FragmentActivity activity) {
        // 沿用 setUserVisibleHint 的行为（HospitalCallFragment、MeFragment 依赖它）
        super(activity.getSupportFragmentManager());
    }

    @Override
    public F getItem(int position) {
        // The position must be within the list, or get throws IndexOutOfBoundsException.
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    /**
     * 添加 Fragment
     */
    public void addFragment(F fragment) {
        // Appends to the end, so a page's index equals the order in which it was added.
        mFragmentSet.add(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this again and again for the same page. The field changes only when a
        // different object becomes primary.
        if (mCurrentFragment != object) {
            // 记录当前的 Fragment 对象
            mCurrentFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        // PagerAdapter is not given its ViewPager directly, so the pager is captured from the
        // container passed here.
        if (container instanceof ViewPager) {
            // 记录绑定的 ViewPager
            mViewPager = (ViewPager) container;
        }
    }

    /**
     * 获取当前的 Fragment
     */
    public F getCurrentFragment() {
        // The pager's current index wins when a pager is known and the index is in range; for
        // example, a pager on page 2 with three fragments returns the third. Otherwise the first
        // fragment is returned if nothing was recorded. Failing both, the last fragment from
        // setPrimaryItem is returned, which is null when the list is empty.
        if (mViewPager != null && mViewPager.getCurrentItem() < mFragmentSet.size()) {
            return mFragmentSet.get(mViewPager.getCurrentItem());
        }
        if (mCurrentFragment == null && !mFragmentSet.isEmpty()) {
            return mFragmentSet.get(0);
        }
        return mCurrentFragment;
    }

    /**
     * 根据 Fragment 类型切换到对应的页面
     */
    public void setCurrentItem(Class<? extends F> clazz) {
        for (int i = 0; i < mFragmentSet.size(); i++) {
            // Exact class comparison, so an instance of a subclass does not match its parent
            // class. The first match wins, and no match leaves the page unchanged.
            if (mFragmentSet.get(i).getClass() == clazz) {
                setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * 切换到指定位置的页面
     */
    public void setCurrentItem(int position) {
        // Negative or too-large positions, and calls made before the pager is known, are ignored.
        if (mViewPager != null && position >= 0 && position < mFragmentSet.size()) {
            // 不使用平滑滚动（底部导航直接切换）
            mViewPager.setCurrentItem(position, false);
        }
    }
}
