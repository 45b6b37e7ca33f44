package com.brirono.carework.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * desc   : 基于 X5 内核的浏览器控件
 */
public final class BrowserView extends WebView {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        // 允许执行 JS
        settings.setJavaScriptEnabled(true);
        // 允许 DOM 存储
        settings.setDomStorageEnabled(true);
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * 设置 WebView 客户端
     */
    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    /**
     * 设置 Chrome 客户端
     */
    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * 销毁（在 Activity 的 onDestroy 中调用）
     */
    public void onDestroy() {
        stopLoading();
        clearHistory();
        destroy();
    }

    /**
     * WebView 客户端（子类按需重写）
     */
    public static class BrowserViewClient extends WebViewClient {

        public BrowserViewClient() {
        }
    }

    /**
     * Chrome 客户端（子类按需重写）
     */
    public static class BrowserChromeClient extends WebChromeClient {

        // 所属的浏览器控件
        private final BrowserView mWebView;

        public BrowserChromeClient(BrowserView view) {
            mWebView = view;
        }
    }
}
