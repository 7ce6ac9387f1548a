package com.belvalia.liudongbutai.server;

/** Endpoints of the cart, checkout, payment, addresses (issue H). */
public class CartApi {

    static void register(ApiServer s) {
    }
}
