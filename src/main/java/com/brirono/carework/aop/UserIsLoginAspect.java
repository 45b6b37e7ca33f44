/*
 * Wraps each method annotated with UserIsLogin in AspectJ around-advice, so the method runs only
 * when the saved isLogin flag is true. When an argument is a View and the user is logged out, the
 * advice shows a toast and starts the login screen from that view's context. When no argument is a
 * View, a logged-out call is silently skipped.
 */
package com.brirono.carework.aop;

import android.content.Intent;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.brirono.carework.ui.activity.LoginIndexActivity;
import com.brirono.carework.util.SpUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * AOP的使用：用户是否登录判断
 */
@Aspect
public class UserIsLoginAspect {

    /**
     * 注解方法
     */
    @Pointcut("execution(@com.brirono.carework.aop.UserIsLogin * *(..))")
    public void method() {
    }

    @Around("method()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // If several arguments are Views, the last one is used, because the loop keeps overwriting
        // this variable.
        View view = null;
        // 判断方法的参数
        for (Object object : joinPoint.getArgs()) {
            if (object instanceof View) {
                view = (View) object;
            }
        }
        if (view != null) {
            // 判断用户是否登录
            boolean isLogin = SpUtil.getBoolean("isLogin");
            if (!isLogin) {
                ToastUtils.show("用户未登录，请先登录");
                Intent intent = new Intent(view.getContext(), LoginIndexActivity.class);
                view.getContext().startActivity(intent);
            } else {
                joinPoint.proceed();
            }
        } else if (SpUtil.getBoolean("isLogin")) {
            // 参数里没有 View：已登录照常执行
            joinPoint.proceed();
        }
    }

}
