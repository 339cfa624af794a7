// Stand-in for AMap's GeocodeResult (AMap's servers can't be had): the matches of a forward
// geocoding, best first.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    public GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = new ArrayList<>(addresses);
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
