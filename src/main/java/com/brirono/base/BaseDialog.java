/*
 * Builds dialogs from an inflated layout through a fluent Builder that collects settings, click
 * listeners keyed by view id and a key listener, then applies them all to a new BaseDialog in
 * create(). Settings changed after create() go straight to the live dialog as well as being
 * stored. show() creates the dialog on first use and reuses it afterwards. The listener interfaces
 * hand callers the owning BaseDialog rather than the framework's DialogInterface. setContentView
 * must come before create() or findViewById, because both read the inflated view.
 */
package com.brirono.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

/**
 * desc   : Dialog 基类（由 Builder 创建）
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * 点击监听器
     */
    public interface OnClickListener<V extends View> {

        void onClick(BaseDialog dialog, V view);
    }

    /**
     * 按键监听器
     */
    public interface OnKeyListener {

        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    /**
     * B is the concrete builder type, so each setter returns (B) this and a chain of calls on a
     * subclass builder keeps the subclass type and its extra setters.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        // 对话框（create 之后才有）
        private BaseDialog mDialog;
        // 布局
        private View mContentView;
        // 点击外部是否可以取消
        private boolean mCanceledOnTouchOutside = true;
        // 点击事件集合
        private final SparseArray<OnClickListener<? extends View>> mClickArray = new SparseArray<>();
        // 按键监听
        private OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // 传入一个父布局，让布局根节点的 layout 参数生效
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            // Calling this again replaces mContentView, but a dialog that was already created
            // keeps the old view and its bindings.
            return (B) this;
        }

        /**
         * 设置点击事件
         */
        public B setOnClickListener(@IdRes int id, OnClickListener<? extends View> listener) {
            // put replaces any earlier listener for the same id. The listener is also kept so that
            // a later create() binds it to the dialog it builds.
            mClickArray.put(id, listener);
            // Once the dialog exists its views are already bound, so a new listener has to be
            // attached now or it would only apply after another create().
            if (mDialog != null) {
                bindClick(id, listener);
            }
            return (B) this;
        }

        /**
         * 设置按键监听
         */
        public B setOnKeyListener(OnKeyListener listener) {
            // Read only inside create(), so a listener set after create() does not reach the
            // existing dialog.
            mOnKeyListener = listener;
            return (B) this;
        }

        /**
         * 点击外部是否可以取消
         */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // Pushed to the live dialog so the change applies without rebuilding it.
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * 创建对话框
         */
        public BaseDialog create() {
            // Without a content view there is nothing to show or bind clicks to, so create() fails
            // at once with IllegalArgumentException.
            if (mContentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            // Each call builds a fresh dialog and points mDialog at it. show() calls create() only
            // while mDialog is still null.
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            Window window = mDialog.getWindow();
            if (window != null) {
                // 横向铺满（主题背景自带边距）
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Replays every stored listener, so listeners set before create() take effect here.
            for (int i = 0; i < mClickArray.size(); i++) {
                bindClick(mClickArray.keyAt(i), mClickArray.valueAt(i));
            }
            if (mOnKeyListener != null) {
                // Adapts the framework listener to OnKeyListener. The key code is dropped, since
                // event.getKeyCode() still carries it, and mDialog is passed instead of the
                // DialogInterface. The returned boolean decides whether the event is consumed.
                mDialog.setOnKeyListener((dialog, keyCode, event) -> mOnKeyListener.onKey(mDialog, event));
            }
            return mDialog;
        }

        /**
         * 显示对话框
         */
        public BaseDialog show() {
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        private void bindClick(int id, OnClickListener<? extends View> listener) {
            // Looks the id up in the inflated content view. An id that is not in the layout is
            // skipped without error.
            View view = mContentView.findViewById(id);
            if (view != null) {
                // The wildcard listener is cast to OnClickListener<View> so the clicked view can
                // be passed in. The caller picks V to match the view behind that id.
                view.setOnClickListener(v -> ((OnClickListener<View>) listener).onClick(mDialog, v));
            }
        }

        protected Context getContext() {
            return mContext;
        }

        /**
         * 在布局中查找控件
         */
        protected <V extends View> V findViewById(@IdRes int id) {
            // Reads mContentView, so it must follow setContentView. The result is cast to whatever
            // V the caller asks for.
            return mContentView.findViewById(id);
        }

        /**
         * 关闭对话框
         */
        protected void dismiss() {
            // Before create() there is no dialog, and the call does nothing.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
