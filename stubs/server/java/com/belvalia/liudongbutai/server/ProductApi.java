package com.belvalia.liudongbutai.server;

/** Endpoints of the merchant products and orders (issue M). */
public class ProductApi {

    static void register(ApiServer s) {
    }
}
