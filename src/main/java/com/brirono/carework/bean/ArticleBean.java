/*
 * Builds news article items that serve here as fixed sample data. The constructor fills only the
 * thumbnail, title and subtitle, and getTestData3 returns seven such items with remote image
 * links.
 */
package com.brirono.carework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻动态假数据
 */
public class ArticleBean {

    /**
     * When an item is built through the constructor below, these fields stay at their defaults of
     * 0 or null.
     */
    public int typeId;
    public int id;
    public String headTitle;
    public String subHeadTitle;
    public String articleBrief;
    public String articleContent;
    public String thumbnail;
    public String createTime;
    public String updateTime;


    /**
     * Maps imgUrl onto thumbnail and leaves the ids, brief, content and times unset.
     */
    public ArticleBean(String imgUrl, String headTitle, String subHeadTitle) {
        this.thumbnail = imgUrl;
        this.headTitle = headTitle;
        this.subHeadTitle = subHeadTitle;
    }

    /**
     * Returns a new mutable list on each call, so callers can change it without affecting later
     * calls. The titles run in order from 标题1 to 标题7.
     */
    public static List<ArticleBean> getTestData3() {
        List<ArticleBean> list = new ArrayList<>();
        list.add(new ArticleBean(
                "https://img.zcool.cn/community/011ad05e27a173a801216518a5c505.jpg",
                "标题1", "子标题1"));
        list.add(new ArticleBean(
                "https://img.zcool.cn/community/0148fc5e27a173a8012165184aad81.jpg",
                "标题2", "子标题2"));
        list.add(new ArticleBean(
                "https://img.zcool.cn/community/013c7d5e27a174a80121651816e521.jpg",
                "标题3", "子标题3"));
        list.add(new ArticleBean(
                "https://img.zcool.cn/community/01b8ac5e27a173a80120a895be4d85.jpg",
                "标题4", "子标题4"));
        list.add(new ArticleBean(
                "https://img.zcool.cn/community/01a85d5e27a174a80120a895111b2c.jpg",
                "标题5", "子标题5"));
        list.add(new ArticleBean(
                "https://img.zcool.cn/community/01085d5e27a174a80120a8958791c4.jpg",
                "标题6", "子标题6"));
        list.add(new ArticleBean(
                "https://img.zcool.cn/community/01f8735e27a174a8012165188aa959.jpg",
                "标题7", "子标题7"));
        return list;
    }

}
