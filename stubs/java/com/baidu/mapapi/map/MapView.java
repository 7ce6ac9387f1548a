// Stand-in for the Baidu Map SDK (not served by any registry): a plain view that draws its
// BaiduMap on a blank background: the markers' icons standing on their positions and the user's
// position (the configured icon, or a blue dot), around the map's centre in a flat projection
// (256 * 2^zoom pixels for 360 degrees). A drag pans the map (status change listener calls as
// the SDK makes them); a tap on a marker calls the map's marker click listener with it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private LatLng downTarget;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xF0));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Scale and zoom controls are never drawn here, whatever is passed, whereas the SDK's MapView
     * shows or hides its scale bar and zoom buttons on these calls.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * These lifecycle calls do nothing here, whereas the SDK's MapView uses onResume and onPause
     * to resume and pause its map rendering; only onDestroy has an effect in this stub.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    private PointF toScreen(LatLng point) {
        LatLng centre = map.getMapStatus().target;
        double scale = pixelsPerDegree();
        return new PointF((float) (getWidth() / 2.0 + (point.longitude - centre.longitude) * scale),
                (float) (getHeight() / 2.0 - (point.latitude - centre.latitude) * scale));
    }

    /** Where a marker's icon is drawn: centred over its position, standing on it. */
    private RectF iconBounds(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getResources());
        float w = icon == null ? 20 : icon.getWidth();
        float h = icon == null ? 20 : icon.getHeight();
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers()) {
            RectF bounds = iconBounds(marker);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, bounds.left, bounds.top, null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(bounds.centerX(), bounds.bottom - 10, 10, paint);
            }
        }
        MyLocationData me = map.myLocation();
        if (me != null) {
            PointF p = toScreen(new LatLng(me.latitude, me.longitude));
            MyLocationConfiguration config = map.myLocationConfiguration();
            Bitmap icon = config == null || config.customMarker == null ? null : config.customMarker.getBitmap(getResources());
            if (icon != null) {
                canvas.save();
                if (config.enableDirection) {
                    canvas.rotate(me.direction, p.x, p.y);
                }
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
                canvas.restore();
            } else {
                paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
    }

    /**
     * Only a one-finger drag pans the map and a tap picks a marker; there is no pinch zoom or
     * rotation gesture as in the SDK's MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTarget = map.getMapStatus().target;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    map.startChange(BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                }
                if (dragging) {
                    double scale = pixelsPerDegree();
                    map.moveTo(new LatLng(downTarget.latitude + dy / scale, downTarget.longitude - dx / scale));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.finishChange();
                } else {
                    Marker tapped = markerAt(event.getX(), event.getY());
                    if (tapped != null) {
                        map.performMarkerClick(tapped);
                    } else {
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The topmost marker whose icon covers the point, or null. */
    private Marker markerAt(float x, float y) {
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (iconBounds(markers.get(i)).contains(x, y)) {
                return markers.get(i);
            }
        }
        return null;
    }
}
