/*
 * Describes one product line in an order, with specName held as a list.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class ProductListModel {
    public String picture = "";
    public String productName = "";
    public String price = "";
    public String num = "";

    //详情用
    public String proId = "";
    /**
     * proId and productId are separate fields here, unlike ProductModel, where setProId writes
     * both.
     */
    public String productId = "";
    public String isSold = "";
    public List<String> specName = new ArrayList<>();
}
