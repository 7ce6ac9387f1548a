/*
 * Bundles four lists, three of GeneralModel and one of ProductModel, each starting empty rather
 * than null.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class HomeModel {
    public List<GeneralModel> slideshows = new ArrayList<>();
    public List<GeneralModel> advertList = new ArrayList<>();
    public List<GeneralModel> journalismList = new ArrayList<>();
    public List<ProductModel> productList = new ArrayList<>();
}
