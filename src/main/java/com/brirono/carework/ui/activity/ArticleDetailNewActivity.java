/*
 * Shows one article as a title bar, a header image and an HTML body in a BrowserView. Callers use
 * startAtivty, which packs the title, image URL and body into Intent extras. initView copies those
 * extras into fields, and initData then sets the title, loads the image with Glide, and configures
 * the web view before loading the body. getArticleDetail is a second path: it fetches the article
 * by id from ArticleDetailApi and overwrites the views, image and body from the returned
 * BannerBean.
 */
package com.brirono.carework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.brirono.carework.R;
import com.brirono.carework.bean.BannerBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.glide.GlideApp;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.ArticleDetailApi;
import com.brirono.carework.widget.BrowserView;
import com.tencent.smtt.sdk.WebSettings;

public class ArticleDetailNewActivity extends MyActivity {


    @BindView(R.id.title_bar)
    TitleBar title_bar;

    private String titleName;
    @BindView(R.id.webview_content)
    BrowserView webview_content;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_info)
    ImageView img_info;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.tv_read_num)
    TextView tv_read_num;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    /**
     * Set only by a successful getArticleDetail response; null until then.
     */
    BannerBean articleBean;
    /**
     * Article id sent to ArticleDetailApi, read from the "id" extra, which startAtivty does not
     * put.
     */
    private String id;

    /**
     * url is the header image address, not a page to browse; content is the article body as HTML,
     * possibly entity-escaped.
     */
    String url, content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail_new;
    }

    /**
     * Carries all display data in the Intent, so the screen can show the article without a network
     * call; the extra keys must match those read in initView.
     */
    public static void startAtivty(String titleName, Context context, String url, String content) {
        Intent intent = new Intent(context, ArticleDetailNewActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        titleName = getIntent().getStringExtra("titleName");
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initData() {
        title_bar.setTitle(titleName);



        // One drawable covers loading, a null URL (fallback) and a failed load, so img_info always
        // shows something.
        RequestOptions requestOptions = new RequestOptions().
                placeholder(R.drawable.title_default)
                .fallback(R.drawable.title_default)
                .error(R.drawable.title_default);

        GlideApp.with(getActivity()).load(url).apply(requestOptions).into(img_info);

        // Settings are applied before loadDataWithBaseURL, so the first render already uses the
        // text zoom and disabled JavaScript.
        initWebview();

        // An empty body, or the literal text "null" in any case, becomes an empty page instead of
        // showing the word null.
        if(TextUtils.isEmpty(content)||"null".equalsIgnoreCase(content)){
            content="";
        }
        // Html.fromHtml decodes entities and drops tags, and toString keeps only the text. An
        // escaped body such as "&lt;p&gt;Hi&lt;/p&gt;" therefore becomes "<p>Hi</p>", which the
        // WebView renders as markup. With a null base URL, relative links in the body have no site
        // to resolve against.
        webview_content.loadDataWithBaseURL(null, Html.fromHtml(content).toString(), "text/html", "utf-8", null);
    }


    /**
     * Requests the article by id and, on a server-side success, fills the views from the returned
     * bean. A server error or transport failure only shows a toast with the message and leaves the
     * views from initData as they were.
     */
    private void getArticleDetail() {
        ArticleDetailApi articleDetailApi = new ArticleDetailApi();
        articleDetailApi.setId(id);
        EasyHttp.get(this)
                .api(articleDetailApi)
                .request(new OnHttpListener<HttpData<BannerBean>>() {
                    @Override
                    public void onSucceed(HttpData<BannerBean> result) {


                        if (result.isSuccess()) {
                            articleBean=result.getData();
                           tv_title.setText(Html.fromHtml(articleBean.getTitle()));
                            // An empty subtitle leaves tv_sub_title with whatever text it already
                            // had.
                            if(!TextUtils.isEmpty(articleBean.getSubTitle())){
                                tv_sub_title.setText(Html.fromHtml(articleBean.getSubTitle()));
                            }

                            // The read count is appended to a fixed label; for example, 42 gives
                            // "阅读数42".
                            tv_read_num.setText("阅读数" + articleBean.getReadNum());

                            // This uses the same empty-or-"null" guard as the body. Otherwise the
                            // text is cleared so no stale or literal null value shows.
                            if(!TextUtils.isEmpty(articleBean.getCreateTime())&&!"null".equalsIgnoreCase(articleBean.getCreateTime())){
                                tv_create_time.setText("发布时间" + articleBean.getCreateTime());
                            }else{
                                tv_create_time.setText("");
                            }
                            webview_content.loadDataWithBaseURL(null,Html.fromHtml(articleBean.getContent()).toString(),"text/html","utf-8",null);
                            // Only a non-empty thumbnail replaces the header image; otherwise the
                            // image loaded from the url extra stays.
                            if (articleBean != null && !TextUtils.isEmpty(articleBean.getThumbnail())) {
                                RequestOptions requestOptions = new RequestOptions().
                                        placeholder(R.drawable.title_default)
                                        .fallback(R.drawable.title_default)
                                        .error(R.drawable.title_default);

                                GlideApp.with(getActivity()).load(articleBean.getThumbnail()).apply(requestOptions).into(img_info);
                            }

                        } else {
                            ToastUtils.show(result.getMsg());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                });

    }

    private void initWebview() {
        WebSettings webSettings = webview_content.getSettings();

        // Scales page text to 160 percent of normal.
        webSettings.setTextZoom(160);

        //设置是否支持javascript
        webSettings.setJavaScriptEnabled(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        android.webkit.WebSettings.ZoomDensity zoomDensity = android.webkit.WebSettings.ZoomDensity.MEDIUM;
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.CLOSE;
                break;
        }

        webSettings.setDefaultFontSize(72);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pages cannot read local files.
        webSettings.setAllowFileAccess(false);//设置不可访问文件
        webSettings.setSaveFormData(true);//设置是否保存表单
        webSettings.setGeolocationEnabled(true);//设置是否支持定位
        webSettings.setDomStorageEnabled(true);//设置DOM存储
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Returning false keeps link navigation inside this view instead of handing it to another
        // app.
        webview_content.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {

                return false;
            }
        });
        webview_content.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
        });
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webview_content.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webview_content.getSettings().setBlockNetworkImage(false);

        com.tencent.smtt.sdk.CookieManager mCookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted only from API 21 on; first-party cookies are accepted
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.setAcceptThirdPartyCookies(webview_content, true);
        }
        webSettings.setJavaScriptEnabled(false);

        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }
}
