/*
 * Names the keys under which user and app data are stored, together with the name of the store
 * itself. Each value is the same text as its field name, so the field name is also the stored key.
 */
package com.belvalia.liudongbutai.networking;

///-------登录用户信息KEY值
public class KeyConstants {
    ///配置名称
    public static String MySharedPreference = "MySharedPreference";
    ///城市
    public static String locationCity = "locationCity";
    //历史记录
    public static String historicalRecord = "historicalRecord";
    ///修改用户信息
    public static String refreshmw = "refreshmw";
    //修改订单
    public static String refreshOrder="refreshOrder";
    //添加地址信息
    public static String refreshAddress = "refreshAddress";
    //修改订单状态
    public static String refreshOrderDetail="refreshOrderDetail";
    //修改购物车
    public static String refreshadd="refreshadd";
    //修改微信code
    public static String weChat_s="weChat_s";
    //设置客服号码
    public static String pt_tel="pt_tel";

    //修改开屏广告图
    public static String advertising_img="advertising_img";
    /**
     * Stored next to advertising_img; the two keys hold the two parts of one splash advertisement.
     */
    public static String advertising_url="advertising_url";

    //判断协议
    public static String xieyi="xieyi";

    ///--------用户信息保存-------------
    //userid
    public static String userid = "userid";
    //客户信息
    public static String personInfo = "personInfo";
    ///账号
    public static String account = "account";
}
