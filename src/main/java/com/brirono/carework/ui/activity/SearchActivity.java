/*
 * Takes a search keyword and opens SearchResultActivity with it. Any "index" extra this activity
 * was started with is forwarded as well.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;

public class SearchActivity extends MyActivity {
    @BindView(R.id.et_search_key)
    EditText et_search_key;
    @BindView(R.id.tv_select_search)
    TextView tv_select_search;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_select_search);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select_search:
                // Only a fully empty field is rejected. Text made only of spaces passes and is
                // sent as the key.
                if(TextUtils.isEmpty(et_search_key.getText().toString())){
                    toast("请输入查询条件");
                    return;
                }
                Intent intent=new Intent(this,SearchResultActivity.class);
                intent.putExtra("searchKey",et_search_key .getText().toString());

                // The caller's "index" is passed through unchanged and defaults to 0.
                // SearchResultActivity uses it to pick the starting tab.
                intent.putExtra("index",getIntent().getIntExtra("index", 0));
                startActivity(intent);
            break;
        }
    }
}
