package net.sourceforge.selsabex.pedometer;

import com.amap.api.location.AMapLocation;
import com.amap.api.trace.TraceLocation;

/**
 * Conversions between location fixes and trace points.
 */
public class MapUtils {

    /**
     * A trace point for AMap's trace correction: position, speed, bearing and time of the fix.
     */
    public static TraceLocation parseTraceLocation(AMapLocation location) {
        TraceLocation traceLocation = new TraceLocation();
        traceLocation.setLatitude(location.getLatitude());
        traceLocation.setLongitude(location.getLongitude());
        traceLocation.setSpeed(location.getSpeed());
        traceLocation.setBearing(location.getBearing());
        traceLocation.setTime(location.getTime());
        return traceLocation;
    }
}
