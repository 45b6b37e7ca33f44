// Replacement for com.hjq.bar (TitleBar): click callbacks of the title bar, only the members carework calls.
package com.hjq.bar;

import android.view.View;

/**
 * 标题栏点击监听
 */
public interface OnTitleBarListener {

    /** 左边（返回）被点击 */
    void onLeftClick(View v);

    /** 标题被点击 */
    void onTitleClick(View v);

    /** 右边被点击 */
    void onRightClick(View v);
}
