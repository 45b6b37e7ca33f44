package com.brirono.carework.bean;

public class ArticleBean {
}
