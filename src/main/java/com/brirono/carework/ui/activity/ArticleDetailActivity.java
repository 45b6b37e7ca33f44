/*
 * Shows one article. A caller starts the screen with an id and a title; the title goes to the
 * title bar, and the id drives a GET request whose result fills the title, subtitle, read count,
 * publish time, thumbnail and an HTML body shown in a WebView. The WebView is configured before
 * the request is sent, so its settings are already in place when content arrives. Failures appear
 * as a toast, taken either from the server's message or from the exception.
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
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ArticleDetailActivity extends MyActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;

    @BindView(R.id.tv_read_num)
    TextView tv_read_num;

    @BindView(R.id.tv_create_time)
    TextView tv_create_time;

    @BindView(R.id.webview_content)
    BrowserView webview_content;

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    /**
     * Both values come from the starting Intent and are set in initView.
     */
    private String titleName;
    private String id;

    /**
     * Kept after a successful response; it stays null until one arrives.
     */
    BannerBean articleBean;
    @BindView(R.id.img_info)
    ImageView img_info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    /**
     * Passes the id and title as the "id" and "titleName" extras, the names initView reads back.
     */
    public static void startAtivty(String id, String title, Context context) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("titleName", title);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        titleName = getIntent().getStringExtra("titleName");
        // The title is parsed as HTML, and the bar is updated only when the parsed text is
        // non-empty, so an empty title leaves the layout's default.
        if (!TextUtils.isEmpty(Html.fromHtml(titleName))) {
            title_bar.setTitle(Html.fromHtml(titleName));
        }
        // Settings are applied first so that the content loaded by the response is rendered with
        // them.
        initWebview();
        getArticleDetail();
    }

    @Override
    protected void initData() {

    }

    private void getArticleDetail() {
        ArticleDetailApi articleDetailApi = new ArticleDetailApi();
        // The id from the Intent is what selects the article on the server.
        articleDetailApi.setId(id);
        EasyHttp.get(this)
                .api(articleDetailApi)
                .request(new OnHttpListener<HttpData<BannerBean>>() {
                    @Override
                    public void onSucceed(HttpData<BannerBean> result) {
                     // Data is read only when the server marks the result as successful; otherwise
                     // its message is shown instead.
                     if (result.isSuccess()){
                         articleBean=result.getData();
                         tv_title.setText(Html.fromHtml(articleBean.getTitle()));
                         // An empty subtitle leaves that view's existing text unchanged.
                         if (!TextUtils.isEmpty(articleBean.getSubTitle())) {
                             tv_sub_title.setText(Html.fromHtml(articleBean.getSubTitle()));
                         }
                         tv_read_num.setText("阅读数"+articleBean.getReadNum());
                         // A publish time that is empty or the literal text "null", in any letter
                         // case, clears the label rather than showing "发布时间null".
                         if (!TextUtils.isEmpty(articleBean.getCreateTime())&&!"null".equalsIgnoreCase(articleBean.getCreateTime())){
                             tv_create_time.setText("发布时间"+articleBean.getCreateTime());
                         }else {
                             tv_create_time.setText("");
                         }
                         // Html.fromHtml(...).toString() gives the plain-text rendering, so
                         // entity-escaped markup such as &lt;p&gt; becomes literal tag text, which
                         // the WebView then parses as HTML; a null base URL means there is no
                         // origin for relative links.
                         webview_content.loadDataWithBaseURL(null, Html.fromHtml(articleBean.getContent()).toString(),
                                 "text/html", "utf-8", null);
                         if (articleBean != null && !TextUtils.isEmpty(articleBean.getThumbnail())) {
                             // The same default drawable stands in while loading, for a null model
                             // and on error.
                             RequestOptions requestOptions =
                                     new RequestOptions().placeholder(R.drawable.title_default).fallback(R.drawable.title_default).error(R.drawable.title_default);
                             GlideApp.with(getActivity()).load(articleBean.getThumbnail()).apply(requestOptions).into(img_info);
                         }
                     }else {
                         ToastUtils.show(result.getMsg());
                     }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport failures and request exceptions arrive here rather than in
                        // onSucceed.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void initWebview() {
        // The settings object is live, so the changes below affect later loads in this view.
        WebSettings settings = webview_content.getSettings();
        // 缩放至 160%
        settings.setTextZoom(160);
        //支持javascript
        settings.setJavaScriptEnabled(true);

//自适应屏幕
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, this fits the page to the view's width when it first
        // loads.
        settings.setLoadWithOverviewMode(true);

        // 按屏幕密度选取缩放密度（结果未被使用）
        final int screenDensity = getResources().getDisplayMetrics().densityDpi;
        android.webkit.WebSettings.ZoomDensity zoomDensity = android.webkit.WebSettings.ZoomDensity.MEDIUM;
        // Only low, medium and high densities match a case; any other density, for example 480
        // dpi, keeps MEDIUM.
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = android.webkit.WebSettings.ZoomDensity.FAR;
                break;
        }
        // The default font size applies only where the page sets no size of its own; the text zoom
        // of 160 scales on top of it.
        settings.setDefaultFontSize(72);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件
        settings.setAllowFileAccess(false); // 不允许访问文件
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);//允许地理定位
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Returning false keeps link navigation inside this same WebView instead of handing it to
        // another app.
        webview_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回false时由WebView自行加载该地址
                return false;
            }
        });
        webview_content.setWebChromeClient(new WebChromeClient());

        // This block runs from API 22 upward, while the later one runs from API 21, so on newer
        // devices the mixed-content mode is set twice to the same value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 允许从https加载http的图片（兼容模式下不加载http脚本）
            webview_content.getSettings()
                    .setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview_content.getSettings().setBlockNetworkImage(false);
        // The cookie manager is process-wide, so accepting cookies here also affects other web
        // views.
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        // Third-party cookie control exists only from API 21 and is set per WebView instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.setAcceptThirdPartyCookies(webview_content, true);
        }
        settings.setJavaScriptEnabled(true); //可用JS

        settings.setBlockNetworkImage(false); //解决图片不显示

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
