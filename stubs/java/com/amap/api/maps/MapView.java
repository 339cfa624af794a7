// Stand-in for AMap's MapView (the map is a renderer, not rebuilt): a plain view that draws a
// plain background with the map's lines, markers and my-location point placed around the camera
// centre (web-Mercator scale at the camera zoom). Lifecycle calls are kept: the camera is saved
// and restored through the state bundle, and onDestroy turns the my-location layer off.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends View {
    private static final String KEY_LAT = "com.amap.api.maps.MapView.lat";
    private static final String KEY_LNG = "com.amap.api.maps.MapView.lng";
    private static final String KEY_ZOOM = "com.amap.api.maps.MapView.zoom";

    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Drawable> icons = new HashMap<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState, if the bundle has one. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            getMap().restoreCamera(new CameraPosition(
                    new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG)),
                    savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub, while AMap's real MapView pauses its map rendering here.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && map != null) {
            CameraPosition camera = map.getCameraPosition();
            outState.putDouble(KEY_LAT, camera.target.latitude);
            outState.putDouble(KEY_LNG, camera.target.longitude);
            outState.putFloat(KEY_ZOOM, camera.zoom);
        }
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
        icons.clear();
    }

    private double worldSize(float zoom) {
        return 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    private static double mercatorY(double latitude, double world) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    private PointF toScreen(LatLng point, CameraPosition camera, double world) {
        float x = (float) (mercatorX(point.longitude, world) - mercatorX(camera.target.longitude, world)) + getWidth() / 2f;
        float y = (float) (mercatorY(point.latitude, world) - mercatorY(camera.target.latitude, world)) + getHeight() / 2f;
        return new PointF(x, y);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a flat background colour is painted, where AMap's real MapView draws map tiles
        // under the overlays.
        canvas.drawColor(Color.rgb(242, 239, 233));
        if (map == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.getPolylines()) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i), camera, world);
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }

        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            PointF p = toScreen(marker.getPosition(), camera, world);
            Drawable icon = marker.getIcon() == null ? null : icon(marker.getIcon().getResourceId());
            if (icon != null) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(24);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(24);
                icon.setBounds((int) (p.x - w / 2f), (int) (p.y - h), (int) (p.x + w / 2f), (int) p.y);
                icon.draw(canvas);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, dp(6), paint);
            }
        }

        Location location = map.getMyLocation();
        if (map.isMyLocationEnabled() && location != null) {
            LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
            PointF p = toScreen(here, camera, world);
            MyLocationStyle style = map.getMyLocationStyle();
            if (location.hasAccuracy() && location.getAccuracy() > 0) {
                double metresPerPixel = Math.cos(Math.toRadians(here.latitude)) * 2 * Math.PI * 6378137.0 / world;
                float radius = (float) (location.getAccuracy() / metresPerPixel);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(style.getRadiusFillColor());
                canvas.drawCircle(p.x, p.y, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1));
                paint.setColor(style.getStrokeColor());
                canvas.drawCircle(p.x, p.y, radius, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, dp(8), paint);
            paint.setColor(Color.rgb(0, 122, 255));
            canvas.drawCircle(p.x, p.y, dp(6), paint);
        }
    }

    private Drawable icon(int resourceId) {
        if (!icons.containsKey(resourceId)) {
            Drawable drawable = null;
            try {
                drawable = getResources().getDrawable(resourceId, getContext().getTheme());
            } catch (RuntimeException e) {
                drawable = null;
            }
            icons.put(resourceId, drawable);
        }
        return icons.get(resourceId);
    }
}
