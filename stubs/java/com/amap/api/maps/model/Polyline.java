// Stand-in for AMap's Polyline (the map is a renderer, not rebuilt): a line on the map, drawn
// by the map view. It keeps its own copy of the points.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points = new ArrayList<>();
    private final float width;
    private final int color;
    private final Runnable onChange;

    /** onChange is run when the points change, so the map redraws. */
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.points.addAll(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.onChange = onChange;
    }

    /** Replaces the points with a copy of the given ones. */
    public void setPoints(List<LatLng> newPoints) {
        List<LatLng> copy = newPoints == null ? new ArrayList<LatLng>() : new ArrayList<>(newPoints);
        points.clear();
        points.addAll(copy);
        if (onChange != null) {
            onChange.run();
        }
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
