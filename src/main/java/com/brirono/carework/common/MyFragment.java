/*
 * Base for app fragments hosted by a MyActivity subclass A. onAttach keeps the host, onCreateView
 * inflates getLayoutId and binds views, and onViewCreated then runs initView and initData. Waiting
 * dialog calls go to the host's counted dialog, so requests from the fragment and from its
 * activity share one dialog and one count. The HTTP callbacks show that dialog on start and hide
 * it on end.
 */
package com.brirono.carework.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brirono.carework.action.ToastAction;
import com.hjq.http.listener.OnHttpListener;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * desc   : 项目中的 Fragment 基类
 */
public abstract class MyFragment<A extends MyActivity> extends Fragment
        implements ToastAction, View.OnClickListener, OnHttpListener<Object> {

    // Activity 对象
    private A mActivity;
    // 根布局
    private View mRootView;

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

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        // The cast below erases to MyActivity, so a host that is not a MyActivity fails here with
        // ClassCastException.
        super.onAttach(context);
        // 获得全局的 Activity
        mActivity = (A) requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        // Passing the container still applies the root's layout params.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding in onCreateView, so bound fields are ready in initView.
        initView();
        initData();
    }

    /**
     * 获取绑定的 Activity
     */
    public A getAttachActivity() {
        // Null before onAttach.
        return mActivity;
    }

    /**
     * 获取参数
     */
    public Bundle getBundle() {
        // Null when no arguments were set.
        return getArguments();
    }

    /**
     * 设置多个控件的点击事件
     */
    public void setOnClickListener(@IdRes int... ids) {
        // Before onCreateView there is no layout, so the call does nothing.
        if (mRootView == null) {
            return;
        }
        for (int id : ids) {
            View view = mRootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 跳转 Activity
     */
    public void startActivity(Class<? extends Activity> clazz) {
        // Uses the fragment's context, so call it only while the fragment is attached.
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * 显示等待对话框
     */
    public void showDialog() {
        // Before onAttach there is no host and nothing happens. After that, the activity's counter
        // decides when the dialog closes.
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    /**
     * 隐藏等待对话框
     */
    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
    }

    /**
     * Activity 分发过来的按键事件，返回 true 表示已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default the key is reported as unhandled.
        return false;
    }

    /**
     * 是否在 Fragment 使用沉浸式
     */
    public boolean isStatusBarEnabled() {
        // By default the fragment does not use immersive mode.
        return false;
    }

    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View v) {
        // 默认不处理
    }

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onStart(Call call) {
        // Adds to the host's dialog count, so the dialog stays up while any fragment or activity
        // request is still running.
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
