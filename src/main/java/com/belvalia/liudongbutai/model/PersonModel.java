/*
 * Holds a person's profile as strings, plus a GeneralModel list that starts empty rather than
 * null.
 */
package com.belvalia.liudongbutai.model;

import java.util.ArrayList;
import java.util.List;

public class PersonModel {

    public String address = "";
    public String avatar = "";
    public String level = "";
    public String name = "";
    public String phone = "";
    public String score = "";
    public String userId = "";
    public String flag = "";
    public String customerServicePhone = "";

    public List<GeneralModel> list = new ArrayList<>();

}
