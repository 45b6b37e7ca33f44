/*
 * Runs a 60-second countdown on a TextView. start() saves the current text, disables the view and
 * calls run(). run() shows the seconds left and reposts itself every 1000 ms on a main-looper
 * Handler. When the count reaches 0, stop() restores the saved text and re-enables the view.
 */
package com.brirono.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * desc   : 验证码倒计时：start() 后不可点击，每秒显示剩余秒数，结束后恢复原来的文字
 */
public final class CountdownView extends AppCompatTextView implements Runnable {

    // 倒计时秒数
    private static final int TOTAL_SECOND = 60;
    // 秒数单位
    private static final String TIME_UNIT = "秒";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // 当前秒数
    private int mCurrentSecond;
    // 倒计时前的文本
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Only the first start records the text, so a restart in the middle of a countdown still
        // restores the original label rather than one such as "37 秒".
        if (mRecordText == null) {
            mRecordText = getText();
        }
        // Drops any pending tick so that a restart does not leave two tick chains running at once.
        mHandler.removeCallbacks(this);
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        run();
    }

    /**
     * 结束倒计时
     */
    public void stop() {
        mHandler.removeCallbacks(this);
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentSecond == 0) {
            stop();
        } else {
            setText(mCurrentSecond + " " + TIME_UNIT);
            // The display runs from "60 秒" down to "1 秒"; the tick one second after "1 秒" finds 0
            // and calls stop().
            mCurrentSecond--;
            mHandler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 防止内存泄露
        mHandler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
