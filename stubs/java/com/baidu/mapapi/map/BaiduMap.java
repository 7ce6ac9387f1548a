// Stand-in for the Baidu Map SDK (not served by any registry): the map a MapView shows. It keeps
// its status (centre and zoom; it starts on Beijing at zoom 12), the user's position and the
// markers added to it, and calls the listeners the app registers: animateMapStatus ends, posted on
// the main thread, in onMapStatusChangeStart / onMapStatusChange / onMapStatusChangeFinish with the
// new status; a drag on the MapView pans it the same way; a tap on a marker (or
// performMarkerClick) calls the marker click listener with that Marker.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private boolean destroyed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        redraw();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                MapStatus from = status;
                startChange(OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                status = update.applyTo(from);
                changing();
                finishChange();
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        if (overlay instanceof Marker) {
            markers.add((Marker) overlay);
        }
        redraw();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> overlays = new ArrayList<>();
        for (OverlayOptions option : options) {
            overlays.add(addOverlay(option));
        }
        return overlays;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        redraw();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** The markers on the map, in the order they were added (stand-in only). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** What a tap on the marker does: the marker click listener gets it (stand-in only). */
    public boolean performMarkerClick(Marker marker) {
        return markers.contains(marker) && markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    // ---- used by MapView: drawing and the user's drag

    List<Marker> markers() {
        return markers;
    }

    MyLocationData myLocation() {
        return myLocationEnabled ? locationData : null;
    }

    MyLocationConfiguration myLocationConfiguration() {
        return locationConfiguration;
    }

    void startChange(int reason) {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChangeStart(status, reason);
        }
    }

    void moveTo(LatLng target) {
        status = new MapStatus(target, status.zoom);
        changing();
    }

    private void changing() {
        redraw();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void finishChange() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    void destroy() {
        destroyed = true;
        markers.clear();
        markerClickListener = null;
        statusChangeListener = null;
    }

    void redraw() {
        view.invalidate();
    }
}
