/*
 * Shows search results in two tabs, one for each fragment class, on a ViewPager driven by a
 * SmartTabLayout. The keyword from the starting Intent goes to both fragments in one argument
 * Bundle. The "index" extra chooses which tab opens first.
 */
package com.brirono.carework.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.ui.fragment.FamilySearchFragment;
import com.brirono.carework.ui.fragment.HospitalSearchFragment;

public class SearchResultActivity extends MyActivity {
    @BindView(R.id.viewpager_search)
    ViewPager viewpager_search;
    @BindView(R.id.viewpagertab_search)
    SmartTabLayout viewpagertab_search;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView() {
        // One Bundle holds the "searchKey" argument and is handed to both fragment classes, so
        // both search for the same text.
        Bundle bundle=new Bundle();
        bundle.putString("searchKey",getIntent().getStringExtra("searchKey"));

        // The default of 0 opens the first tab, 医护服务. An index of 1 opens 家庭服务, following the
        // order of the add calls below.
        int index=getIntent().getIntExtra("index", 0);

        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add("医护服务", HospitalSearchFragment.class,bundle)
                .add("家庭服务", FamilySearchFragment.class,bundle)
                .create();

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

       ViewPager viewPager = findViewById(R.id.viewpager_search);
        viewPager.setAdapter(adapter);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab_search);
        // The tab strip is attached after the adapter is set, so it can build one tab per page.
        viewPagerTab.setViewPager(viewPager);

        // The page is selected only after the adapter and tabs are in place, so the chosen tab is
        // highlighted at start.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initData() {

    }
}
