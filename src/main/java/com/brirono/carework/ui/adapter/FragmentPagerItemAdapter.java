/*
 * Pager adapter that creates every fragment up front from a SmartTabLayout FragmentPagerItems list
 * and keeps them in listFragments. getItem and getPage return those same instances, while titles
 * come from the page list, so callers can reach any page's fragment directly by position.
 */
package com.brirono.carework.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭服务分类的翻页适配器：创建时就生成全部页面，外部可以直接取到每一页的 Fragment
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;
    /**
     * Public and filled in the constructor in page order, so index i holds the fragment for page
     * i.
     */
    public List<Fragment> listFragments = new ArrayList<>();

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        for (int i = 0; i < pages.size(); i++) {
            // Each page is created once here with its own position, before the pager asks for any
            // item.
            listFragments.add(pages.get(i).instantiate(pages.getContext(), i));
        }
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    public Fragment getPage(int position) {
        return listFragments.get(position);
    }
}
