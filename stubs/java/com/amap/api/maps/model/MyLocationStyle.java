// Stand-in for AMap's MyLocationStyle (the map is a renderer, not rebuilt): how the map draws
// the my-location point and its accuracy circle.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int strokeColor = 0x6400a0ff;
    private int radiusFillColor = 0x2800a0ff;

    /** Refresh interval of the location point in ms (fixes come from the location source). */
    public MyLocationStyle interval(long interval) {
        return this;
    }

    /** Outline colour of the accuracy circle. */
    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /** Fill colour of the accuracy circle. */
    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
