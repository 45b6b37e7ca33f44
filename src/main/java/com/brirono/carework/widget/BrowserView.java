/*
 * A WebView subclass on the Tencent X5 SDK that turns on JavaScript, DOM storage and wide-viewport
 * fitting in its constructor. The client setters accept only the nested BrowserViewClient and
 * BrowserChromeClient types. onDestroy tears the view down, and the view must not be used after
 * it.
 */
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

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // 允许执行 JS
        settings.setJavaScriptEnabled(true);
        // 允许 DOM 存储
        settings.setDomStorageEnabled(true);
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        // Works together with the wide viewport so pages zoom out to fit the screen width.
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
        // Loading is stopped and history cleared first, because nothing may be called on the view
        // after destroy.
        stopLoading();
        clearHistory();
        destroy();
    }

    /**
     * WebView 客户端（子类按需重写）
     */
    public static class BrowserViewClient extends WebViewClient {
    }

    /**
     * Chrome 客户端（子类按需重写）
     */
    public static class BrowserChromeClient extends WebChromeClient {

        public BrowserChromeClient(BrowserView view) {
        }
    }
}
