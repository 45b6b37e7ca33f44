/*
 * Gives each implementing class default toast methods that pass text, a string resource id or any
 * object straight to ToastUtils.show.
 */
package com.brirono.carework.action;

import com.hjq.toast.ToastUtils;

/**
 * desc：Toast 显示
 */
public interface ToastAction {

    /**
     * 吐司提示
     */
    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    /**
     * 吐司提示
     */
    default void toast(int id) {
        ToastUtils.show(id);
    }

    /**
     * 吐司提示
     */
    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
