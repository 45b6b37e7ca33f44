// Replacement for NCalendar 5.0 (com.necer.calendar.BaseCalendar)：月历网格（代码生成，不用资源）。
// 顶部“<”(上个月) 年月 “>”(下个月)，星期行从周日开始，每天一个 TextView（contentDescription 为 yyyy-MM-dd）；
// 点某天 → OnCalendarChangedListener(CLICK, 那天)，翻页 → PAGE。
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;

import org.joda.time.LocalDate;

/**
 * A LinearLayout holding one fixed month grid; the library's BaseCalendar is a ViewPager that
 * changes months by swiping and draws no title row.
 */
public abstract class BaseCalendar extends LinearLayout {

    private static final int THEME = Color.parseColor("#1DB98A");

    private final TextView mTitle;
    private final TextView[] mDays = new TextView[42];
    private LocalDate mMonth;
    private LocalDate mSelected;
    private OnCalendarChangedListener mListener;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

        // With no swiping, these arrow cells are the only way to page by touch; toLastPager and
        // toNextPager do the same from code.
        LinearLayout header = row();
        TextView last = cell(header, "<", Color.parseColor("#333333"));
        last.setContentDescription("上个月");
        mTitle = cell(header, "", Color.parseColor("#333333"));
        ((LayoutParams) mTitle.getLayoutParams()).weight = 5;
        TextView next = cell(header, ">", Color.parseColor("#333333"));
        next.setContentDescription("下个月");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        last.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toLastPager();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextPager();
            }
        });

        LinearLayout week = row();
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            cell(week, name, Color.parseColor("#999999"));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int c = 0; c < 7; c++) {
                // 每天是格子中间的一个正方形，选中时画成圆
                FrameLayout box = new FrameLayout(context);
                line.addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                final TextView day = new TextView(context);
                day.setTextSize(14);
                day.setGravity(Gravity.CENTER);
                int size = cellHeight * 9 / 10;
                box.addView(day, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalDate date = (LocalDate) v.getTag();
                        if (date != null) {
                            select(date, DateChangeBehavior.CLICK);
                        }
                    }
                });
                mDays[r * 7 + c] = day;
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        }
        mSelected = new LocalDate();
        mMonth = mSelected.withDayOfMonth(1);
        render();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private TextView cell(LinearLayout row, String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        row.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        mListener = listener;
        notifyChanged(DateChangeBehavior.INITIALIZE);
    }

    public void toLastPager() {
        page(mMonth.minusMonths(1));
    }

    public void toNextPager() {
        page(mMonth.plusMonths(1));
    }

    private void page(LocalDate month) {
        int day = Math.min(mSelected.getDayOfMonth(), month.dayOfMonth().getMaximumValue());
        select(month.withDayOfMonth(day), DateChangeBehavior.PAGE);
    }

    private void select(LocalDate date, DateChangeBehavior behavior) {
        mSelected = date;
        mMonth = date.withDayOfMonth(1);
        render();
        notifyChanged(behavior);
    }

    private void notifyChanged(DateChangeBehavior behavior) {
        if (mListener != null) {
            mListener.onCalendarChange(this, mMonth.getYear(), mMonth.getMonthOfYear(), mSelected, behavior);
        }
    }

    private void render() {
        mTitle.setText(mMonth.getYear() + "年" + mMonth.getMonthOfYear() + "月");
        // joda：周一=1 … 周日=7；网格从周日开始
        int offset = mMonth.getDayOfWeek() % 7;
        int days = mMonth.dayOfMonth().getMaximumValue();
        LocalDate today = new LocalDate();
        for (int i = 0; i < mDays.length; i++) {
            TextView view = mDays[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                view.setText("");
                view.setTag(null);
                view.setContentDescription(null);
                view.setBackground(null);
                view.setClickable(false);
                continue;
            }
            LocalDate date = mMonth.withDayOfMonth(day);
            view.setText(String.valueOf(day));
            view.setTag(date);
            view.setContentDescription(date.toString("yyyy-MM-dd"));
            view.setClickable(true);
            if (date.equals(mSelected)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(THEME);
                view.setBackground(circle);
                view.setTextColor(Color.WHITE);
            } else {
                view.setBackground(null);
                view.setTextColor(date.equals(today) ? THEME : Color.parseColor("#333333"));
            }
        }
    }
}
