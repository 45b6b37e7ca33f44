/*
 * Holds one page of contract records with a text total.
 */
package com.brirono.carework.bean;

import java.util.List;

public class ContractResultBean {

    public String total;
    public List<ContractBean> records;
}
