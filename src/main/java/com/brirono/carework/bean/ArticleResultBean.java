/*
 * Holds one page of records, typed as BannerBean, with a text total.
 */
package com.brirono.carework.bean;

import java.util.List;

public class ArticleResultBean {

    public String total;
    public List<BannerBean> records;
}
