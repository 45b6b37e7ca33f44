/*
 * Reports soft keyboard open and close transitions for an activity. It listens to global layout
 * changes of the content view and compares the root view height with the visible window frame.
 * Construction registers the layout listener at once, so transitions that happen before
 * setListener update the state without notifying anyone.
 */
package com.brirono.carework.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 软键盘弹出 / 收起监听（通过内容布局的全局布局变化判断）
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private final int mStatusBarHeight;
    private SoftKeyboardStateListener mListener;
    private boolean mSoftKeyboardOpened;

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        mStatusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // 可见区域
        mContentView.getWindowVisibleDisplayFrame(r);
        int rootHeight = mContentView.getRootView().getHeight();
        // 被遮挡的高度超过根布局的四分之一，认为软键盘已弹出
        int heightDiff = rootHeight - (r.bottom - r.top);
        // The stored flag makes each callback fire only on a change of state. A difference exactly
        // equal to a quarter triggers neither branch.
        if (!mSoftKeyboardOpened && heightDiff > rootHeight / 4) {
            mSoftKeyboardOpened = true;
            if (mListener != null) {
                mListener.onSoftKeyboardOpened(heightDiff - mStatusBarHeight);
            }
        } else if (mSoftKeyboardOpened && heightDiff < rootHeight / 4) {
            mSoftKeyboardOpened = false;
            if (mListener != null) {
                mListener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * 软键盘状态监听器
     */
    public interface SoftKeyboardStateListener {

        /**
         * 软键盘弹出
         *
         * @param keyboardHeight 软键盘高度
         */
        void onSoftKeyboardOpened(int keyboardHeight);

        /**
         * 软键盘收起
         */
        void onSoftKeyboardClosed();
    }
}
