package com.belvalia.liudongbutai.server;

/** Endpoints of the my orders, refunds, reviews (issue I). */
public class OrderApi {

    static void register(ApiServer s) {
    }
}
