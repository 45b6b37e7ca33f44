// Replacement for com.hjq.bar (TitleBar): a plain title bar (left icon/text, centred title, right text), only the members carework calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 标题栏：XML 属性 title、rightTitle、leftIcon（没有时左边显示返回箭头）
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // 内容区默认 48dp 高（沉浸式状态栏加的 paddingTop 另算）
        mTitleView.setMinHeight(dp(48));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleParams.leftMargin = dp(72);
        titleParams.rightMargin = dp(72);
        addView(mTitleView, titleParams);

        mLeftView = createSideView(context);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        mRightView = createSideView(context);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        // Only title, rightTitle and leftIcon are read here, so the library's other TitleBar
        // attributes, such as leftTitle or rightIcon, have no effect; this stub also adds no
        // bottom divider line, while the library's TitleBar shows one by default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitleView.setText(array.getText(R.styleable.TitleBar_title));
        mRightView.setText(array.getText(R.styleable.TitleBar_rightTitle));
        Drawable leftIcon = array.getDrawable(R.styleable.TitleBar_leftIcon);
        if (leftIcon == null) {
            // 默认左边是返回箭头
            leftIcon = new ArrowDrawable(dp(24));
        }
        setIcon(mLeftView, leftIcon);
        array.recycle();

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);

        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        updateVisibility();
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        updateVisibility();
    }

    /** 左边图标，0 表示不显示 */
    public void setLeftIcon(int id) {
        setIcon(mLeftView, id != 0 ? ContextCompat.getDrawable(getContext(), id) : null);
        updateVisibility();
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    private TextView createSideView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        view.setTextColor(Color.parseColor("#666666"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setMinHeight(dp(48));
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setCompoundDrawablePadding(dp(4));
        return view;
    }

    private static void setIcon(TextView view, Drawable icon) {
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /** 没有文字也没有图标的一边不显示 */
    private void updateVisibility() {
        for (TextView view : new TextView[]{mLeftView, mRightView}) {
            Drawable[] icons = view.getCompoundDrawables();
            boolean empty = TextUtils.isEmpty(view.getText()) && icons[0] == null;
            view.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 返回箭头 "<"，用画笔画出来，不需要图片资源
     */
    private static final class ArrowDrawable extends Drawable {

        private final int mSize;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ArrowDrawable(int size) {
            mSize = size;
            mPaint.setColor(Color.parseColor("#333333"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size / 12f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float left = getBounds().left;
            float top = getBounds().top;
            mPath.reset();
            mPath.moveTo(left + mSize * 0.625f, top + mSize * 0.2f);
            mPath.lineTo(left + mSize * 0.325f, top + mSize * 0.5f);
            mPath.lineTo(left + mSize * 0.625f, top + mSize * 0.8f);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
