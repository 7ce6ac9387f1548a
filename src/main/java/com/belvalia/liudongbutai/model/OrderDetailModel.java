/*
 * Holds one order's detail as strings, plus a list of ProductListModel lines that starts empty.
 * Prices such as payPrice, zPrice and couPrice are strings, so any arithmetic needs parsing by the
 * caller.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailModel {

    public String indent_id = "";
    public String reason = "";
    public String createTime = "";
    public String payPrice = "";
    public String illustrate = "";
    public String updateTime = "";
    public String status = "";
    public String tel = "";
    public String address = "";
    public String city = "";
    public String phone = "";
    public String userPhone = "";
    public String payMent = "";
    public String remark = "";
    public String userName = "";
    public String merPhone = "";
    public String merName = "";

    public String zPrice = "";
    public String couPrice = "";

    public List<ProductListModel> list = new ArrayList<>();
}
