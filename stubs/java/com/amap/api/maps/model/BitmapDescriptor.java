// Stand-in for AMap's BitmapDescriptor (the map is a renderer, not rebuilt): the image of a
// marker, kept as a drawable resource id that the map view draws.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
