// Stand-in for AMap's CameraUpdate (the map is a renderer, not rebuilt): a change of where the
// map looks, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    CameraPosition getCameraPosition() {
        return position;
    }
}
