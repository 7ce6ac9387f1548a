// Stand-in for the Baidu Map SDK (not served by any registry): the description of something to
// put on the map; BaiduMap.addOverlay turns it into the Overlay it keeps.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
