/*
 * Gathers a product's detail: string fields, a picture list, specifications, related products and
 * three coupon lists. Counts and prices such as sales, price and num are strings. Every list
 * starts empty, so code can iterate each one before all parts are set.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailModel {
    public String indentCount = "";
    public String productId = "";
    public String evaluateCount = "";
    public String price = "";
    public String num = "";
    public String productName = "";
    public String content = "";
    public String url = "";
    public String photo = "";
    public String name = "";
    public String view = "";
    public String sales = "";
    public String merId = "";
    public String merName = "";
    public String merPhone = "";
    public String score = "";

    public List<String> picture = new ArrayList<>();
    public List<ProductSpecModel> specList = new ArrayList<>();
    public List<ProductModel> productList = new ArrayList<>();
    public List<CouponsModel> couList = new ArrayList<>();

    public List<CouponsModel> myPCouList = new ArrayList<>();
    public List<CouponsModel> mySCouList = new ArrayList<>();
}
