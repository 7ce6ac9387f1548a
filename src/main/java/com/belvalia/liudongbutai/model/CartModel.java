/*
 * Groups one cart entry's products, coupons, selection flag and price strings.
 */
package com.belvalia.liudongbutai.model;

import java.util.List;

public class CartModel {
    /**
     * These three fields have no initial value, so they stay null until assigned.
     */
    public List<ProductModel> shopCarList;
    public List<CouponsModel> coulist;
    public CouponsModel couponsModel;
    public Boolean isChoose = false;
    public String name = "";
    public String id = "";
    public String heji_price = ""; //总计
    public String youhui_price = ""; //优惠金额
    public String shifu_price = ""; //实付款
    public String noteString = "";
}
