/*
 * Groups static int constants named as request codes for screens that return a result.
 */
package com.ixviza.xiaopucarapp.model;

public class RequestCode {
    public final static int SIGNUP_BACK = 0;
    public final static int LOGIN_BACK = 0;
}
