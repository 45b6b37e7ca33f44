/*
 * Builds a horizontal row in code: a left title TextView and a right value TextView that takes the
 * remaining width. The title comes from the bar_leftText attribute, and the right text is set and
 * read through setRightText and getRightText. When the XML gives no background, the row takes the
 * theme's selectable item background so presses show feedback.
 */
package com.brirono.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirono.carework.R;

/**
 * desc   : 设置条：左边标题，右边内容（app:bar_leftText）
 */
public final class SettingBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        // Passes null attributes, so the title stays empty until text is set some other way.
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 15dp to pixels for the padding and for the gap before the right text. Example:
        // at density 3 this is 45 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mLeftView = new TextView(context);
        mLeftView.setTextColor(Color.parseColor("#333333"));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightView = new TextView(context);
        mRightView.setTextColor(Color.parseColor("#999999"));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine(true);
        // Zero width with weight 1 lets the right view fill the space left after the title.
        // Single-line text and end gravity keep the value on one line, aligned right.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightParams.leftMargin = padding;
        addView(mRightView, rightParams);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        mLeftView.setText(array.getString(R.styleable.SettingBar_bar_leftText));
        // recycle returns the TypedArray to the system pool, so it must not be read afterwards.
        array.recycle();

        // 默认可点击，使用系统的点击效果
        if (getBackground() == null) {
            TypedValue value = new TypedValue();
            // Passing true resolves references down to the drawable resource. If the theme lacks
            // the attribute, no background is set.
            if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                setBackgroundResource(value.resourceId);
            }
        }
    }

    /**
     * 设置右边的文本
     */
    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    /**
     * 获取右边的文本
     */
    public CharSequence getRightText() {
        return mRightView.getText();
    }
}
