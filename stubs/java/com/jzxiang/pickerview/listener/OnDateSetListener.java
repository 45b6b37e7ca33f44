// Replacement for TimePickerDialog (com.jzxiang.pickerview.listener.OnDateSetListener)：点“确定”后回调选中的毫秒时间
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
