// Stand-in for AMap's TraceLocation (trace correction is AMap's server): one recorded point of
// a track, with its speed (m/s), bearing (degrees) and time (ms since the epoch).
package com.amap.api.trace;

public class TraceLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private long time;

    public TraceLocation() {
    }

    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TraceLocation copy() {
        return new TraceLocation(latitude, longitude, speed, bearing, time);
    }

    @Override
    public String toString() {
        return "TraceLocation(" + latitude + "," + longitude + ", speed=" + speed + ", bearing=" + bearing
                + ", time=" + time + ")";
    }
}
