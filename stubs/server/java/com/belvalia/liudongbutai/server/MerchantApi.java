package com.belvalia.liudongbutai.server;

/** Endpoints of the merchant and store applications (issue F). */
public class MerchantApi {

    static void register(ApiServer s) {
    }
}
