// Stand-in for AMap's TraceLocation (trace correction is AMap's server): one recorded point of
// a track, with its speed (m/s), bearing (degrees) and time (ms since the epoch).
package com.amap.api.trace;

public class TraceLocation {
    public TraceLocation() {
    }

    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setSpeed(float speed) {
    }

    public void setBearing(float bearing) {
    }

    public void setTime(long time) {
    }
}
