/*
 * Shows year, month and day pickers that start on today's date and reports the chosen numbers
 * through OnListener. The year range is fixed at construction, from 100 years before to 10 years
 * after the current year. Any change of year or month calls refreshDay, which recomputes the
 * length of that month and caps the day picker, so the day cannot exceed the month's real length.
 */
package com.brirono.carework.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brirono.base.BaseDialog;
import com.brirono.carework.R;

import java.util.Calendar;

/**
 * desc   : 日期选择对话框（年 / 月 / 日），默认选中今天
 */
public final class DateDialog {

    // 可选年份：今年前后的范围（出生日期往前，预产期往后）
    private static final int YEARS_BEFORE = 100;
    /**
     * If the current year is Y, the year picker spans Y-100 to Y+10, which is 111 values.
     */
    private static final int YEARS_AFTER = 10;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private final View mLineView;
        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_date);
            mTitleView = findViewById(R.id.tv_dialog_title);
            mCancelView = findViewById(R.id.tv_dialog_cancel);
            mConfirmView = findViewById(R.id.tv_dialog_confirm);
            mLineView = findViewById(R.id.v_dialog_line);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            mYearView.setMinValue(year - YEARS_BEFORE);
            mYearView.setMaxValue(year + YEARS_AFTER);
            // Turns off wrapping so scrolling past the oldest year does not jump to the newest.
            mYearView.setWrapSelectorWheel(false);
            mYearView.setValue(year);
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            // Calendar months are 0-based, so 1 is added to show 1 to 12.
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);
            mDayView.setMinValue(1);
            // Must run before today's day is set, because the day maximum has to be at least
            // today's day first or NumberPicker clamps the value.
            refreshDay();
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));

            // 年月变化时更新当月天数
            NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> refreshDay();
            mYearView.setOnValueChangedListener(listener);
            mMonthView.setOnValueChangedListener(listener);

            setOnClickListener(R.id.tv_dialog_confirm, (dialog, view) -> {
                dismiss();
                if (mListener != null) {
                    // The month is the picker value and is already 1-based.
                    mListener.onSelected(dialog, mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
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
         * 根据年月设置日的最大值
         */
        private void refreshDay() {
            // clear() drops the current time fields. The date is then set to day 1 of the chosen
            // month, so the set itself cannot roll into the next month. Example: a leap-year
            // February gives 29. Changing from day 31 to month 4 lowers the maximum to 30, and the
            // picker clamps the day.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setConfirm(String text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(String text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            // The divider follows the cancel button, so hiding cancel also removes the line beside
            // it.
            mLineView.setVisibility(mCancelView.getVisibility());
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {

        /**
         * 选择完成，month 从 1 开始
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }
}
