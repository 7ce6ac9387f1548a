/*
 * Same status and message envelope, but with data held as an untyped map that starts empty.
 */
package com.belvalia.liudongbutai.model;

import java.util.HashMap;
import java.util.Map;

public class BaseModel {
    public String status = "";
    public String msg = "msg字段为空";
    public Map data = new HashMap<>();
}
