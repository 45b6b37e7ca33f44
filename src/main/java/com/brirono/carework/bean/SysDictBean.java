/*
 * Holds one dictionary entry as a label and a value. In the FAQ list the label is the question and
 * the value is its answer, so one bean serves several lookup lists.
 */
package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 字典项（护工级别、工作年限、常见问题）
 */
public class SysDictBean implements Serializable {

    private String dictLabel;//名称（常见问题：问题）
    private String dictValue;//值（常见问题：解答）

    public SysDictBean() {
    }

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
