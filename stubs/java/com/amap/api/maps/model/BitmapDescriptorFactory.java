// Stand-in for AMap's BitmapDescriptorFactory (the map is a renderer, not rebuilt): makes marker
// images from drawable resources.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
