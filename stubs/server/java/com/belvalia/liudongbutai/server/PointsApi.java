package com.belvalia.liudongbutai.server;

/** Endpoints of the points (issue K). */
public class PointsApi {

    static void register(ApiServer s) {
    }
}
