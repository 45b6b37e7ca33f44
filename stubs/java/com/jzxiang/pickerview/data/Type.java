// Replacement for TimePickerDialog (com.jzxiang.pickerview.data.Type)：选择器显示哪些列
package com.jzxiang.pickerview.data;

public enum Type {
    // 年 月 日 时 分
    ALL
}
