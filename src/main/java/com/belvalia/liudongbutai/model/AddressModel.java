/*
 * Holds one address entry as strings that start empty rather than null.
 */
package com.belvalia.liudongbutai.model;

public class AddressModel {
    public String addressDet = "";
    public String phone = "";
    public String isDef = "";
    public String userName = "";
    public String addressId = "";
    public String addressCity = "";
}
