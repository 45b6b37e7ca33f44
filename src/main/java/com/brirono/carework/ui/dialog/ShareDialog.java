/*
 * Builds a share dialog for one URL with buttons for WeChat friends and moments; title,
 * description and images come from chainable setters and are read only when a button is tapped.
 * Each share button passes the collected data and listener to UmengClient.share and then dismisses
 * the dialog; cancel only dismisses.
 */
package com.brirono.carework.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;

import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.umeng.Platform;
import com.brirono.umeng.UmengClient;
import com.brirono.umeng.UmengShare;

/**
 * desc   : 分享对话框（微信好友 / 朋友圈）
 */
public final class ShareDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final Activity mActivity;
        // 分享的内容
        private final UmengShare.ShareData mData = new UmengShare.ShareData();
        // 应用图标（没有分享图片时使用）
        private Bitmap mLogo;
        // 分享的图片
        private Bitmap mShareBitmap;

        private UmengShare.OnShareListener mListener;

        public Builder(Activity activity, String url) {
            super(activity);
            mActivity = activity;
            mData.setShareUrl(url);
            setContentView(R.layout.dialog_share);
            setOnClickListener(R.id.tv_share_wechat, (dialog, view) -> share(Platform.WECHAT));
            setOnClickListener(R.id.tv_share_circle, (dialog, view) -> share(Platform.CIRCLE));
            setOnClickListener(R.id.tv_dialog_cancel, (dialog, view) -> dismiss());
        }

        public Builder setShareTitle(String title) {
            mData.setShareTitle(title);
            return this;
        }

        public Builder setShareDescription(String description) {
            mData.setShareDescription(description);
            return this;
        }

        public Builder setLogo(Bitmap logo) {
            mLogo = logo;
            return this;
        }

        public Builder setShareLogoBitMap(Bitmap bitmap) {
            mShareBitmap = bitmap;
            return this;
        }

        public Builder setListener(UmengShare.OnShareListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 分享到指定平台
         */
        private void share(Platform platform) {
            // The share image wins over the logo; if both are null, a null bitmap is set.
            mData.setShareBitmap(mShareBitmap != null ? mShareBitmap : mLogo);
            UmengClient.share(mActivity, platform, mData, mListener);
            // The dialog closes right after the share call; any outcome is reported to mListener,
            // if one was set.
            dismiss();
        }
    }
}
