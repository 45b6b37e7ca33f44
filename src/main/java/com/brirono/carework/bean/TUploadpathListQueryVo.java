/*
 * One uploaded-file path record: prefix, filename, full path and audit fields, all strings.
 */
package com.brirono.carework.bean;

public class TUploadpathListQueryVo {

    public String id;
    public String pathPrefix;
    public String pathFilename;
    public String pathFull;
    public String createTime;
    public String createBy;
    public String updateBy;
    public String updateTime;
}
