/*
 * Status and message envelope whose data is a single string that starts empty.
 */
package com.belvalia.liudongbutai.model;

public class BaseStringModel {
    public String status = "";
    public String msg = "msg字段为空";
    public String data = "";
}
