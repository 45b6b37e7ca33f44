/*
 * Serializable article category holding an id and a display name, readable only through getters.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 文章类型
 */
public class ArticleTypeBean implements Serializable {

    private int id;
    private String name;//类型名称

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
