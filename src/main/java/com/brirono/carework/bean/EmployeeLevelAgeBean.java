/*
 * Plain holder for an id and a name, with an isCheck flag that defaults to false.
 */
package com.brirono.carework.bean;

public class EmployeeLevelAgeBean {
    public String id;
    public String name;
    public boolean isCheck ;
}
