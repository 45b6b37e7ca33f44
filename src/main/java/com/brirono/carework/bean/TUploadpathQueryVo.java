/*
 * Holds the full access path of one uploaded file, such as a caregiver photo or certificate.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 上传文件（护工照片、证书）
 */
public class TUploadpathQueryVo implements Serializable {

    private String pathFull;//完整访问地址

    public String getPathFull() {
        return pathFull;
    }
}
