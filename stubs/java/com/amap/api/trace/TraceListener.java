// Stand-in for AMap's TraceListener (trace correction is AMap's server): receives the progress
// and the result of a trace correction.
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int lineID, String errorInfo);

    void onTraceProcessing(int lineID, int index, List<LatLng> segment);

    /** distance in metres, waitingTime in seconds. */
    void onFinished(int lineID, List<LatLng> linePoints, int distance, int waitingTime);
}
