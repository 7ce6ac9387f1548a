/*
 * Wraps a status, a message and an untyped list of data items that starts empty.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class BaseListModel {
    public String status = "";
    public String msg = "msg字段为空";
    public List data = new ArrayList<>();
}
