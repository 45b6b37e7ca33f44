package com.brirono.carework.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 检测网络注解
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface CheckNet {
}
