package com.brirono.carework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.AddressBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.AddressUpdateApi;
import com.brirono.carework.ui.dialog.AddressDialog;

/**
 * Edits an existing address passed in as the "detail" extra. The form is prefilled from it and
 * posted back under the same id.
 */
public class FamilyAddressUpdateActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        // The caller must supply a parcelable AddressBean under "detail", because every field
        // below is read from it.
        addressBean =  getIntent().getParcelableExtra("detail");
        mProvince = addressBean.getProvince();
        mCity     = addressBean.getCity();
        mDistrict = addressBean.getDistrict();

        // The three names are joined with no separator. For example, "A" + "B" + "C" shows "ABC".
        tv_area_select.setText(mProvince + mCity + mDistrict);
        et_contact_name.setText(addressBean.getName());
        et_contact_phone.setText(addressBean.getPhone());
        et_detail_address.setText(addressBean.getAddress());

        setOnClickListener(R.id.tv_area_select, R.id.btn_confirm);
    }

    @Override
    protected void initData() {

    }
    AddressBean addressBean ;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    @BindView(R.id.et_contact_name)
    EditText et_contact_name;
    @BindView(R.id.et_contact_phone)
    EditText et_contact_phone;
    @BindView(R.id.et_detail_address)
    EditText et_detail_address;

    private void showArea() {
        new AddressDialog.Builder(this)
                .setTitle(getString(R.string.address_title))
                .setListener(new AddressDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, String province, String city, String area,
                                           String provinceCode, String cityCode, String areaCode) {
                        toast(province+city+area);
                        // Only the names are kept. The three region codes given to this callback
                        // are dropped, so the update request carries names only.
                        mProvince = province;
                        mCity = city;
                        mDistrict = area;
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
        AddressUpdateApi addressUpdateApi = new AddressUpdateApi();
        addressUpdateApi.province = mProvince;
        addressUpdateApi.city = mCity;
        addressUpdateApi.district = mDistrict;
        addressUpdateApi.address = et_detail_address.getText().toString();
        // The id from the incoming bean ties the request to the record being edited. Every other
        // field comes from the current form state.
        addressUpdateApi.id = addressBean.getId();
        addressUpdateApi.name = et_contact_name.getText().toString();
        addressUpdateApi.phone = et_contact_phone.getText().toString();
        EasyHttp.post(this)
                .api(addressUpdateApi)
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        toast(result.getMsg());
                        // The server message is shown either way. The screen closes only when the
                        // server reports success.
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
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_area_select:
                showArea();
                break;
            case R.id.btn_confirm:
                submitAddressList();
                break;
        }
    }
}
