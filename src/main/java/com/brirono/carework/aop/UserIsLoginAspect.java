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
    @Pointcut("execution(@com.brirono.carework.aop.SingleClick * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(UserIsLogin) && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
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
        }
    }

}
