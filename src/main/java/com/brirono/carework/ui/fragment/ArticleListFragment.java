/*
 * Shows one category of articles page by page in a refreshable list, with the category id taken
 * from the fragment's bundle. initData loads page 1, pull to refresh reloads it, and load more
 * fetches the next page, appending rows until a short page turns paging off. pageNum is shared by
 * both gestures; each request keeps its own page number, and a failed load more steps the field
 * back.
 */
package com.brirono.carework.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.bean.ArticleResultBean;
import com.brirono.carework.bean.BannerBean;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.ArticleListApi;
import com.brirono.carework.other.Contast;
import com.brirono.carework.ui.adapter.ArticleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告文章列表（按类型分页）
 */
public class ArticleListFragment extends MyFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;
    @BindView(R.id.rv_article_list)
    RecyclerView rv_article_list;

    private ArticleAdapter articleAdapter;
    //"" 为全部
    private String typeId;
    /**
     * Next page to request; raised before each load more and reset to 1 by refresh.
     */
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected void initView() {
        // With no bundle the id is empty; a bundle without typeId gives null, which getArticleList
        // sends as empty.
        typeId = getBundle() == null ? "" : getBundle().getString("typeId");
        rl_status_refresh.setOnRefreshLoadMoreListener(this);

        articleAdapter = new ArticleAdapter(getAttachActivity());
        rv_article_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_article_list.setAdapter(articleAdapter);
        // Inflated with no parent, so it gets match-parent params to fill the list when no
        // articles come back.
        View contentView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) contentView.findViewById(R.id.tv_empty_tips)).setText("暂无文章");
        articleAdapter.setEmptyView(contentView);
    }

    @Override
    protected void initData() {
        getArticleList(1);
    }

    /**
     * 分页查询文章
     */
    private void getArticleList(int pageNum) {
        // The pageNum parameter shadows the field, so the callbacks use the page this request
        // asked for.
        ArticleListApi articleListApi = new ArticleListApi();
        articleListApi.typeId = typeId == null ? "" : typeId;
        articleListApi.current = pageNum;
        articleListApi.size = Contast.pageSize;
        EasyHttp.post(this).api(articleListApi).request(new OnHttpListener<HttpData<ArticleResultBean>>() {
            @Override
            public void onSucceed(HttpData<ArticleResultBean> result) {
                // Page 1 replaces the list; later pages copy the shown rows and append the new
                // ones, e.g. 10 shown plus 10 received gives 20.
                if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                    if (pageNum == 1) {
                        articleAdapter.setNewInstance(result.getData().records);
                    } else {
                        List<BannerBean> allData = new ArrayList<>();
                        allData.addAll(articleAdapter.getData());
                        allData.addAll(result.getData().records);
                        articleAdapter.setNewInstance(allData);
                    }
                    // With a page size of 10, a reply of 7 articles turns load more off, while
                    // exactly 10 leaves it on.
                    rl_status_refresh.setEnableLoadMore(result.getData().records.size() >= Contast.pageSize);
                } else {
                    // An empty first page clears the list so the empty view shows; an empty later
                    // page keeps what is already shown.
                    if (pageNum == 1) {
                        articleAdapter.setNewInstance(new ArrayList<>());
                    }
                    rl_status_refresh.setEnableLoadMore(false);
                }
                // Both finish calls are made because this one method serves refresh and load more
                // alike.
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }

            @Override
            public void onFail(Exception e) {
                //加载更多失败，页码退回，下次重新加载这一页
                if (pageNum > 1) {
                    // E.g. with the field at 3, a failed page 3 sets it to 2, so the next load
                    // more asks for page 3 again; no message is shown.
                    ArticleListFragment.this.pageNum = pageNum - 1;
                }
                rl_status_refresh.finishRefresh();
                rl_status_refresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        getArticleList(pageNum);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always restarts at page 1, and its reply replaces the whole list.
        pageNum = 1;
        getArticleList(1);
    }
}
