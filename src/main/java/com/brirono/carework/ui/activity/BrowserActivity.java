/*
 * Shows a web page in a BrowserView. start puts the URL and optional title into the Intent, and
 * initData attaches the view and chrome clients, sets the title bar and loads the URL. Back key
 * presses walk the page history before closing the screen. onResume, onPause and onDestroy forward
 * to the view so it pauses and releases along with the activity.
 */
package com.brirono.carework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.brirono.carework.R;
import com.brirono.carework.aop.DebugLog;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.widget.BrowserView;

public final class BrowserActivity extends MyActivity {
    @BindView(R.id.wv_browser_view)

    BrowserView mBrowserView;
    @BindView(R.id.brwoser_title)

    TitleBar brwoser_title;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        // With a missing or empty title, the bar shows the default "示例应用".
        if (TextUtils.isEmpty(getString("title"))) {
            brwoser_title.setTitle("示例应用");
        } else {
            brwoser_title.setTitle(getString("title"));
        }
        mBrowserView.loadUrl(getString("url"));
    }


    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * 监听返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after goBack keeps the activity open while history remains; once
        // canGoBack is false, the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        mBrowserView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

    }

    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView browserView) {
            super(browserView);
        }
    }
    /**
     * 浏览网页
     */
    @DebugLog
    public static void start(Context context, String url) {
        // A null or empty URL returns without starting anything, so the caller gets no feedback.
        if (url == null || "".equals(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    /**
     * Same as the one-URL start, plus a title extra that initData shows in the title bar.
     */
    public static void start(Context context, String url,String title) {
        if (url == null || "".equals(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }


    @SingleClick
    private void reload() {
        mBrowserView.reload();
    }
}
