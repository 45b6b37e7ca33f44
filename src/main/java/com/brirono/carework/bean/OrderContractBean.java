/*
 * Holds a list of result strings and an exist flag, both public and with no logic.
 */
package com.brirono.carework.bean;

import java.util.ArrayList;

public class OrderContractBean {
    public ArrayList<String> resultList;
    public boolean exist;
}
