package com.belvalia.liudongbutai.server;

/** Endpoints of the home tab, news, search, categories (issue D). */
public class HomeApi {

    static void register(ApiServer s) {
    }
}
