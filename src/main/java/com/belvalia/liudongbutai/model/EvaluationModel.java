/*
 * Holds one evaluation entry as strings, plus two lists, evidence and specName, that start empty
 * rather than null.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class EvaluationModel {
    public String productId = "";
    public String level = "";
    public String createTime = "";
    public String indentName = "";
    public String avatar = "";
    public String userName = "";
    public String evaId = "";
    public String userId = "";
    public String evaContent = "";
    /**
     * These are lists here, while ProductModel keeps specName as a single string.
     */
    public List<String> evidence = new ArrayList<>();
    public List<String> specName = new ArrayList<>();
}
