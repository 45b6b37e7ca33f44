package com.brirono.carework.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.bean.SysDictBean;
import com.brirono.carework.bean.question.QuestionFirstNode;
import com.brirono.carework.bean.question.QuestionSecondNode;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.QuestionListApi;
import com.brirono.carework.ui.adapter.QuestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows common questions as two-level nodes. Each question is a first-level node whose only child
 * holds its answer.
 */
public class QuestionActivity extends  MyActivity{
    @BindView(R.id.rv_question)
    RecyclerView rv_question;

    QuestionAdapter adapter;
    List<BaseNode> mListData=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView() {
        rv_question.setLayoutManager(new LinearLayoutManager(this));
        adapter=new QuestionAdapter();
        rv_question.setAdapter(adapter);
        // The empty view is sized to match its parent so the placeholder fills the list area when
        // the adapter has no items.
        View empty = this.getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView mEmptyTv=empty.findViewById(R.id.tv_empty_tips);
        mEmptyTv.setText("暂时常见问题");
        adapter.setEmptyView(empty);

        getQuestionList(1);
    }

    private void getQuestionList(int pageNum) {
        QuestionListApi questionListApi=new QuestionListApi();
        EasyHttp.get(this)
                .api(questionListApi)
                .request(new OnHttpListener<HttpData<List<SysDictBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<SysDictBean>> result) {
                        // Null data leaves the list as it is. An empty list also falls through
                        // with no change, so the empty view stays visible.
                        if(result.getData()==null){
                            return;
                        }
                        if(result.getData()!=null && result.getData().size()>0){
                            List<SysDictBean> listData = result.getData();
                            // each dictionary entry becomes a question (label) with its answer (value) as the only child
                            for (int i = 0; i < listData.size(); i++) {
                                QuestionFirstNode node=new QuestionFirstNode(listData.get(i).getDictLabel());
                                List<BaseNode> childNode=new ArrayList<>();
                                QuestionSecondNode mnode=new QuestionSecondNode(listData.get(i).getDictValue());
                                childNode.add(mnode);
                                node.setChildNode(childNode);
                                // Nodes start collapsed, so only question labels show until a row
                                // is expanded.
                                node.setExpanded(false);
                                // mListData is a field that is appended to and never cleared, so
                                // each successful request adds its nodes after any earlier ones.
                                mListData.add(node);
                            }
                            adapter.setList(mListData);
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request only shows the exception message. The list keeps
                        // whatever it already held.
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {

    }

    private void initNodedata(){
    }
}
