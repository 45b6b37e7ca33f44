/*
 * Hosts the home page's service section: a banner, a region bar, search and filter entries, and
 * one tab per employee type, each tab a FamilyChildServiceFragment. initView starts location and
 * loads the banner, and initData loads the employee types that build the tabs. The region chosen
 * by location or by the address dialog is stored as codes in SpUtil, where each tab reads it.
 * Filter results, pull-to-refresh and load-more are all sent to mCurrent, the fragment of the
 * selected tab. The one refresh layout is shared by every tab, which finish its indicators.
 */
package com.brirono.carework.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.BannerBean;
import com.brirono.carework.bean.EmployeeTypeBean;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.EmployeeTypeListApi;
import com.brirono.carework.http.request.FamilyBannerApi;
import com.brirono.carework.ui.activity.EmployeeLevelActivity;
import com.brirono.carework.ui.activity.LocateMapActivity;
import com.brirono.carework.ui.activity.SearchActivity;
import com.brirono.carework.ui.adapter.FragmentPagerItemAdapter;
import com.brirono.carework.ui.adapter.ImageAdapter;
import com.brirono.carework.ui.dialog.AddressDialog;
import com.brirono.carework.util.AddressHelper;
import com.brirono.carework.util.LocateUtil;
import com.brirono.carework.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both refresh and load-more on the shared layout and forwards each
 * gesture to the selected tab.
 */
public class FamilyServiceFragment extends MyFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;

    @BindView(R.id.layout_address_info)
    View layout_address_info;

    @BindView(R.id.tv_address_info)
    TextView tv_address_info;

    @BindView(R.id.et_search_key)
    TextView et_search_key;
    @BindView(R.id.img_location_select)
    ImageView img_location_select;

    @BindView(R.id.banner_family)
    Banner banner_family;

    @BindView(R.id.viewpagertab_family_service)
    SmartTabLayout viewpagertab_family_service;

    @BindView(R.id.viewpager_family_service)
    ViewPager viewpager_family_service;

    @BindView(R.id.tv_select_search)
    TextView tv_select_search;

     /**
      * Place names from the last location fix or address selection; showArea uses province and
      * city to prefill its dialog, and selectCity builds the located city from them.
      */
     String city;
     String province;
     String code;
     String area;

    /**
     * Every tab fragment, filled after the employee types load.
     */
    List<FamilyChildServiceFragment> listAll = new ArrayList<>();

    /**
     * Fragment of the selected tab; it stays null until the tab list is built, so every call that
     * forwards to it checks for null first.
     */
    FamilyChildServiceFragment mCurrent = null;
    FragmentPagerItemAdapter adapter = null;

    FragmentPagerItems fragmentPagerItems = null;
    /**
     * Filter values returned by EmployeeLevelActivity; they start empty and are resent with every
     * later refresh or load-more.
     */
    String level = "";
    String workage = "";
    String employee_type="";

    public static FamilyServiceFragment newInstance() {
        return new FamilyServiceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_family;
    }

    @Override
    protected void initView() {


        rl_status_refresh.setOnLoadMoreListener(this);
        rl_status_refresh.setOnRefreshListener(this);
        //初始化banner指示器：
        banner_family.setIndicator(new CircleIndicator(getContext()));
        // Each fix stores the place names and converts them with AddressHelper into the province,
        // city and area codes that the tabs send with their requests.
        LocateUtil.startLocate(getContext(), new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                city = amapLocation.getCity();
                province = amapLocation.getProvince();
                code = amapLocation.getCityCode();
                area = amapLocation.getDistrict();
                SpUtil.setString("province", AddressHelper.getAreaCodeByName(province));
                SpUtil.setString("city", AddressHelper.getAreaCodeByName(city));
                SpUtil.setString("area", AddressHelper.getAreaCodeByName(area));
                tv_address_info.setText(province + city + area);
            }
        });
        // The ids listed here are those handled in onClick.
        setOnClickListener(R.id.layout_address_info, R.id.tv_select_search,R.id.tv_select_contion,R.id.tv_seperation,R.id.et_search_key);

        getBannerList();

        // Tracks tab changes so that refresh, load-more and filters act on the visible tab; the
        // first tab is set directly once the tabs are built.
        viewpagertab_family_service.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // listFragments is read with the same position as the tab, which is why the cast
                // to the child type holds for every tab.
                mCurrent = (FamilyChildServiceFragment) adapter.listFragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address_info:
                showArea();
                break;
            // The search field and the two views beside it all open the same search screen, with
            // index 1.
            case R.id.et_search_key:
            case R.id.tv_select_search:
            case R.id.tv_seperation:
                Intent intent1 = new Intent(getContext(), SearchActivity.class);
                intent1.putExtra("index",1);
                startActivity(intent1);
                break;
            case R.id.tv_select_contion:
                Intent intent = new Intent(getContext(), EmployeeLevelActivity.class);
                // Request code 110 is matched in onActivityResult, which reads the chosen level,
                // work age and employee type.
                startActivityForResult(intent, 110);
                break;
            default:
                break;
        }
    }

    /**
     * 查询banner列表
     */
    private void getBannerList() {
        showDialog();
        EasyHttp.get(this)
                .api(new FamilyBannerApi())
                .request(new OnHttpListener<HttpData<List<BannerBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<BannerBean>> result) {
                        hideDialog();
                        // The banner is shown only for a successful, non-empty result; a failed,
                        // empty or null result hides it.
                        if (result != null && result.isSuccess() && result.getData() != null && result.getData().size() != 0) {
                            banner_family.setVisibility(View.VISIBLE);
                            banner_family.setAdapter(new ImageAdapter(getAttachActivity(), result.getData()));
                        } else {
                            banner_family.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }

    /**
     * 展示地址选择页面
     */
    private void showArea() {
        AddressDialog.Builder builder = new AddressDialog.Builder(getContext())
                .setTitle(getString(R.string.address_title));
        // Prefills only the parts already known from location or an earlier selection; area is not
        // passed in.
        if (!TextUtils.isEmpty(province)) {
            builder.setProvince(province);
        }
        if (!TextUtils.isEmpty(city)) {
            builder.setCity(city);
        }
        builder.setListener(new AddressDialog.OnListener() {
            @Override
            public void onSelected(BaseDialog dialog, String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                toast(province + city + area);
                FamilyServiceFragment.this.province = province;
                FamilyServiceFragment.this.city = city;
                FamilyServiceFragment.this.area = area;
                // Codes go to SpUtil for the tabs' requests, while the names stay in the fields
                // for prefilling the dialog and for display.
                SpUtil.setString("province", provinceCode);
                SpUtil.setString("city", cityCode);
                SpUtil.setString("area", areaCode);
                // An area of "全部" means the whole city, so only province and city are shown.
                if (TextUtils.equals("全部", area)) {
                    tv_address_info.setText(province + city);
                } else {
                    tv_address_info.setText(province + city + area);
                }
                // Before the employee types load there is no tab, so the new region is only stored
                // and takes effect on the next load.
                if(mCurrent==null){
                    return;
                }
                // A region change starts again from page 1, and page 1 replaces the tab's list.
                mCurrent.setmCurrent(1);
                mCurrent.getFamilyEmployeeListPara(mCurrent.getmCurrent(),level,workage,employee_type);
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        }).show();
    }

    /**
     * 选择城市
     */
    private void selectCity() {
        //当前定位城市
        final LocatedCity locatedCity = new LocatedCity(city, province, code);
        // Picking a city opens the map screen with request code 111; its result is handled in
        // onActivityResult.
        CityPicker.from(getAttachActivity()) //activity或者fragment
                .enableAnimation(true)	//开启动画
                .setLocatedCity(locatedCity)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        Intent intent = new Intent(getContext(), LocateMapActivity.class);
                        intent.putExtra("city", data.getName());
                        intent.putExtra("cityCode", data.getCode());
                        startActivityForResult(intent, 111);
                    }

                    @Override
                    public void onCancel() {

                    }

                    // Runs a fresh location fix and passes the new city, province and city code
                    // back to the picker through locateComplete.
                    @Override
                    public void onLocate() {
                        //开始定位
                        LocateUtil.startLocate(getContext(), new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation amapLocation) {
                                String city = amapLocation.getCity();
                                String province = amapLocation.getProvince();
                                String code = amapLocation.getCityCode();
                                //更新定位信息
                                CityPicker.from(getAttachActivity()).locateComplete(
                                        new LocatedCity(amapLocation.getCity(), amapLocation.getProvince(), amapLocation.getCityCode()),
                                        132);

                                int code1 = amapLocation.getLocationType();
                                double lititude = amapLocation.getLatitude();
                                double longitude = amapLocation.getLongitude();
                                double acc = amapLocation.getAccuracy();

                            }
                        });
                    }
                })
                .show();
    }

    @Override
    protected void initData() {
        getEmployeeTypeList();
    }

    /**
     * 获取员工类型列表
     */
    private void getEmployeeTypeList() {
        showDialog();
        EasyHttp.get(this)
                .api(new EmployeeTypeListApi())
                .request(new OnHttpListener<HttpData<List<EmployeeTypeBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<EmployeeTypeBean>> result) {
                        hideDialog();
                        // Tabs are built only when at least one type arrives; otherwise the pager
                        // is left without an adapter and mCurrent stays null.
                        if (result.getData() != null && result.getData().size() > 0) {
                            Bundle bundle = new Bundle();
                            // The first tab, "全部", gets an empty typeId, so its requests use only
                            // the filter's employee type, if one is set.
                            bundle.putString("typeId", "");
                            fragmentPagerItems = FragmentPagerItems.with(getAttachActivity())
                                    .add("全部", FamilyChildServiceFragment.class, bundle)
                                    .create();
                            for (EmployeeTypeBean item : result.getData()) {
                                // A new Bundle for each type, so every tab keeps its own typeId
                                // argument.
                                bundle = new Bundle();
                                bundle.putString("typeId", "" + item.getId());
                                FragmentPagerItem fragmentPagerItem = FragmentPagerItem.of(item.getName(), FamilyChildServiceFragment.class, bundle);
                                fragmentPagerItems.add(fragmentPagerItem);
                            }
                            adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), fragmentPagerItems);
                            viewpager_family_service.setAdapter(adapter);
                            viewpagertab_family_service.setViewPager(viewpager_family_service);
                            adapter.notifyDataSetChanged();

                            // Cleared so that a repeated load does not keep fragments from an
                            // earlier tab set.
                            listAll.clear();
                            //默认选中第一页
                            mCurrent = (FamilyChildServiceFragment) adapter.getPage(0);

                            // Each tab gets the shared refresh layout, so that whichever tab
                            // answers can finish its indicators and set load-more.
                            for (int i = 0; i < adapter.listFragments.size(); i++) {
                                listAll.add((FamilyChildServiceFragment) adapter.listFragments.get(i));
                                ((FamilyChildServiceFragment) adapter.listFragments.get(i)).setRl_status_refresh(rl_status_refresh);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map screen returns an address text, which replaces the region label; the stored
        // region codes are not changed here.
        if (111 == requestCode && resultCode == Activity.RESULT_OK && data!=null) {
            String retCity = data.getStringExtra("address");
            double latitude = data.getDoubleExtra("latitude", 0.00);
            double longitude = data.getDoubleExtra("longitude", 0.00);
            tv_address_info.setText(retCity);
        }
        if (110 == requestCode && resultCode == Activity.RESULT_OK && data!=null) {
            // The filters are stored first, so later refresh and load-more calls keep them even
            // when no tab exists yet.
            level = data.getStringExtra("level");
            workage = data.getStringExtra("workage");
            employee_type = data.getStringExtra("employee_type");
            if (mCurrent == null) {
                return;
            }
            mCurrent.setmCurrent(1);
            mCurrent.getFamilyEmployeeListPara(mCurrent.getmCurrent(), level,workage,employee_type);
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mCurrent == null) {
            return;
        }
        // Moves the selected tab to its next page, for example from page 2 to page 3, and that
        // page is appended to its list.
        mCurrent.setmCurrent(mCurrent.getmCurrent() + 1);
        mCurrent.getFamilyEmployeeListPara(mCurrent.getmCurrent(),level,workage,employee_type);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Closes both indicators after 500 ms whether or not a tab request is sent, so the gesture
        // also ends when mCurrent is null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_status_refresh.finishLoadMore();
                rl_status_refresh.finishRefresh();
            }
        }, 500);

        if (mCurrent == null) {
            return;
        }
        // Refresh reloads page 1 of the selected tab with the current filters, and page 1 replaces
        // its list.
        mCurrent.setmCurrent(1);
        mCurrent.getFamilyEmployeeListPara(mCurrent.getmCurrent(),level,workage,employee_type);
    }
}
