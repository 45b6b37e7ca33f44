/*
 * One result page of patient contacts: a total count as text, plus the records.
 */
package com.brirono.carework.bean;

import java.util.List;

public class PatientContactResultBean {

    public String total;
    public List<PatientContactBean> records;


}
