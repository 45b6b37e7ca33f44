/*
 * Wraps a page of Employee records together with a total, which is held as a String and not as a
 * number.
 */
package com.brirono.carework.bean;

import java.util.List;

public class EmployeeResult {

    public List<Employee>records;
    public String total;
}
