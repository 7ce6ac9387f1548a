package com.belvalia.liudongbutai.server;

/** Endpoints of the merchant centre: money, coupons, messages (issue L). */
public class BusinessApi {

    static void register(ApiServer s) {
    }
}
