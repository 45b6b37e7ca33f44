/*
 * Uploads an image file, which is set through the chaining setImage, to the upload endpoint, so
 * setImage must be called before sending.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class UpdateImageApi implements IRequestApi {

    private File img;

    @Override
    public String getApi() {
        return "upload/upload";
    }


    public UpdateImageApi setImage(File image) {
        img= image;
        return this;
    }
}
