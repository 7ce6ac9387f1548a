/*
 * Holds one carousel item's image address in a public field.
 */
package com.belvalia.liudongbutai.untils.tool;

///----   轮播数据
public class DataBean {
    public String imageUrl;
}
