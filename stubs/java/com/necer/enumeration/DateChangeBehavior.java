// Replacement for NCalendar 5.0 (com.necer.enumeration.DateChangeBehavior)：日期变化的原因
package com.necer.enumeration;

public enum DateChangeBehavior {
    // 设置监听时的初始日期
    INITIALIZE,
    // 点击了某一天
    CLICK,
    // 翻到上个月/下个月
    PAGE
}
