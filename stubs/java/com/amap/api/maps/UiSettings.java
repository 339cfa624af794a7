// Stand-in for AMap's UiSettings (the map is a renderer, not rebuilt): which map controls would
// show; the stand-in map draws no controls.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
