// 替身 (stand-in)：腾讯 X5 内核 com.tencent.smtt.sdk.WebView —— X5 不重建。和 X5 一样是一个 FrameLayout，
// 里面放一个 android.webkit.WebView 真正加载网页；设置和 WebViewClient 转给它。
package com.tencent.smtt.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    // 真正渲染网页的系统 WebView（CookieManager 也用它）
    final android.webkit.WebView mWebView;
    private final WebSettings mSettings;
    private WebViewClient mClient = new WebViewClient();

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mWebView.getSettings());
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return mClient.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return mClient.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }
        });
        mWebView.setWebChromeClient(new android.webkit.WebChromeClient());
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    /**
     * Only shouldOverrideUrlLoading reaches this client; the X5 view also calls its page
     * callbacks, such as onPageStarted and onPageFinished.
     */
    public void setWebViewClient(WebViewClient client) {
        mClient = client != null ? client : new WebViewClient();
    }

    /**
     * The argument is ignored here, unlike the X5 view, which installs the client so that
     * callbacks such as onReceivedTitle reach it.
     */
    public void setWebChromeClient(WebChromeClient client) {
        // WebChromeClient 没有回调要转（见 WebChromeClient），系统的 WebChromeClient 在构造时已设好
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void destroy() {
        mWebView.destroy();
    }
}
