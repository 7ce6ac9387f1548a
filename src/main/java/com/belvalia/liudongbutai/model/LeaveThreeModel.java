/*
 * Leaf level: the same five string fields, with no child list.
 */
package com.belvalia.liudongbutai.model;

public class LeaveThreeModel {

    public String classId = "";
    public String className = "";
    public String createTime = "";
    public String icon = "";
    public String level = "";
}
