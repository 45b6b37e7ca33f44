/*
 * Holds one page of address records with a text total.
 */
package com.brirono.carework.bean;

import java.util.List;

public class AddressResultBean {

    public String total;
    public List<AddressBean> records;
}
