// Replacement for com.hjq.toast (ToastUtils): shows an android.widget.Toast on the main thread, only the members carework calls.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司工具：任何线程都可调用，在主线程弹出
 */
public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {}

    public static void init(Application application) {
        sApplication = application;
    }

    /** 显示对象的文字（null 显示 "null"） */
    public static void show(Object object) {
        show(object instanceof CharSequence ? (CharSequence) object : String.valueOf(object));
    }

    /** 显示字符串资源，找不到资源就显示数字本身 */
    public static void show(int id) {
        checkInit();
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    public static void show(CharSequence text) {
        checkInit();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show());
        }
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils 尚未初始化，请先在 Application 中调用 ToastUtils.init");
        }
    }
}
