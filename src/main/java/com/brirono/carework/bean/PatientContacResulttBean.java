package com.brirono.carework.bean;

import java.util.List;

public class PatientContacResulttBean {

    public String total;
    public List<PatientContactBean> records;


}
