package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of the nearby shops: the seed's "shops" (position 1-5, status "2" expired,
 * lweidu/ljingdu numeric) of one position within {@link #RADIUS_KM} of a point, nearest first.
 */
public class MapApi {

    static final double RADIUS_KM = 30;

    static void register(ApiServer s) {
        Store st = s.store;
        s.list("/map/nearbyList", f -> nearby(st, f.get("latitude"), f.get("longitude"), f.get("position")));
        s.list("/map/storeByList", f -> nearby(st, f.get("latitude"), f.get("longitude"), f.get("position")));
    }

    static List<JSONObject> nearby(Store st, String latitude, String longitude, String position) {
        double lat, lng;
        try {
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            throw new ApiServer.Fail("请先定位");
        }
        int p = Store.toInt(position, 0);
        if (p < 1 || p > 5) throw new ApiServer.Fail("门店类型不正确");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject shop : st.where("shops", "position", String.valueOf(p))) {
            double d = km(lat, lng, Double.parseDouble(shop.getString("lweidu")), Double.parseDouble(shop.getString("ljingdu")));
            if (d <= RADIUS_KM) {
                JSONObject o = new JSONObject(true);
                o.putAll(shop);
                o.put("storefrontImage", st.url(shop.getString("storefrontImage")));
                o.put("distance", String.format("%.2f", d));
                out.add(o);
            }
        }
        out.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.getString("distance"))));
        return out;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
