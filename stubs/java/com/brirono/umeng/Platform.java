// 替身 (stand-in)：模板 umeng 模块（友盟登录/分享封装）的 com.brirono.umeng.Platform —— 微信登录和分享不重建，见 UmengClient
package com.brirono.umeng;

public enum Platform {
    // 微信（登录、分享给好友）
    WECHAT,
    // 微信朋友圈（分享）
    CIRCLE
}
