/*
 * Shows a title, one text field, and cancel and confirm buttons. Confirm dismisses the dialog and
 * passes the field's current text to OnListener.onConfirm. The setters only change views, so they
 * can be called in any order before the dialog is shown. onCancel has an empty default body, so
 * callers may implement only onConfirm.
 */
package com.brirono.carework.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirono.base.BaseDialog;
import com.brirono.carework.R;

/**
 * desc   : 输入对话框：标题、输入框、取消 / 确定
 */
public final class InputDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final EditText mInputView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private final View mLineView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_input);
            mTitleView = findViewById(R.id.tv_dialog_title);
            mInputView = findViewById(R.id.et_input_message);
            mCancelView = findViewById(R.id.tv_dialog_cancel);
            mConfirmView = findViewById(R.id.tv_dialog_confirm);
            mLineView = findViewById(R.id.v_dialog_line);

            setOnClickListener(R.id.tv_dialog_confirm, (dialog, view) -> {
                dismiss();
                if (mListener != null) {
                    // The text is read at click time, so it includes the user's edits after
                    // setContent. An empty field gives "".
                    mListener.onConfirm(dialog, mInputView.getText().toString());
                }
            });
            setOnClickListener(R.id.tv_dialog_cancel, (dialog, view) -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 输入框的初始内容
         */
        public Builder setContent(CharSequence content) {
            mInputView.setText(content);
            // Moves the cursor to the end of the new text so typing appends to it.
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        public Builder setHint(String hint) {
            mInputView.setHint(hint);
            return this;
        }

        public Builder setConfirm(String text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(String text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            // The divider takes the same visibility as cancel, leaving a single confirm button
            // when cancel text is empty.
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
         * 点击确定，content 为输入的内容
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
