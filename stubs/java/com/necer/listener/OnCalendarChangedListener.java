// Replacement for NCalendar 5.0 (com.necer.listener.OnCalendarChangedListener)
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    /** year/month：当前显示的年月（month 从 1 开始）；localDate：选中的日期 */
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior);
}
