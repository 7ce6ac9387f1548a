/*
 * Serves as a shared record for several screens, with groups of string fields of which each use
 * fills only some. Besides strings it holds an android.net.Uri, the one field here with no initial
 * value.
 */
package com.belvalia.liudongbutai.model;

import android.net.Uri;

public class GeneralModel {

    /**
     * Null until set, unlike the string fields, which start empty.
     */
    public Uri uri;
    public String fileName = "";

    public String title = "";
    public String url = "";
    public String img = "";

    public String jourTitle = "";
    public String jourImg = "";
    public String jourId = "";


    public String jourTime = "";
    public String jourView = "";


    public String number = "";
    public String image = "";
    public String createTime = "";
    public String pageView = "";

    //我的页面
    public String avatar = "";
    public String name = "";
    public String score = "";

    //订单
    public String genre = "";
    public String variation = "";
    public String statusName = "";
    public String money = "";
    public String num = "";
    public String status = "";
    public String photo = "";

    //查看物流
    public String orderId = "";
}
