/*
 * Base for app activities. onCreate inflates getLayoutId, binds views, wires the first TitleBar
 * found to this activity's title bar callbacks and sets up the status bar, then calls initView and
 * initData in that order. A counted waiting dialog pairs showDialog with hideDialog. The HTTP
 * listener calls them from onStart and onEnd, so overlapping requests keep one dialog up until the
 * last one ends. Delayed work goes to one Handler shared by all instances and tagged with the
 * activity, so onDestroy removes only its own callbacks.
 */
package com.brirono.carework.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.brirono.carework.action.SwipeAction;
import com.brirono.carework.action.ToastAction;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * desc   : 项目中的 Activity 基类
 */
public abstract class MyActivity extends AppCompatActivity implements ToastAction, SwipeAction,
        OnTitleBarListener, View.OnClickListener, OnHttpListener<Object> {

    // 主线程 Handler
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    // 等待对话框
    private AppCompatDialog mDialog;
    // 对话框显示次数（嵌套的 show/hide 成对抵消）
    private int mDialogTotal;

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because ButterKnife.bind and the title bar search both look in the
        // inflated layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // 标题栏点击事件
        TitleBar titleBar = findTitleBar(findViewById(android.R.id.content));
        if (titleBar != null) {
            // Left, title and right clicks then reach this activity, whose onLeftClick finishes it
            // by default.
            titleBar.setOnTitleBarListener(this);
        }
        // 沉浸式状态栏
        createStatusBarConfig().init();
        if (titleBar != null) {
            // Handed to ImmersionBar after init() so the title bar is placed with the immersive
            // status bar in mind.
            ImmersionBar.setTitleBar(this, titleBar);
        }
        // initView can rely on bound views, and initData can rely on initView having run.
        initView();
        initData();
    }

    /**
     * 在布局中查找第一个标题栏
     */
    private static TitleBar findTitleBar(View view) {
        // Depth-first, pre-order search: a parent is checked before its children, and earlier
        // children before later ones. With two title bars, the first in layout order wins; with
        // none, the result is null.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 状态栏沉浸的配置（子类可以重写）
     */
    protected ImmersionBar createStatusBarConfig() {
        // A subclass that overrides this still gets init() and setTitleBar from onCreate.
        return ImmersionBar.with(this)
                // 状态栏字体深色
                .statusBarDarkFont(true);
    }

    /**
     * 获取当前 Activity 对象
     */
    public MyActivity getActivity() {
        return this;
    }

    /**
     * 获取 Intent 中的字符串参数
     */
    public String getString(String key) {
        // Reads an extra from the Intent that started the activity. The result is null when the
        // key is absent.
        return getIntent().getStringExtra(key);
    }

    /**
     * 设置多个控件的点击事件
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Ids that are not in the layout are skipped.
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 跳转 Activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 延迟执行（界面销毁时取消）
     */
    public boolean postDelayed(Runnable r, long delayMillis) {
        // The activity is the token, so onDestroy's removeCallbacksAndMessages(this) cancels only
        // this activity's posts. A negative delay is clamped to 0 and runs as soon as possible.
        return HANDLER.postAtTime(r, this, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    /**
     * 显示等待对话框
     */
    public void showDialog() {
        // The count rises even while finishing, so every showDialog still needs a matching
        // hideDialog to keep the count balanced.
        mDialogTotal++;
        if (isFinishing()) {
            return;
        }
        // Built on first use and reused after that.
        if (mDialog == null) {
            mDialog = createWaitDialog();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏等待对话框
     */
    public void hideDialog() {
        // The count never drops below 0. For example, show, show, hide leaves 1 and the dialog
        // stays; the next hide reaches 0 and dismisses it.
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        if (mDialogTotal == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 等待对话框：一个转圈 + 文字
     */
    private AppCompatDialog createWaitDialog() {
        AppCompatDialog dialog = new AppCompatDialog(this);
        // 20dp in pixels, for example 60 px at density 3, with half of it, 30 px, above the text.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(this));
        TextView message = new TextView(this);
        message.setText("加载中...");
        message.setPadding(0, padding / 2, 0, 0);
        layout.addView(message);
        dialog.setContentView(layout);
        // Neither back nor an outside touch closes it; only hideDialog or onDestroy do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Pending postDelayed work for this activity is cancelled first. A showing dialog is then
        // dismissed so its window is not left attached to a destroyed activity.
        HANDLER.removeCallbacksAndMessages(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // With the reference cleared, any later showDialog builds a new dialog.
        mDialog = null;
        super.onDestroy();
    }

    /**
     * {@link SwipeAction}
     */
    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View v) {
        // 默认不处理
    }

    /**
     * {@link OnTitleBarListener}
     */
    @Override
    public void onLeftClick(View v) {
        // The title bar's left button acts as back and closes the activity.
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onStart(Call call) {
        // Each request start adds one to the dialog count, and onEnd takes it away again.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // The exception's message is shown as a toast.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
