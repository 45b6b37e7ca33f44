/*
 * Hosts two swipeable pages, hospital service and family service, under a tab strip, plus a button
 * that opens the employee invite list for whichever page is selected. The page order built in
 * initView is the same order onClick maps to a type code, so reordering the pages changes the code
 * that is sent. The button is guarded by the same stored-userId login check used elsewhere.
 */
package com.brirono.carework.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.brirono.carework.R;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.ui.activity.InvoteEmployeeListActivity;
import com.brirono.carework.ui.activity.LoginIndexActivity;
import com.brirono.carework.ui.adapter.ServicePageAdapter;
import com.brirono.carework.util.SpUtil;

/**
 * 服务界面
 */
public class ServiceFragment extends MyFragment {


    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @BindView(R.id.viewpagertab_service)
    SmartTabLayout viewpagertab_service;
    @BindView(R.id.viewpager_service)
    ViewPager viewpager_service;
    @BindView(R.id.layout_invoke_carework)
    View layout_invoke_carework;

    /**
     * Built in initView on the child fragment manager, so the page fragments are owned by this
     * fragment rather than by the activity.
     */
    FragmentPagerItemAdapter adapter = null;
    ServicePageAdapter servicePageAdapter;

    /**
     * Index 0 is hospital service and 1 is family service. ViewPager clamps any index outside that
     * range to the nearest page.
     */
    public void changeSelect(int selectNum) {
        viewpager_service.setCurrentItem(selectNum);
    }

    @Override
    protected void initView() {


        FragmentPagerItems pages = FragmentPagerItems.with(getActivity())
                .add("医护服务", HospitalServiceFragment.class)
                .add("家庭服务", FamilyServiceFragment.class)
                .create();

        adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);

        viewpager_service.setAdapter(adapter);
        // Bound after the adapter is set, because the strip builds its tabs from the adapter's
        // page titles.
        viewpagertab_service.setViewPager(viewpager_service);
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.layout_invoke_carework);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_invoke_carework:
                // Signed-out users are sent to login with a toast, and no intent for the list is
                // built.
                if (TextUtils.isEmpty(SpUtil.getString("userId"))) {
                    Intent intent = new Intent(getAttachActivity(), LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("用户未登录");
                    return;
                }
                Intent intent = new Intent(getContext(), InvoteEmployeeListActivity.class);
                //2为医护、1为家庭
                if (viewpager_service.getCurrentItem() == 0) {
                    intent.putExtra("type", 2);
                } else {
                    intent.putExtra("type", 1);
                }
                startActivity(intent);
                break;
        }
    }
}
