// 替身 (stand-in)：腾讯 X5 内核 com.tencent.smtt.sdk.WebChromeClient —— X5 不重建，由 android.webkit.WebView 渲染，
// com.tencent.smtt.sdk.WebView 把系统 WebChromeClient 的回调转到这里。
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
