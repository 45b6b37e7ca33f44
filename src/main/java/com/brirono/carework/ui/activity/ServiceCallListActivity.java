/*
 * Shows the call history as two swipeable tabs, one for hospital calls and one for family service
 * calls, each tab a fragment created by the pager adapter. initView builds the page list, gives it
 * to SmartTabLayout's FragmentPagerItemAdapter and links the tab strip to the pager; this activity
 * loads no data itself.
 */
package com.brirono.carework.ui.activity;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.ui.fragment.FamilyServiceCallListFragment;
import com.brirono.carework.ui.fragment.HospitalServiceListCallFragment;

/**
 * 历史呼叫（医护呼叫、家庭服务两页）
 */
public class ServiceCallListActivity extends MyActivity {

    @BindView(R.id.viewpager_call)
    ViewPager viewpager_call;
    @BindView(R.id.viewpagertab_call)
    SmartTabLayout viewpagertab_call;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_call_list;
    }

    @Override
    protected void initView() {
        // The order of the add calls sets the tab order, so the hospital call tab is first.
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add("医护呼叫", HospitalServiceListCallFragment.class)
                .add("家庭服务", FamilyServiceCallListFragment.class)
                .create();

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        viewpager_call.setAdapter(adapter);
        // Called after setAdapter, because the tab strip takes its tab titles from the pager's
        // adapter.
        viewpagertab_call.setViewPager(viewpager_call);
    }

    @Override
    protected void initData() {

    }
}
