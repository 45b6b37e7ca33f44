/*
 * Builds a tabbed list of articles. initView requests the article types, and the response becomes
 * one ArticleListFragment page per type behind a leading "全部" page. Each page gets its filter as a
 * "typeId" string in its arguments, empty for the all-types page. The ViewPager and SmartTabLayout
 * are wired only after the data arrives, and onWindowFocusChanged separately pushes the main
 * layout below the status bar.
 */
package com.brirono.carework.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.brirono.carework.R;
import com.brirono.carework.bean.ArticleTypeBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.ArticleTypeListApi;
import com.brirono.carework.other.StatusBarUtil;
import com.brirono.carework.ui.fragment.ArticleListFragment;

import java.util.List;

public class ArticleListActivity extends MyActivity  {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void initView() {
         getArticleType();
    }

    @Override
    protected void initData() {

    }


    /**
     * Runs on every focus gain and loss, recomputing the same margin each time, so repeated calls
     * leave the layout unchanged. The cast requires layout_main's parent to be a FrameLayout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LinearLayout layoutMain=  findViewById(R.id.layout_main);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutMain.getLayoutParams();
        lp.topMargin = StatusBarUtil.getStatusBarHeight(ArticleListActivity.this);
        layoutMain.setLayoutParams(lp);
    }

    /**
     * When the returned list is null or empty, no adapter is set and the pager stays blank with no
     * message. A transport failure shows the exception message as a toast.
     */
    private void getArticleType() {

        ArticleTypeListApi articleTypeListApi = new ArticleTypeListApi();
        EasyHttp.get(this)
                .api(articleTypeListApi)
                .request(new OnHttpListener<HttpData<List<ArticleTypeBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<ArticleTypeBean>> result) {

                        if (result.getData() != null && result.getData().size() > 0) {

                            Bundle bundleCommon = new Bundle();
                            // An empty typeId marks the unfiltered page.
                            bundleCommon.putString("typeId", "");
                            FragmentPagerItems fragmentPagerItems = FragmentPagerItems.with(ArticleListActivity.this)
                                    .add("全部", ArticleListFragment.class, bundleCommon)
                                    .create();

                            for (ArticleTypeBean articleTypeBean : result.getData()) {
                                Bundle bundle = new Bundle();
                                // Concatenating with "" turns the id into a string whatever its
                                // type; for example, 3 becomes "3".
                                bundle.putString("typeId", articleTypeBean.getId() + "");
                                FragmentPagerItem pagerItem = FragmentPagerItem.of(articleTypeBean.getName(), ArticleListFragment.class, bundle);
                                fragmentPagerItems.add(pagerItem);
                            }
                            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                                    getSupportFragmentManager(), fragmentPagerItems);
                            ViewPager viewPager = findViewById(R.id.viewpager);
                            viewPager.setAdapter(adapter);
                            SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
                            viewPagerTab.setViewPager(viewPager);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });

    }


}
