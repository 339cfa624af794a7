// Stand-in for AMap's AMapLocationClient (the location client is a device): relays the fixes of
// Android's LocationManager (GPS and/or network provider, as the option's mode says, at the
// option's interval) to the listener as AMapLocation objects on the main thread. Each fix gets
// the address of where it lies: from android.location.Geocoder when it answers, completed from
// the places file shipped with the stand-in (city, city code, district, nearest place). On start
// the freshest last known fix is delivered first. Missing permission or providers are reported
// as failed fixes (error codes 12 and 13).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlacesFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener relay = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts with the current option) the relay of fixes. */
    public void startLocation() {
        stopLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            List<String> available = manager.getAllProviders();
            AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
            if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    && available.contains(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                    && available.contains(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (providers.isEmpty()) {
            deliverFailure(ERROR_NO_PROVIDER, "定位失败，没有可用的定位来源");
            return;
        }
        started = true;
        Location lastKnown = null;
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, relay, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (lastKnown == null || last.getTime() > lastKnown.getTime())) {
                    lastKnown = last;
                }
            }
        } catch (SecurityException e) {
            stopLocation();
            deliverFailure(ERROR_NO_PERMISSION, "缺少定位权限");
            return;
        }
        if (lastKnown != null) {
            final Location first = lastKnown;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverFix(first);
                }
            });
        }
    }

    /** Stops relaying fixes; a pending first fix is dropped. */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        if (started) {
            started = false;
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(relay);
            }
        }
    }

    /** Stops and forgets the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliverFix(Location fix) {
        AMapLocationListener l = listener;
        if (!started || l == null || fix == null) {
            return;
        }
        // The fix keeps the raw coordinates of Android's LocationManager, whereas AMap's real
        // client reports coordinates in the GCJ-02 system used for maps of mainland China.
        AMapLocation location = new AMapLocation(fix);
        location.setErrorCode(0);
        location.setErrorInfo("success");
        fillAddress(location);
        l.onLocationChanged(location);
    }

    private void deliverFailure(final int code, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener l = listener;
                if (l != null) {
                    AMapLocation failed = new AMapLocation("lbs");
                    failed.setErrorCode(code);
                    failed.setErrorInfo(info);
                    l.onLocationChanged(failed);
                }
            }
        });
    }

    /** Address fields from the platform geocoder where it answers, the rest from the places file. */
    private void fillAddress(AMapLocation location) {
        // The address comes from the platform geocoder and the places file here; AMap's real
        // client gets its address fields from AMap's own location service.
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        Address found = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
                if (list != null && !list.isEmpty()) {
                    found = list.get(0);
                }
            } catch (Exception e) {
                found = null;
            }
        }
        if (found != null) {
            location.setCity(found.getLocality() != null ? found.getLocality() : found.getSubAdminArea());
            location.setDistrict(found.getSubLocality());
            location.setAddress(found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : "");
        }
        PlacesFile.City city = location.getCity().length() > 0
                ? PlacesFile.findCity(location.getCity())
                : PlacesFile.cityAt(lat, lng);
        if (city == null) {
            return;
        }
        if (location.getCity().length() == 0) {
            location.setCity(city.name);
        }
        location.setCityCode(city.citycode);
        PlacesFile.Place place = PlacesFile.nearestPlace(lat, lng, 3000);
        if (place == null || place.city != city) {
            return;
        }
        if (location.getDistrict().length() == 0) {
            location.setDistrict(place.district);
        }
        if (location.getAddress().length() == 0) {
            String province = city.province.equals(city.name) ? "" : city.province;
            location.setAddress(province + city.name + location.getDistrict() + place.address + "靠近" + place.name);
        }
    }
}
