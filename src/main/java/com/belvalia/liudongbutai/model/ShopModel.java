/*
 * Holds one shop as strings, including lweidu and ljingdu, each starting empty rather than null.
 */
package com.belvalia.liudongbutai.model;

public class ShopModel {

    public String name = "";
    public String lweidu = "";
    public String ljingdu = "";
    public String storefrontImage = "";
    public String city = "";
    public String status = "";
    public String phone = "";
    public String linkman = "";
    public String address ="";
    public String id ="";
}
