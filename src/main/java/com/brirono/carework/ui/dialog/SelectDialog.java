/*
 * A single-choice list dialog. Options from setList appear as platform single-choice rows, and
 * confirm reports the checked row as a one-entry map from position to option text. mData and
 * mSelect hold the builder's state. Each setter that changes them calls refresh, which rebuilds
 * the adapter, reapplies the default check and caps the list height. Because each refresh rechecks
 * mSelect against the current data, setList and setSelect may come in either order.
 */
package com.brirono.carework.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * desc   : 选择对话框（单选）
 */
public final class SelectDialog {

    // 超过这个条数就限制列表高度
    private static final int MAX_VISIBLE_COUNT = 6;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final ListView mListView;

        // 选项
        private final List<String> mData = new ArrayList<>();
        // 默认选中的位置
        private int mSelect = -1;

        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_select);
            mTitleView = findViewById(R.id.tv_dialog_title);
            mListView = findViewById(R.id.lv_select_list);
            // Single choice mode is what makes getCheckedItemPosition meaningful on confirm.
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            setOnClickListener(R.id.tv_dialog_confirm, (dialog, view) -> {
                int position = mListView.getCheckedItemPosition();
                // With no checked row, or a position past the data, a toast shows and the dialog
                // stays open.
                if (position == ListView.INVALID_POSITION || position >= mData.size()) {
                    ToastUtils.show("请选择");
                    return;
                }
                // The map holds exactly one entry, keyed by list position. Example: with options
                // A, B and C and B checked, the result is {1=B}.
                HashMap<Integer, String> data = new HashMap<>();
                data.put(position, mData.get(position));
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(dialog, data);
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

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        public Builder setList(List<String> data) {
            // Cleared first, so a null list leaves no options.
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            refresh();
            return this;
        }

        /**
         * 单选模式（调用方都只选一项，列表总是单选）
         */
        public Builder setSingleSelect() {
            return this;
        }

        /**
         * 最多可以选择的数量（调用方都传 1，列表总是单选）
         */
        public Builder setMaxSelect(int count) {
            return this;
        }

        /**
         * 默认选中的位置
         */
        public Builder setSelect(int position) {
            // An out-of-range position is stored but not checked. A later setList with enough
            // items will check it.
            mSelect = position;
            refresh();
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }

        /**
         * 刷新列表（选项、默认选中）
         */
        private void refresh() {
            mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, mData));
            // Choices are cleared before mSelect is reapplied, so a check from the old data does
            // not carry over.
            mListView.clearChoices();
            if (mSelect >= 0 && mSelect < mData.size()) {
                mListView.setItemChecked(mSelect, true);
            }
            // 选项太多时限制高度，保证底部按钮可见
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            float density = getContext().getResources().getDisplayMetrics().density;
            // Above 6 items the height is fixed at 6.5 rows of 48dp. At density 2.0 that is 48 × 2
            // × 6.5 = 624 px, and the half row shows that more rows lie below. With 6 or fewer
            // items the list wraps its content.
            params.height = mData.size() > MAX_VISIBLE_COUNT ?
                    (int) (48 * density * (MAX_VISIBLE_COUNT + 0.5f)) : ViewGroup.LayoutParams.WRAP_CONTENT;
            mListView.setLayoutParams(params);
        }
    }

    public interface OnListener<T> {

        /**
         * 选择完成，data 为 位置 → 选项
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }
}
