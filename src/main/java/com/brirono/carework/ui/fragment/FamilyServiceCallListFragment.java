/*
 * Placeholder tab for a call list: it inflates a layout holding the rv_call_list RecyclerView, and
 * its initView and initData do nothing.
 */
package com.brirono.carework.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brirono.carework.R;
import com.brirono.carework.common.MyFragment;

public class FamilyServiceCallListFragment extends MyFragment {

    @BindView(R.id.rv_call_list)
    RecyclerView rv_call_list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_list_common;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
