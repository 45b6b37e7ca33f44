/*
 * Result of an upload: the stored path and the record's id.
 */
package com.brirono.carework.bean;

public class UploadResultBean {

    public String path;
    public int id;
}
