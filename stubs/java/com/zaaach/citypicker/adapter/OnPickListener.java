// Replacement for CityPicker 2.x (com.zaaach.citypicker.adapter.OnPickListener)
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** 选中城市（position：0 为当前定位，列表中的城市从 1 开始） */
    void onPick(int position, City data);

    /** 点了“重新定位”，定位完成后调用 CityPicker.locateComplete */
    void onLocate();

    void onCancel();
}
