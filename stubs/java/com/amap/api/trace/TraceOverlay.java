// Stand-in for AMap's TraceOverlay (the map is a renderer, not rebuilt): the layer a corrected
// track would be drawn on, bound to its map. The app only creates it.
package com.amap.api.trace;

import com.amap.api.maps.AMap;

public class TraceOverlay {
    public TraceOverlay(AMap map) {
    }
}
