package com.belvalia.liudongbutai.server;

/** Endpoints of the mall: product lists and detail, cart adds, coupons, reviews, questions (issue G). */
public class MallApi {

    static void register(ApiServer s) {
    }
}
