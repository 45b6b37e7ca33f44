// Replacement for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.SmartRefreshLayout)：
// 包住一个内容视图（列表等）的布局；内容到顶后下拉 → onRefresh，列表滚到底/到底后上拉 → onLoadMore，
// autoRefresh() 直接进入刷新状态并回调监听，
// finishRefresh()/finishLoadMore() 结束状态。无自定义 XML 属性，头部/底部提示在代码里生成。
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Draws two plain text bars and shifts the content with translationY; the library instead hosts
 * RefreshHeader and RefreshFooter views and animates each state change.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mBarHeight;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore;
    // 代码手动设置过 setEnableLoadMore 后，设置监听不再自动开启加载更多
    private boolean mManualLoadMore;
    private RefreshState mState = RefreshState.None;

    private float mDownX, mDownY;
    private float mPull;

    // 列表（任意子孙）滚动到底时自动加载更多：RecyclerView 用滚动监听，其它滚动视图用 OnScrollChangedListener
    private final RecyclerView.OnScrollListener mListWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mState == RefreshState.None && recyclerView.isShown() && !recyclerView.canScrollVertically(1)) {
                loadMore();
            }
        }
    };
    private final Set<RecyclerView> mWatchedLists = Collections.newSetFromMap(new WeakHashMap<RecyclerView, Boolean>());
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            watchLists(SmartRefreshLayout.this);
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mState == RefreshState.None && isShown() && scrolledToEnd(getContent())) {
                loadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = createBar(context, Gravity.TOP);
        mFooter = createBar(context, Gravity.BOTTOM);
    }

    private TextView createBar(Context context, int gravity) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.parseColor("#999999"));
        bar.setTextSize(14);
        bar.setBackgroundColor(gravity == Gravity.BOTTOM ? Color.WHITE : Color.TRANSPARENT);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML 里的内容视图加入后，把提示条放到最上层
        mHeader.bringToFront();
        mFooter.bringToFront();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutWatcher);
        super.onDetachedFromWindow();
    }

    private void watchLists(View view) {
        if (view instanceof RecyclerView && mWatchedLists.add((RecyclerView) view)) {
            ((RecyclerView) view).addOnScrollListener(mListWatcher);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchLists(group.getChildAt(i));
            }
        }
    }

    /** 内容视图：第一个不是提示条的子 View */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            // Setting a null listener switches loading off here; the library's setter only ever
            // turns loading on and leaves it unchanged for null.
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            // The library shows a finished state on the header and animates it closed; here the
            // state resets and the content snaps back at once.
            mState = RefreshState.None;
            moveContent(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            // As with refresh, the footer hides immediately instead of first showing a finished
            // state.
            mState = RefreshState.None;
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshListener == null || (mState != RefreshState.None && mState != RefreshState.PullDownToRefresh)) {
            return false;
        }
        // Runs synchronously, so the listener is called before this returns; the library first
        // animates the header open and calls onRefresh only once that animation reaches the
        // refreshing state.
        mState = RefreshState.Refreshing;
        mHeader.setText("正在刷新...");
        moveContent(mBarHeight);
        mRefreshListener.onRefresh(this);
        return true;
    }

    /** 进入加载状态并回调 onLoadMore（未开启加载、没有监听或正忙时不动） */
    private void loadMore() {
        if (!mEnableLoadMore || mLoadMoreListener == null || mState != RefreshState.None) {
            return;
        }
        mState = RefreshState.Loading;
        mFooter.setText("正在加载...");
        mFooter.setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    private void moveContent(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev, false) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev, true);
    }

    /** 下拉：内容不能再向上滚时接管触摸；上拉：内容不能再向下滚时加载更多 */
    private boolean handleTouch(MotionEvent ev, boolean owner) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return owner && mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mState == RefreshState.PullDownToRefresh) {
                    mPull = Math.max(0, dy / 2);
                    mHeader.setText(mPull >= mBarHeight ? "释放立即刷新" : "下拉可以刷新");
                    moveContent(mPull);
                    return true;
                }
                if (mState != RefreshState.None) {
                    return false;
                }
                if (dy > mTouchSlop && mRefreshListener != null && !canContentScroll(-1)) {
                    mState = RefreshState.PullDownToRefresh;
                    mDownY = ev.getY();
                    mPull = 0;
                    return true;
                }
                if (dy < -mTouchSlop && !canContentScroll(1)) {
                    loadMore();
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.PullDownToRefresh) {
                    if (mPull >= mBarHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        autoRefresh();
                    } else {
                        mState = RefreshState.None;
                        moveContent(0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canContentScroll(int direction) {
        View content = getContent();
        return content != null && canScroll(content, direction,
                mDownX - content.getLeft() - content.getTranslationX(), mDownY - content.getTop() - content.getTranslationY());
    }

    /** 触点下的视图（或其子孙）能否在该方向上继续竖直滚动 */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 可见的某个列表已经滚动过并且到了底部 */
    private static boolean scrolledToEnd(View view) {
        if (view == null || view.getVisibility() != VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        if (view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrolledToEnd(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
