/*
 * Requests the list of article types and sends no parameters.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class ArticleTypeListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "article/getArticleTypeList";
    }
}
