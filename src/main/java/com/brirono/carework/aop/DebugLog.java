/*
 * Marks types, methods or constructors for debug logging under a tag that defaults to AppLog; kept
 * in class files, not visible through runtime reflection.
 */
package com.brirono.carework.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc：Debug 日志注解
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface DebugLog {

    String value() default "AppLog";
}
