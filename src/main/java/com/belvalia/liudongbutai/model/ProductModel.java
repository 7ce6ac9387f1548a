/*
 * Carries product data for several screens as strings, with three setters that each write one
 * value into two fields. Only those setters keep pairs such as proId and productId equal;
 * assigning the public fields directly updates just one of them.
 */
package com.belvalia.liudongbutai.model;

public class ProductModel {

    /**
     * Boxed Boolean that starts false, but it can still be set to null, so unboxing it needs a
     * check.
     */
    public Boolean isChoose = false;
    public String proPic = "";
    public String product_name = "";
    public String stateName = "";
    public String cause = "";
    public String state = "";
    public String is_sold = "";
    public String product_id = "";
    public String specNum = "";
    public String isSold = "";
    /**
     * Starts as "0", the only field here with a non-empty default.
     */
    public String shixiao = "0";


    //推荐产品
    public String picture = "";
    public String specName = "";
    public String specId = "";


    //我的发布
    public String number = "";
    public String id = "";
    public String name = "";
    public String img = "";
    public String price = "";
    public String num = "";

    //订单按钮
    public String photo = "";

    //申请售后
    public String productId = "";
    public String productImg = "";
    public String productNum = "";
    public String productName = "";

    //购物车
    public String proName = "";
    public String proId = "";

    public void setImg(String img) {
        this.img = img;
        this.productImg = img;
    }

    public void setProName(String proName) {
        this.proName = proName;
        this.productName = proName;
    }

    public void setProId(String proId) {
        this.proId = proId;
        this.productId = proId;
    }


}
