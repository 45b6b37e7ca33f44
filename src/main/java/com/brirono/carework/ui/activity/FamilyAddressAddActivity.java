/*
 * A form that adds an address. The area is picked through AddressDialog and kept as province, city
 * and district names. Confirm posts those names together with the detail address, contact name and
 * phone read from the inputs. The screen closes only when the server reports success.
 */
package com.brirono.carework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.AddressAddApi;
import com.brirono.carework.ui.dialog.AddressDialog;

public class FamilyAddressAddActivity extends MyActivity {

    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.et_detail_address)
    EditText et_detail_address;
    @BindView(R.id.et_contact_name)
    EditText et_contact_name;
    @BindView(R.id.et_contact_phone)
    EditText et_contact_phone;
    /**
     * These are set only by the area dialog and stay null until an area is picked. The request
     * sends them as they are.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_area_select, R.id.btn_confirm);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                submitAddressList();
                break;
            case R.id.tv_area_select:
                showArea();
                break;
        }
    }

    /**
     * 显示省市地址
     */
    private void showArea() {
        new AddressDialog.Builder(this)
                // 标题可自定义
                .setTitle(getString(R.string.address_title))
                .setListener(new AddressDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                        mProvince=province;
                        mCity=city;
                        mDistrict=area;
                        // The label joins the three names with no separator.
                        tv_area_select.setText(province+city+area);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        toast("取消了");
                    }
                })
                .show();
    }

    private void submitAddressList() {

        AddressAddApi addressAddApi = new AddressAddApi();

        addressAddApi.province=mProvince;
        addressAddApi.city=mCity;
        addressAddApi.district=mDistrict;

        // The text inputs are read at submit time, and no input is checked before sending.
        addressAddApi.address=et_detail_address.getText().toString();
        addressAddApi.name=et_contact_name.getText().toString();
        addressAddApi.phone=et_contact_phone.getText().toString();
        EasyHttp.post(this)
                .api(addressAddApi)
                .request(new OnHttpListener<HttpData<Boolean>>() {

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // The server message is shown either way. The screen finishes only on
                        // success, and FamilyAddressListActivity then reloads in onRestart.
                        toast(result.getMsg());
                        if (result.isSuccess()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }
}
