/*
 * Carries coupon, capital-flow and rating data in one flat class of string fields and two picture
 * lists. Several values appear under two spellings, such as coupon_money and couponMoney, or
 * coupon_endtime and couponEndtime. Each spelling is a separate field, and no code here keeps them
 * in step.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class CouponsModel {
    public String id = "";
    public String couponId = "";
    /**
     * A camel-case field further down holds its own copy of each of these snake-case values, and
     * the two are not linked.
     */
    public String coupon_condition = "";
    public String coupon_creattime = "";
    public String coupon_endtime = "";
    public String coupon_grounding = "";
    public String coupon_id = "";
    public String coupon_money = "";
    public String coupon_num = "";
    public String coupon_starttime = "";
    public String coupon_title = "";
    public String merName = "";
    public String ref_merchant_id = "";
    public String couMoney = "";
    public String conMoney = "";
    public String couponMoney = "";
    public String couponCondition = "";
    public String couponStarttime = "";
    public String couponEndtime = "";
    public String linkman = "";
    public String refMerchantId = "";
    public String name = "";
    public String createTime = "";
    public String money = "";
    public String state = "";
    public String cause = "";
    /**
     * These share the class with the coupon fields, so one instance may fill only a subset and
     * leave the rest as empty strings.
     */
    public String capitalFlowCreattime = "";
    public String capitalFlowMoney = "";
    public String capitalFlowState = "";
    public String couponGrounding = "";
    public String couponNum = "";

    //评价
    public String scoreAll = "";

    public String phone = "";

    public String avatar = "";
    public String userAva = "";
    public String userName = "";
    public String flag = "";
    public String proImg = "";
    public String proName = "";
    public String merTxt = "";
    public String specName = "";
    public String proMoy = "";
    public String merAva = "";
    public String userTxt = "";
    public String updateTime = "";
    /**
     * Both picture lists start empty, not null, so callers can iterate them without a null check.
     */
    public List<String> merPicList = new ArrayList<>();
    public List<String> userPicList = new ArrayList<>();
}
