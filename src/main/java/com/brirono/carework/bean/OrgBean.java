/*
 * Holds one institution for selection lists. id is private behind accessors, while fullName and
 * the list-only isChecked flag are public fields, so fullName can be read directly or through its
 * getter.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 机构（医院）
 */
public class OrgBean implements Serializable {

    private int id;
    public String fullName;//机构名称
    public boolean isChecked;//列表中是否选中

    public OrgBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
