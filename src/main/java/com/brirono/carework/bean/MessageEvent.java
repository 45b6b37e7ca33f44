/*
 * Event object that carries an int code in what and an optional Bundle. The static ints list the
 * codes in use, from 110 to 113.
 */
package com.brirono.carework.bean;

import android.os.Bundle;

public class MessageEvent {

    public static int order_detail = 110;
    public static int order_zks = 111;
    public static int user_login = 112;
    public static int order_detail_confirm = 113;


    public int what;

    public MessageEvent(int what, Bundle bundle) {
        this.what = what;
        this.bundle = bundle;
    }

    /**
     * This constructor leaves bundle null, so a receiver must check it before reading from it.
     */
    public MessageEvent(int what) {
        this.what = what;
    }

    public Bundle bundle;
}
