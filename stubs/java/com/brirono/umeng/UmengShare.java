// 替身 (stand-in)：模板 umeng 模块的 com.brirono.umeng.UmengShare —— 分享的回调和分享内容，见 UmengClient
package com.brirono.umeng;

import android.graphics.Bitmap;

public final class UmengShare {

    private UmengShare() {
    }

    public interface OnShareListener {
        void onSucceed(Platform platform);

        void onError(Platform platform, Throwable t);

        void onCancel(Platform platform);
    }

    /** 分享内容：标题、描述、链接、图片 */
    public static class ShareData {

        private CharSequence title;
        private CharSequence description;
        private String url;
        private Bitmap bitmap;

        public ShareData setShareTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ShareData setShareDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public ShareData setShareUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareData setShareBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }
    }
}
