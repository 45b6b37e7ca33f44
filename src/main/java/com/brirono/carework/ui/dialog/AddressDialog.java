/*
 * Builds a three-column picker for province, city and district, filled from AddressHelper. Picking
 * a province loads its cities and empties the district column. Picking a city loads its districts
 * behind a leading 全部 entry whose code is empty. The checked positions of the three ListViews are
 * the only selection state. The confirm handler reads them back as indexes into mProvinceList,
 * mCityList and mAreaList, so each list must match its adapter row for row. setProvince must run
 * before setCity, because setCity searches the city list that selectProvince fills.
 */
package com.brirono.carework.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.util.AddressHelper;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 省市区选择对话框（三列：省 → 市 → 区，区的第一项为“全部”）
 */
public final class AddressDialog {

    // 区列表第一项：全部（代码为空）
    private static final String AREA_ALL = "全部";

    /**
     * Holds the views and the three parallel lists. mCityList and mAreaList are replaced with new
     * lists whenever their column reloads, so old positions never point into new data.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final ListView mProvinceView;
        private final ListView mCityView;
        private final ListView mAreaView;

        /**
         * Comes from getProvinces, which returns a new list, and is never reassigned, so province
         * row i always maps to index i here.
         */
        private final List<AddressHelper.Area> mProvinceList;
        /**
         * Stays empty until a province is picked. While it is empty, confirm accepts a province
         * without a city or district.
         */
        private List<AddressHelper.Area> mCityList = new ArrayList<>();
        private List<AddressHelper.Area> mAreaList = new ArrayList<>();

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_address);
            mTitleView = findViewById(R.id.tv_dialog_title);
            mProvinceView = findViewById(R.id.lv_address_province);
            mCityView = findViewById(R.id.lv_address_city);
            mAreaView = findViewById(R.id.lv_address_area);

            mProvinceList = AddressHelper.getProvinces();
            mProvinceView.setAdapter(createAdapter(mProvinceList));
            // No click listener is set on the district column; only its checked position is read,
            // on confirm.
            mProvinceView.setOnItemClickListener((parent, view, position, id) -> selectProvince(position));
            mCityView.setOnItemClickListener((parent, view, position, id) -> selectCity(position));

            setOnClickListener(R.id.tv_dialog_confirm, (dialog, view) -> {
                int province = mProvinceView.getCheckedItemPosition();
                int city = mCityView.getCheckedItemPosition();
                int area = mAreaView.getCheckedItemPosition();
                // Rejects when no province is checked, or when the province has cities but the
                // city or district is unchecked. Example: province checked, 10 cities, city
                // checked, district unchecked, so a toast shows and the dialog stays open. A
                // province with an empty city list passes, and city and district come back as
                // empty names and codes.
                if (province == ListView.INVALID_POSITION
                        || (!mCityList.isEmpty() && (city == ListView.INVALID_POSITION || area == ListView.INVALID_POSITION))) {
                    ToastUtils.show("请选择完整的地区");
                    return;
                }
                AddressHelper.Area provinceArea = mProvinceList.get(province);
                AddressHelper.Area cityArea = city == ListView.INVALID_POSITION ? null : mCityList.get(city);
                AddressHelper.Area areaArea = area == ListView.INVALID_POSITION ? null : mAreaList.get(area);
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(dialog, provinceArea.name, nameOf(cityArea), nameOf(areaArea),
                            provinceArea.code, codeOf(cityArea), codeOf(areaArea));
                }
            });
            setOnClickListener(R.id.tv_dialog_cancel, (dialog, view) -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        /**
         * Turns each Area into its name in list order, so adapter position i always matches list
         * index i used on confirm.
         */
        private ArrayAdapter<String> createAdapter(List<AddressHelper.Area> list) {
            List<String> names = new ArrayList<>();
            for (AddressHelper.Area area : list) {
                names.add(area.name);
            }
            return new ArrayAdapter<>(getContext(), R.layout.dialog_address_item, names);
        }

        private static String nameOf(AddressHelper.Area area) {
            return area == null ? "" : area.name;
        }

        private static String codeOf(AddressHelper.Area area) {
            // A null area and a null code both give an empty string. The 全部 entry, whose code is
            // "", therefore reports the same code as a missing district.
            return area == null || area.code == null ? "" : area.code;
        }

        /**
         * 选中省：加载该省的市，清空区
         */
        private void selectProvince(int position) {
            // Checking the row in code makes a setProvince preselection count on confirm. The city
            // column then gets a new adapter with its choices cleared, and the district column is
            // reset to empty, so positions from the previous province cannot index the new lists.
            mProvinceView.setItemChecked(position, true);
            mCityList = AddressHelper.getCities(mProvinceList.get(position).code);
            mCityView.setAdapter(createAdapter(mCityList));
            mCityView.clearChoices();
            mAreaList = new ArrayList<>();
            mAreaView.setAdapter(createAdapter(mAreaList));
            mAreaView.clearChoices();
        }

        /**
         * 选中市：加载该市的区（第一项为“全部”）
         */
        private void selectCity(int position) {
            mCityView.setItemChecked(position, true);
            // A synthetic first row that gives the name 全部 and an empty code. Example: a city with
            // 5 districts shows 6 rows, and row 0 is 全部.
            AddressHelper.Area all = new AddressHelper.Area();
            all.code = "";
            all.name = AREA_ALL;
            mAreaList = new ArrayList<>();
            mAreaList.add(all);
            mAreaList.addAll(AddressHelper.getAreas(mCityList.get(position).code));
            mAreaView.setAdapter(createAdapter(mAreaList));
            mAreaView.clearChoices();
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            // A null or empty title hides the title view entirely.
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 按名称预先选中省
         */
        public Builder setProvince(String name) {
            // Matches on the exact name. With no match nothing changes, and both columns keep
            // their current state.
            for (int i = 0; i < mProvinceList.size(); i++) {
                if (TextUtils.equals(name, mProvinceList.get(i).name)) {
                    selectProvince(i);
                    // Scrolls the province column so the preselected row is in view.
                    mProvinceView.setSelection(i);
                    break;
                }
            }
            return this;
        }

        /**
         * 按名称预先选中市（先调用 setProvince）
         */
        public Builder setCity(String name) {
            // Searches mCityList, which stays empty until setProvince or a province click fills
            // it, so calling this first does nothing.
            for (int i = 0; i < mCityList.size(); i++) {
                if (TextUtils.equals(name, mCityList.get(i).name)) {
                    selectCity(i);
                    mCityView.setSelection(i);
                    break;
                }
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {

        /**
         * 选择完成（area 为“全部”时 areaCode 为空）
         */
        void onSelected(BaseDialog dialog, String province, String city, String area,
                        String provinceCode, String cityCode, String areaCode);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }
}
