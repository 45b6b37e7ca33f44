package com.brirono.carework.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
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
 * desc   : 选择对话框（单选 / 多选）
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
        private int[] mSelect = new int[0];
        // 最多可以选择几项
        private int mMaxSelect = Integer.MAX_VALUE;

        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_select);
            mTitleView = findViewById(R.id.tv_dialog_title);
            mListView = findViewById(R.id.lv_select_list);
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                // 多选时不能超过最大数量
                if (mListView.getCheckedItemCount() > mMaxSelect) {
                    mListView.setItemChecked(position, false);
                    ToastUtils.show("最多只能选择 " + mMaxSelect + " 项");
                }
            });

            setOnClickListener(R.id.tv_dialog_confirm, (dialog, view) -> {
                HashMap<Integer, String> data = new HashMap<>();
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                if (checked != null) {
                    for (int i = 0; i < checked.size(); i++) {
                        int position = checked.keyAt(i);
                        if (checked.valueAt(i) && position < mData.size()) {
                            data.put(position, mData.get(position));
                        }
                    }
                }
                if (data.isEmpty()) {
                    ToastUtils.show("请选择");
                    return;
                }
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
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            refresh();
            return this;
        }

        /**
         * 单选模式
         */
        public Builder setSingleSelect() {
            return setMaxSelect(1);
        }

        /**
         * 最多可以选择的数量
         */
        public Builder setMaxSelect(int count) {
            mMaxSelect = Math.max(count, 1);
            refresh();
            return this;
        }

        /**
         * 默认选中的位置
         */
        public Builder setSelect(int... positions) {
            mSelect = positions;
            refresh();
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }

        /**
         * 刷新列表（选择模式、选项、默认选中）
         */
        private void refresh() {
            boolean single = mMaxSelect == 1;
            mListView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
            mListView.setAdapter(new ArrayAdapter<>(getContext(), single ?
                    android.R.layout.simple_list_item_single_choice :
                    android.R.layout.simple_list_item_multiple_choice, mData));
            mListView.clearChoices();
            int count = 0;
            for (int position : mSelect) {
                if (position >= 0 && position < mData.size() && count < mMaxSelect) {
                    mListView.setItemChecked(position, true);
                    count++;
                }
            }
            // 选项太多时限制高度，保证底部按钮可见
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            float density = getContext().getResources().getDisplayMetrics().density;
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
