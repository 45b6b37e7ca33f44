/*
 * One step of an order's progress: a checked flag, a title and content text.
 */
package com.brirono.carework.bean;

public class OrderTrack {

    public boolean checked;
    public String title;
    public String content;
}
