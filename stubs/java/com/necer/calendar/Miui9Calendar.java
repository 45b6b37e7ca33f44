// Replacement for NCalendar 5.0 (com.necer.calendar.Miui9Calendar)：MIUI 风格的月历，这里就是 BaseCalendar 的月视图
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class Miui9Calendar extends BaseCalendar {

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
