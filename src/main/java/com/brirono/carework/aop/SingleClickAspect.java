/*
 * Wraps each method annotated with SingleClick and drops a call that comes from the same view id
 * as the last allowed call within the annotation's value() milliseconds. The aspect instance's two
 * fields remember the last call that went through.
 */
package com.brirono.carework.aop;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * AOP的使用：防重复点击，间隔内同一个 View 的第二次点击被丢弃
 */
@Aspect
public class SingleClickAspect {

    /** 上一次点击的时间 */
    private long mLastTime = Long.MIN_VALUE / 2;
    /** 上一次点击的 View id */
    private int mLastId = View.NO_ID;

    @Around("execution(@com.brirono.carework.aop.SingleClick * *(..)) && @annotation(singleClick)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        int id = View.NO_ID;
        // 取方法参数里的 View
        for (Object arg : joinPoint.getArgs()) {
            // With several View arguments, the last one's id is used. With none, id stays NO_ID,
            // so all such methods throttle one another.
            if (arg instanceof View) {
                id = ((View) arg).getId();
            }
        }
        long now = SystemClock.elapsedRealtime();
        // The starting mLastTime of Long.MIN_VALUE / 2 makes now - mLastTime very large and
        // positive without overflowing, so the first click always passes.
        if (id == mLastId && now - mLastTime < singleClick.value()) {
            // 间隔内重复点击，不执行
            return null;
        }
        // Only calls that go through update the record, so repeated dropped clicks do not extend
        // the interval.
        mLastTime = now;
        mLastId = id;
        return joinPoint.proceed();
    }
}
