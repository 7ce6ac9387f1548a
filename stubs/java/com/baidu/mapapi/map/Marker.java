// Stand-in for the Baidu Map SDK (not served by any registry): a marker on the map, drawn with its
// icon standing on its position; tapping it calls the map's marker click listener with it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private final int period;
    private BitmapDescriptor icon;

    Marker(BaiduMap map, LatLng position, int period, BitmapDescriptor icon) {
        super(map);
        this.position = position;
        this.period = period;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getPeriod() {
        return period;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.redraw();
    }

    BitmapDescriptor getIcon() {
        return icon;
    }
}
