/*
 * Describes one specification, with price, cost price and count all kept as strings.
 */
package com.belvalia.liudongbutai.model;

public class ProductSpecModel {
    public String specName = "";
    public String specPrice = "";
    public String specNum = "";
    public String specId = "";
    public String number = "";
    public String costPrice ="";

}
