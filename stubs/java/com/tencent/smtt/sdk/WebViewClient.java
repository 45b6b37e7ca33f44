// 替身 (stand-in)：腾讯 X5 内核 com.tencent.smtt.sdk.WebViewClient —— X5 不重建，由 android.webkit.WebView 渲染，
// com.tencent.smtt.sdk.WebView 把系统 WebViewClient 的回调转到这里。
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** 返回 false 时由 WebView 自己加载该地址 */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
