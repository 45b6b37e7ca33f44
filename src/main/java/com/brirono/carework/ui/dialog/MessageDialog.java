/*
 * Shows a title, a message, and confirm and cancel buttons, and tells OnListener which button was
 * pressed after dismissing. An empty title or empty cancel text hides that view. Hiding cancel
 * also hides the divider next to it, which leaves a single-button dialog.
 */
package com.brirono.carework.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirono.base.BaseDialog;
import com.brirono.carework.R;

/**
 * desc   : 消息对话框：标题、内容、取消 / 确定
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private final View mLineView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            mTitleView = findViewById(R.id.tv_dialog_title);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_dialog_cancel);
            mConfirmView = findViewById(R.id.tv_dialog_confirm);
            mLineView = findViewById(R.id.v_dialog_line);

            // The dialog closes even with no listener set; the callback runs only when one is
            // present.
            setOnClickListener(R.id.tv_dialog_confirm, (dialog, view) -> {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(dialog);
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
         * 标题（空字符串表示不显示）
         */
        public Builder setTitle(String title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(String message) {
            // Unlike the title, an empty message does not hide the message view.
            mMessageView.setText(message);
            return this;
        }

        public Builder setConfirm(String text) {
            mConfirmView.setText(text);
            return this;
        }

        /**
         * 取消按钮文本（空字符串表示不显示取消按钮）
         */
        public Builder setCancel(String text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            // Keeps the divider in step with the cancel button so no line is left dangling beside
            // confirm.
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
         * 点击确定
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }
}
