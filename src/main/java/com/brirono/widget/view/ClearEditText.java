/*
 * An AppCompatEditText subclass that adds nothing: each of the three constructors forwards its
 * arguments unchanged to the matching superclass constructor, so the view works when inflated from
 * XML and when created in code.
 */
package com.brirono.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * desc   : 输入框（项目只用到普通 EditText 的功能）
 */
public final class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
