// Stand-in for AMap's LBSTraceClient (trace correction is AMap's server): "corrects" a recorded
// track by returning its own points, with the distance measured along them on the sphere and
// the waiting time (seconds spent moving slower than 0.5 m/s). Answers on the main thread.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    /** Points are in AMap's coordinates. */
    public static final int TYPE_AMAP = 1;

    private static LBSTraceClient instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LBSTraceClient() {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) {
            instance = new LBSTraceClient();
        }
        return instance;
    }

    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int coordinateType,
                                    final TraceListener listener) {
        if (listener == null) {
            return;
        }
        if (locations == null || locations.size() < 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFailed(lineID, "轨迹点太少");
                }
            });
            return;
        }
        final List<LatLng> points = new ArrayList<>();
        double distance = 0;
        long waitingMillis = 0;
        TraceLocation previous = null;
        for (TraceLocation location : locations) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            if (previous != null) {
                float step = AMapUtils.calculateLineDistance(points.get(points.size() - 1), point);
                distance += step;
                long millis = location.getTime() - previous.getTime();
                if (millis > 0 && step / (millis / 1000.0) < 0.5) {
                    waitingMillis += millis;
                }
            }
            points.add(point);
            previous = location;
        }
        final int metres = (int) Math.round(distance);
        final int waitingSeconds = (int) (waitingMillis / 1000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTraceProcessing(lineID, 0, new ArrayList<>(points));
                listener.onFinished(lineID, new ArrayList<>(points), metres, waitingSeconds);
            }
        });
    }
}
