/*
 * Holds one merchant's record entirely as strings, including lweidu, ljingdu and balance, so any
 * numeric use needs parsing by the caller. Each image appears under a singular and a plural name,
 * such as agent_image and agent_images.
 */
package com.belvalia.liudongbutai.model;

public class MerchantsInfoModel {

    public String business_image = "";
    public String address = "";
    public String create_time = "";
    public String city = "";
    public String lweidu = "";
    public String past_time = "";
    public String ljingdu = "";
    public String reco = "";
    public String linkman = "";
    public String manage_poduct = "";
    public String storefront_image = "";
    public String checks = "";
    public String balance = "";
    public String phone = "";
    public String user_id = "";
    public String name = "";
    public String merId = "";
    public String state = "";
    public String agent_image = "";
    public String status = "";
    public String mapAddress = "";
    public String detailAddress = "";

    /**
     * These are separate from the singular fields above, and nothing here copies one into the
     * other.
     */
    public String agent_images = "";
    public String business_images = "";
    public String storefront_images = "";
}
