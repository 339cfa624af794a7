// Stand-in for AMap's GeocodeSearch (AMap's servers can't be had): forward geocoding over the
// places file shipped with the stand-in (see PlacesFile). A city name gives the city, a district
// name the middle of its places, anything else the places it names; the answer reaches the
// listener on the main thread with rCode 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlacesFile;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** rCode for an empty name. */
    private static final int CODE_INVALID_PARAMS = 1901;
    /** rCode when the places file can't be read. */
    private static final int CODE_UNKNOWN_ERROR = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks the name up and posts the result to the listener on the main thread. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        final int code;
        final GeocodeResult result;
        if (query == null || query.getLocationName().trim().length() == 0) {
            code = CODE_INVALID_PARAMS;
            result = null;
        } else if (!PlacesFile.load()) {
            code = CODE_UNKNOWN_ERROR;
            result = null;
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            result = new GeocodeResult(geocode(query));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGeocodeSearched(result, code);
                }
            }
        });
    }

    private static List<GeocodeAddress> geocode(GeocodeQuery query) {
        String name = query.getLocationName().trim();
        PlacesFile.City scope = PlacesFile.findCity(query.getCity());
        List<GeocodeAddress> list = new ArrayList<>();
        PlacesFile.City city = PlacesFile.findCity(name);
        if (city != null && (scope == null || scope == city)) {
            list.add(new GeocodeAddress(new LatLonPoint(city.lat, city.lng), city.adcode));
            return list;
        }
        // A district, alone or after its city's name: the middle of its places.
        for (PlacesFile.City c : PlacesFile.cities()) {
            if (scope != null && scope != c) {
                continue;
            }
            String district = name.startsWith(c.name) ? name.substring(c.name.length())
                    : name.startsWith(c.shortName()) ? name.substring(c.shortName().length()) : name;
            if (district.length() == 0) {
                continue;
            }
            double lat = 0;
            double lng = 0;
            int n = 0;
            String adcode = null;
            for (PlacesFile.Place p : PlacesFile.places()) {
                if (p.city == c && (p.district.equals(district) || p.district.equals(district + "区"))) {
                    lat += p.lat;
                    lng += p.lng;
                    n++;
                    adcode = p.adcode;
                }
            }
            if (n > 0) {
                list.add(new GeocodeAddress(new LatLonPoint(lat / n, lng / n), adcode));
            }
        }
        if (!list.isEmpty()) {
            return list;
        }
        for (PlacesFile.Place p : PlacesFile.search(name, "", scope)) {
            list.add(new GeocodeAddress(new LatLonPoint(p.lat, p.lng), p.adcode));
        }
        return list;
    }
}
