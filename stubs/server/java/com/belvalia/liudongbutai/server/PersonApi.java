package com.belvalia.liudongbutai.server;

/** Endpoints of the Me tab, account, messages, help, coupons (issue J). */
public class PersonApi {

    static void register(ApiServer s) {
    }
}
