/*
 * Lets the user confirm an address for the city passed in the intent and returns it, with
 * coordinates, as the activity result. The address box starts out holding the city name; a
 * location fix from LocateUtil that falls within that city fills in the address and the latitude
 * and longitude that onClick returns.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.util.LocateUtil;

/**
 *    选择地址：返回 address、latitude、longitude
 */
public final class LocateMapActivity extends MyActivity {

    @BindView(R.id.tv_locate_city)
    TextView tv_locate_city;
    @BindView(R.id.et_locate_address)
    EditText et_locate_address;

    private String city;
    /**
     * Both stay 0.0 unless an accepted location fix arrives, and are returned as they are.
     */
    private double latitude;
    private double longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_locate_map;
    }

    @Override
    protected void initView() {
        city = getIntent().getStringExtra("city");
        tv_locate_city.setText(city);
        // Prefilling the box lets confirm succeed even when no location fix ever arrives.
        et_locate_address.setText(city);
        setOnClickListener(R.id.btn_locate_confirm);
    }

    @Override
    protected void initData() {
        // 定位在所选城市时，用当前位置作为默认地址
        LocateUtil.startLocate(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation == null || amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS || TextUtils.isEmpty(amapLocation.getCity())) {
                    return;
                }
                // Cities match if either name contains the other, e.g. 杭州 matches a fix in 杭州市;
                // with no city extra every fix is accepted.
                if (!TextUtils.isEmpty(city) && !amapLocation.getCity().contains(city) && !city.contains(amapLocation.getCity())) {
                    return;
                }
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                // A late fix overwrites whatever the user has typed; when the fix has no full
                // address, province, city and district are joined instead.
                et_locate_address.setText(TextUtils.isEmpty(amapLocation.getAddress())
                        ? amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict()
                        : amapLocation.getAddress());
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_locate_confirm:
                // Trimmed, so a box holding only spaces counts as empty.
                String address = et_locate_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    toast("请输入地址");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
