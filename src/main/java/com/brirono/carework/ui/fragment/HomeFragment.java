/*
 * Runs the home tab, which has three parts: a banner carousel, a tip that appears only when the
 * task query reports pending work, and a paged list of announcements. initView wires the clicks
 * and the refresh control, and initData fires the task, banner and first-page article requests
 * side by side. Pull-to-refresh repeats all three requests and restarts paging at page 1, while
 * load-more asks only for the next article page. pageNum is shared by onLoadMore, onRefresh and
 * the article failure path, which steps it back. The tip click uses the mission detail saved from
 * the last task response.
 */
package com.brirono.carework.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.bean.ArticleResultBean;
import com.brirono.carework.bean.BannerBean;
import com.brirono.carework.bean.HomeTaskDetailBean;
import com.brirono.carework.bean.TMissionDetailQueryVo;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.HomeArticleListApi;
import com.brirono.carework.http.request.HomeBannerApi;
import com.brirono.carework.http.request.HomeTaskApi;
import com.brirono.carework.ui.activity.ArticleListActivity;
import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.OrderDayTaskDetailActivity;
import com.brirono.carework.ui.adapter.ArticleAdapter;
import com.brirono.carework.ui.adapter.ImageAdapter;
import com.brirono.carework.other.Contast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_more)
    View tv_more;
    @BindView(R.id.tv_service_confirm_tips)
    View tv_service_confirm_tips;
    @BindView(R.id.rv_message)
    RecyclerView rv_message;
    @BindView(R.id.layout_hospital_service)
    View layout_hospital_service;
    @BindView(R.id.layout_family_service)
    View layout_family_service;
    @BindView(R.id.layout_message_service)
    View layout_message_service;
    ArticleAdapter articleAdapter;
    /**
     * 1-based index of the newest article page requested. onLoadMore pre-increments it, a failed
     * page above 1 decrements it again, and refresh resets it to 1.
     */
    int pageNum = 1;
    /**
     * Holds the article records of every loaded page in order; each page hands this same list
     * instance to the adapter.
     */
    List<BannerBean> articleList = new ArrayList<>();
    /**
     * Mission detail from the latest task response that carried data; it stays null until such a
     * response arrives.
     */
    TMissionDetailQueryVo tMissionDetailQueryVo;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // The tip stays hidden until getTaskListNew sees a success response whose count is above
        // zero.
        tv_service_confirm_tips.setVisibility(View.GONE);
        // Load-more stays off until the first article page comes back full.
        rl_status_refresh.setEnableLoadMore(false);
        // initData later replaces this with the combined refresh/load-more listener; until then
        // only pull-to-refresh is handled.
        rl_status_refresh.setOnRefreshListener(this);
        setOnClickListener(R.id.tv_service_confirm_tips, R.id.tv_more, R.id.layout_hospital_service
                , R.id.layout_family_service, R.id.layout_message_service);
        banner.setIndicator(new CircleIndicator(getAttachActivity()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //查看住院服务
            case R.id.layout_hospital_service:
                // Index 0 selects the hospital service page and 1 selects the family service page
                // on the host activity.
                getAttachActivity().changeServiceFragment(0);
                break;
            //查看家庭服务
            case R.id.layout_family_service:
                getAttachActivity().changeServiceFragment(1);
                break;
            //查看更多公告
            case R.id.layout_message_service:
            // The announcements tile and the "more" link both open the full article list.
            case R.id.tv_more:
                startActivity(ArticleListActivity.class);
                break;
            //查看服务明细
            case R.id.tv_service_confirm_tips:
                // If no mission detail has been received yet, the tap does nothing instead of
                // opening the detail page with empty extras.
                if (tMissionDetailQueryVo != null) {
                    Intent intent = new Intent(getAttachActivity(), OrderDayTaskDetailActivity.class);
                    intent.putExtra("orderId", tMissionDetailQueryVo.orderId);
                    intent.putExtra("orderDate", tMissionDetailQueryVo.orderDate);
                    startActivity(intent);
                }
                break;
        }
    }



    private void getTaskListNew() {
        EasyHttp.get(getAttachActivity())
                .api(new HomeTaskApi())
                .request(new OnHttpListener<HttpData<HomeTaskDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeTaskDetailBean> result) {
                        // The tip shows only when the request succeeded, the success flag is set
                        // and count is above zero; every other outcome, including onFail, hides
                        // it.
                        if (result.isSuccess()) {
                            if (result.getData() != null && result.getData().count > 0) {
                                tv_service_confirm_tips.setVisibility(View.VISIBLE);
                            } else {
                                tv_service_confirm_tips.setVisibility(View.GONE);
                            }
                            // The detail is replaced only when data is present, so a response
                            // without data keeps the earlier value.
                            if (result.getData() != null) {
                                tMissionDetailQueryVo = result.getData().misstionDetail;
                            }
                        } else {
                            tv_service_confirm_tips.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        tv_service_confirm_tips.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void initData() {
        articleAdapter = new ArticleAdapter(getAttachActivity());
        rv_message.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_message.setAdapter(articleAdapter);
        rv_message.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        articleAdapter.notifyDataSetChanged();
        // The view is inflated with no parent, so it gets no layout params from one; the explicit
        // MATCH_PARENT params let the empty view fill the list area.
        View contentView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        articleAdapter.setEmptyView(contentView);
        // These three requests run independently with no ordering between them. Both the banner
        // and article callbacks end the refresh animation, so whichever finishes first stops it.
        getTaskListNew();
        getBannerList();
        getHomeArticle(pageNum);
        // Replaces the refresh-only listener from initView so load-more gestures also reach this
        // fragment.
        rl_status_refresh.setOnRefreshLoadMoreListener(this);
    }

    private void getHomeArticle(int index) {
        HomeArticleListApi articleListApi = new HomeArticleListApi();
        articleListApi.size = Contast.pageSize;
        articleListApi.current = index;
        // The dialog opened here is closed in both callbacks, so every request ends by dismissing
        // it.
        showDialog();
        EasyHttp.post(this)
                .api(articleListApi)
                .request(new OnHttpListener<HttpData<ArticleResultBean>>() {


                    @Override
                    public void onSucceed(HttpData<ArticleResultBean> result) {
                        hideDialog();
                        if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                            // Page 1 replaces the list contents, and later pages append to them.
                            if (index == 1) {
                                articleList.clear();
                            }
                            articleList.addAll(result.getData().records);
                            articleAdapter.setNewInstance(articleList);
                            articleAdapter.notifyDataSetChanged();
                            // A page shorter than Contast.pageSize is taken as the last one. For
                            // example, with a page size of 10, a page of 7 records turns load-more
                            // off, while a page of 10 keeps it on.
                            if (result.getData().records.size() < Contast.pageSize) {
                                rl_status_refresh.setEnableLoadMore(false);
                            } else {
                                rl_status_refresh.setEnableLoadMore(true);
                            }
                        } else if (index == 1) {
                            articleList.clear();
                            articleAdapter.notifyDataSetChanged();
                        }
                        // Both finish calls run because the request may have come from either
                        // gesture.
                        rl_status_refresh.finishLoadMore();
                        rl_status_refresh.finishRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        //加载更多失败，页码退回，下次重新加载这一页
                        if (index > 1) {
                            // Stepping back means the next load-more asks for this same page
                            // again; page 1 needs no step back because refresh always sets it.
                            pageNum--;
                        }
                        rl_status_refresh.finishLoadMore();
                        rl_status_refresh.finishRefresh();
                    }

                });
    }

    private void getBannerList() {
        EasyHttp.get(getAttachActivity())
                .api(new HomeBannerApi())
                .request(new OnHttpListener<HttpData<List<BannerBean>>>() {


                    @Override
                    public void onSucceed(HttpData<List<BannerBean>> result) {
                        // A new adapter is built from each response's list, so refresh replaces
                        // the slides rather than adding to them.
                        banner.setAdapter(new ImageAdapter(getAttachActivity(), result.getData()));
                        banner.start();
                        rl_status_refresh.finishRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        rl_status_refresh.finishRefresh();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the carousel while the fragment is in the background; onResume restarts it.
        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.start();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getTaskListNew();
        getBannerList();
        // Reset before the request so that a later load-more continues from page 2.
        pageNum = 1;
        getHomeArticle(pageNum);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The pre-increment requests the next page; onFail undoes the increment if that request
        // fails.
        getHomeArticle(++pageNum);
    }
}
