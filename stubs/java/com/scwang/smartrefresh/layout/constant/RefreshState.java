// Replacement for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.constant.RefreshState)：简化的状态
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, Refreshing, Loading
}
