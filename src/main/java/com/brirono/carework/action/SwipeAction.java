package com.brirono.carework.action;

/**
 * desc：滑动返回
 */
public interface SwipeAction {

    /**
     * 是否启用滑动返回
     */
    boolean isSwipeEnable();
}
