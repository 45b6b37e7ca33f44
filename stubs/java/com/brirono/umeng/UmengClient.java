// 替身 (stand-in)：模板 umeng 模块的 com.brirono.umeng.UmengClient —— 微信登录和分享（外部服务）不重建。
// login 回答 onCancel，除非运行/测试用 UmengClient.setWeChatProfile(LoginData) 设定了要返回的微信资料（则 onSucceed）；
// share 回答 onCancel，除非运行/测试用 UmengClient.setShareResult(...) 选了成功或失败。回调在主线程异步发出。
package com.brirono.umeng;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UmengClient {

    /** 分享的回答 */
    public enum ShareResult {
        SUCCEED, ERROR, CANCEL
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static volatile UmengLogin.LoginData sProfile;
    private static volatile ShareResult sShareResult = ShareResult.CANCEL;

    private UmengClient() {
    }

    /** 设定微信登录返回的资料（运行/测试用）；null 表示用户取消登录 */
    public static void setWeChatProfile(UmengLogin.LoginData profile) {
        sProfile = profile;
    }

    /** 设定分享的回答（运行/测试用）；默认 CANCEL */
    public static void setShareResult(ShareResult result) {
        sShareResult = result == null ? ShareResult.CANCEL : result;
    }

    public static void login(Activity activity, final Platform platform, final UmengLogin.OnLoginListener listener) {
        final UmengLogin.LoginData profile = sProfile;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (profile != null && platform == Platform.WECHAT) {
                    listener.onSucceed(platform, profile);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }

    public static void share(Activity activity, final Platform platform, UmengShare.ShareData data,
                             final UmengShare.OnShareListener listener) {
        final ShareResult result = sShareResult;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result == ShareResult.SUCCEED) {
                    listener.onSucceed(platform);
                } else if (result == ShareResult.ERROR) {
                    listener.onError(platform, new IllegalStateException("分享失败"));
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
