package com.brirono.carework.ui.adapter;

/**
 * 服务页的翻页适配器（ServiceFragment 只声明了这个类型的字段，没有使用）
 */
public class ServicePageAdapter {
}
