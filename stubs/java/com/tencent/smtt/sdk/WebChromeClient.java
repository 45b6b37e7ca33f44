// 替身 (stand-in)：腾讯 X5 内核 com.tencent.smtt.sdk.WebChromeClient —— X5 不重建，由 android.webkit.WebView 渲染，
// 本项目不重写它的回调，com.tencent.smtt.sdk.WebView 没有回调要转到这里。
package com.tencent.smtt.sdk;

public class WebChromeClient {
}
