/*
 * Fetches one article by adding the id from the chaining setId to the path; if setId was never
 * called, the path ends in null.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ArticleDetailApi implements IRequestApi {

    private String id;


    @Override
    public String getApi() {
        return "article/articleInnfo/"+id;
    }

    public ArticleDetailApi setId(String id) {
        this.id = id;
        return this;
    }
}
