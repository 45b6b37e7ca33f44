/*
 * Holds one caregiver type as an id and a name. It is mutable through its setters and
 * Serializable, so it can travel in an Intent or Bundle.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 护工类型
 */
public class EmployeeTypeBean implements Serializable {

    private int id;
    private String name;//类型名称

    public EmployeeTypeBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
