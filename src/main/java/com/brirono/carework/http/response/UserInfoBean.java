/*
 * Empty response type holding no data; it has only the behavior it gets from Object.
 */
package com.brirono.carework.http.response;

public class UserInfoBean {
};
