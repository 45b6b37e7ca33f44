/*
 * Marks a method with a time value that stays readable through reflection at runtime.
 */
package com.brirono.carework.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc：点击避免注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {

    /**
     * Used as 1000 when the annotation gives no value.
     */
    long value() default 1000;
}
