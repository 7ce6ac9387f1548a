/*
 * Summarizes an order with price strings and a proList of ProductListModel lines, which stays
 * empty until filled.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class OrderModel {
    public String staName = "";
    public String payPrice = "";
    public String indentId = "";
    public String status = "";

    public String zPrice = "";
    public String couPrice = "";

    public List<ProductListModel> proList = new ArrayList<>();
}
