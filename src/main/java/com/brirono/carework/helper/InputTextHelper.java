/*
 * Enables or disables one main view according to the text of a set of text views. The built helper
 * attaches itself as a text watcher to every added view and recomputes the state after each edit,
 * and once at construction. The main view is disabled while any watched view is empty; once all
 * have text, the optional listener decides, and with no listener it is enabled.
 */
package com.brirono.carework.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框监听：所有输入框都有内容且监听器返回 true 时，主按钮才可点击
 */
public final class InputTextHelper implements TextWatcher {

    private final View mMainView;
    private final List<TextView> mViewSet;
    private final OnInputTextListener mListener;

    private InputTextHelper(Builder builder) {
        mMainView = builder.mMainView;
        mViewSet = builder.mViewSet;
        mListener = builder.mListener;
        for (TextView view : mViewSet) {
            view.addTextChangedListener(this);
        }
        // Sets the initial state right away, so the button is correct before the user types
        // anything.
        notifyChanged();
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 重新判断主按钮是否可用
     */
    public void notifyChanged() {
        // Without a main view there is nothing to toggle, so every check is skipped.
        if (mMainView == null) {
            return;
        }
        for (TextView view : mViewSet) {
            if (view.getText().toString().isEmpty()) {
                mMainView.setEnabled(false);
                return;
            }
        }
        // The listener is reached only when every view is non-empty, so it can add stricter rules
        // such as exact lengths.
        mMainView.setEnabled(mListener == null || mListener.onInputChange(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private View mMainView;
        private final List<TextView> mViewSet = new ArrayList<>();
        private OnInputTextListener mListener;

        private Builder() {
        }

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        public Builder setListener(OnInputTextListener listener) {
            mListener = listener;
            return this;
        }

        public InputTextHelper build() {
            return new InputTextHelper(this);
        }
    }

    /**
     * 输入内容变化时的额外判断
     */
    public interface OnInputTextListener {

        /**
         * @return 主按钮是否可用
         */
        boolean onInputChange(InputTextHelper helper);
    }
}
