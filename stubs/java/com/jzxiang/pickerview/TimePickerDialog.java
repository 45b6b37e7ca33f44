// Replacement for TimePickerDialog (com.jzxiang.pickerview.TimePickerDialog)：androidx DialogFragment，
// 用 NumberPicker（年/月/日/时/分，contentDescription 同名）选日期时间，限制在 [min, max] 之内，
// 点“确定”把毫秒时间交给 OnDateSetListener，点“取消”关闭。界面在代码里生成，不用资源。
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerDialog extends DialogFragment {

    private Builder mConfig;
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    public TimePickerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mConfig == null) {
            // 重建后没有配置（回调已丢失），直接关闭
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mConfig == null) {
            return null;
        }
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 顶部：取消  标题  确定
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setBackgroundColor(mConfig.themeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(bar, "取消", 0);
        barText(bar, mConfig.title, 1);
        TextView sure = barText(bar, "确定", 0);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        LinearLayout wheels = new LinearLayout(inflater.getContext());
        wheels.setGravity(Gravity.CENTER);
        Calendar now = clamp(mConfig.currentMillis > 0 ? mConfig.currentMillis : System.currentTimeMillis());
        mYear = addWheel(wheels, "年", year(minMillis()), year(mConfig.maxMillis));
        mMonth = addWheel(wheels, "月", 1, 12);
        mDay = addWheel(wheels, "日", 1, 31);
        mHour = addWheel(wheels, "时", 0, 23);
        mMinute = addWheel(wheels, "分", 0, 59);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        show(now);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long millis = getCurrentMillSeconds();
                dismissAllowingStateLoss();
                if (mConfig.callBack != null) {
                    mConfig.callBack.onDateSet(TimePickerDialog.this, millis);
                }
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** 当前选中的时间（秒为 0，限制在最小/最大时间之内） */
    public long getCurrentMillSeconds() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mConfig.currentMillis > 0 ? mConfig.currentMillis : System.currentTimeMillis());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, mYear.getValue());
        c.set(Calendar.MONTH, mMonth.getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, mHour.getValue());
        c.set(Calendar.MINUTE, mMinute.getValue());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return clamp(c.getTimeInMillis()).getTimeInMillis();
    }

    private TextView barText(LinearLayout bar, String text, int weight) {
        TextView view = new TextView(bar.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        bar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    private NumberPicker addWheel(LinearLayout wheels, String unit, int min, int max) {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        picker.setContentDescription(unit);
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setWrapSelectorWheel(mConfig.cyclic);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!"年".equals(unit)) {
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.CHINA, "%02d", value);
                }
            });
        }
        // Item text color and size are applied only from Android 10 on, since NumberPicker has
        // those setters only from API 29; on older versions these wheels keep the platform style,
        // unlike the library, whose own wheel views apply them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(mConfig.selectorColor);
            if (mConfig.textSize > 0) {
                picker.setTextSize(mConfig.textSize * getResources().getDisplayMetrics().scaledDensity);
            }
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                show(clamp(getCurrentMillSeconds()));
            }
        });
        TextView label = new TextView(wheels.getContext());
        label.setText(unit);
        // normalColor reaches only the unit label here and never the wheel items, whereas the
        // library uses it for the unselected items of each wheel.
        label.setTextColor(mConfig.normalColor);
        label.setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
        wheels.addView(picker);
        wheels.addView(label);
        return picker;
    }

    /** 把时间显示到各列上（日的上限随年月变化） */
    private void show(Calendar c) {
        mYear.setValue(c.get(Calendar.YEAR));
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(c.get(Calendar.MINUTE));
    }

    private long minMillis() {
        if (mConfig.minMillis > 0) {
            return mConfig.minMillis;
        }
        Calendar c = Calendar.getInstance();
        c.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        return c.getTimeInMillis();
    }

    private Calendar clamp(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(minMillis(), Math.min(mConfig.maxMillis, millis)));
        return c;
    }

    private static int year(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }

    public static class Builder {

        private OnDateSetListener callBack;
        private String title = "";
        private boolean cyclic = true;
        private long minMillis;
        private long maxMillis = System.currentTimeMillis() + 10L * 365 * 24 * 60 * 60 * 1000;
        private long currentMillis;
        private int themeColor = Color.parseColor("#1DB98A");
        private Type type = Type.ALL;
        private int normalColor = Color.parseColor("#999999");
        private int selectorColor = Color.parseColor("#333333");
        private int textSize;

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            minMillis = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            maxMillis = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            currentMillis = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        /**
         * The type is stored but never read, so all five wheels always appear; the library instead
         * shows only the columns the type names, for example no hour or minute wheel for
         * Type.YEAR_MONTH_DAY.
         */
        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            selectorColor = color;
            return this;
        }

        /** 字号（sp） */
        public Builder setWheelItemTextSize(int size) {
            textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mConfig = this;
            return dialog;
        }
    }
}
