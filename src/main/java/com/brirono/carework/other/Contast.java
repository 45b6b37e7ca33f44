/*
 * Shared constants: a page size of ten, plus storage keys whose value in each case equals the
 * constant's own name.
 */
package com.brirono.carework.other;

public class Contast {
    public final static int pageSize = 10;

    //sp
    public static final String patientId = "patientId";
    public static final String token = "token";
    public static final String hospital_id = "hospital_id";
    public static final String hospital_name = "hospital_name";
    public static final String hospital_popularizecontent="hospital_popularizecontent";
}
