/*
 * Holds five payment request values as strings, timestamp included.
 */
package com.belvalia.liudongbutai.model;

public class WxPayModel {
    public String noncestr = "";
    public String partnerid = "";
    public String prepayid = "";
    public String timestamp = "";
    public String sign = "";
}
