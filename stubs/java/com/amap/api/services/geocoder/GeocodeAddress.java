// Stand-in for AMap's GeocodeAddress (AMap's servers can't be had): one match of a forward
// geocoding, with its position and area code.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint latLonPoint;
    private final String adcode;

    public GeocodeAddress(LatLonPoint latLonPoint, String adcode) {
        this.latLonPoint = latLonPoint;
        this.adcode = adcode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** The area code: the city's for a city, the district's for a district or place. */
    public String getAdcode() {
        return adcode;
    }
}
