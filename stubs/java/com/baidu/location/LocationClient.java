// Stand-in for the Baidu Location SDK (not served by any registry): a location device that reads
// its position from Java system properties instead of GPS. After start(), it posts one BDLocation
// on the main thread (new Handler(Looper.getMainLooper()).post) to every registered listener,
// unless stop() came first; each start() gives one more. The properties, read at delivery:
//   stub.location.lat      latitude   (default 35.05)
//   stub.location.lng      longitude  (default 118.35)
//   stub.location.city     city       (default 临沂市)
//   stub.location.address  address    (default 山东省临沂市兰山区)
// City and address are reported only when the option asks for the address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    public static final String PROP_LAT = "stub.location.lat";
    public static final String PROP_LNG = "stub.location.lng";
    public static final String PROP_CITY = "stub.location.city";
    public static final String PROP_ADDRESS = "stub.location.address";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation currentLocation() {
        double latitude = Double.parseDouble(System.getProperty(PROP_LAT, "35.05"));
        double longitude = Double.parseDouble(System.getProperty(PROP_LNG, "118.35"));
        String city = null;
        String address = null;
        if (option.isNeedAddress()) {
            city = System.getProperty(PROP_CITY, "临沂市");
            address = System.getProperty(PROP_ADDRESS, "山东省临沂市兰山区");
        }
        return new BDLocation(latitude, longitude, 30f, 0f, city, address);
    }
}
