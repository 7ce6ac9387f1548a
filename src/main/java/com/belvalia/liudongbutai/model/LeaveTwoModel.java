/*
 * Middle level of the tree: the same five fields, plus a LeaveThreeModel list that starts empty.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class LeaveTwoModel {

    public String classId = "";
    public String className = "";
    public String createTime = "";
    public String icon = "";
    public String level = "";

    public List<LeaveThreeModel> list = new ArrayList<>();
}
