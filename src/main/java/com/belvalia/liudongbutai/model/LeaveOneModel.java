/*
 * Top node of a three-level tree: each entry holds a list of LeaveTwoModel children, which in turn
 * hold LeaveThreeModel leaves.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class LeaveOneModel {

    public String classId = "";
    public String className = "";
    public String createTime = "";
    public String icon = "";
    public String level = "";

    public List<LeaveTwoModel> list = new ArrayList<>();
}
