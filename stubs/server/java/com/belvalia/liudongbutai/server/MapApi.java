package com.belvalia.liudongbutai.server;

/** Endpoints of the nearby shops (issue E). */
public class MapApi {

    static void register(ApiServer s) {
    }
}
