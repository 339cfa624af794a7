/*
 * Keeps the user's current location as one process-wide LocationModel, cached in memory and saved
 * to preferences under KEY_USER_LOCATION. init starts a high-accuracy AMap client. Its listener
 * turns each fix that has a city code into a new model and stores it through updateLocation.
 * reLocationCity instead geocodes a typed city name and overwrites the stored coordinates and
 * city. Readers go through getUserLocation, which loads the saved copy on first use, and the
 * string getters return empty or zero text while nothing is stored. Whichever source calls
 * updateLocation last wins.
 */
package net.sourceforge.dramenia;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.jalvovia.model.LocationModel;
import net.sourceforge.utils.PreferenceHelper;

public class LocationManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final LocationManager ourInstance = new LocationManager();
    /**
     * Null until a fix, a geocode result or getUserLocation fills it. The getters below read this
     * field directly once getUserLocation has returned non-null.
     */
    private LocationModel mLocationModel;

    public static LocationManager getInstance() {
        return ourInstance;
    }

    public AMapLocationClient mLocationClient = null;//定位

    private LocationManager() {
    }

    /**
     * Reads preferences only while the cache is null. If nothing was saved, the cache stays null
     * and the next call reads the disk again.
     */
    public LocationModel getUserLocation() {
        if (mLocationModel == null) {
            mLocationModel = PreferenceHelper.getInstance().getObject("KEY_USER_LOCATION", LocationModel.class);
        }
        return mLocationModel;
    }

    /**
     * Writes memory and preferences together, so after a restart getUserLocation restores this
     * value.
     */
    public void updateLocation(LocationModel locationModel) {
        mLocationModel = locationModel;
        PreferenceHelper.getInstance().setObject("KEY_USER_LOCATION", locationModel);
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Fixes without a city code are ignored and leave the previous location in place.
            if (amapLocation != null && !TextUtils.isEmpty(amapLocation.getCityCode())) {
                // A fresh model is built for each fix rather than merged into the old one, so
                // values set earlier by reLocationCity are replaced on the next accepted fix.
                LocationModel locationModel = new LocationModel();
                locationModel.latitude = amapLocation.getLatitude();
                locationModel.longitude = amapLocation.getLongitude();
                locationModel.city = amapLocation.getCity();
                locationModel.cityCode = amapLocation.getCityCode();
                locationModel.address = amapLocation.getAddress();
                locationModel.district = amapLocation.getDistrict();
                updateLocation(locationModel);
            }
        }
    };

    /**
     * Each call builds a new client and replaces the field. With a 1000 ms interval, every
     * accepted fix goes through updateLocation and so through preferences.
     */
    public void init() {
        mLocationClient = new AMapLocationClient(AppApplication.getInstance());
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(1000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public String getCityCode() {
        if (getUserLocation() == null) {
            return "";
        }
        return mLocationModel.cityCode;
    }

    public String getDistinct() {
        if (getUserLocation() == null) {
            return "";
        }
        // Joins city and district with no separator, so city "A" and district "B" give "AB". A
        // null part appears as the text null.
        return mLocationModel.city + mLocationModel.district;
    }

    /**
     * Returns at once. The result changes the stored model only later, inside onGeocodeSearched,
     * and only if a location is already stored.
     */
    public void reLocationCity(final String cityName) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(AppApplication.getInstance());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // 1000 is the AMap success code
                if (rCode == AMapException.CODE_AMAP_SUCCESS && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0) {
                    // Only the first match is used. Its adcode becomes cityCode, while address and
                    // district keep their earlier values.
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    double latitude = address.getLatLonPoint().getLatitude();
                    double longitude = address.getLatLonPoint().getLongitude();
                    String adCode = address.getAdcode();
                    LocationModel locationModel = getUserLocation();
                    if (locationModel != null) {
                        locationModel.latitude = latitude;
                        locationModel.longitude = longitude;
                        locationModel.city = cityName;
                        locationModel.cityCode = adCode;
                        updateLocation(locationModel);
                    }
                }
            }
        });
        // cityName must be non-null, because trim is called on it before the query is sent.
        GeocodeQuery query = new GeocodeQuery(cityName.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    public String getLat() {
        if (getUserLocation() == null) {
            // Returns the text "0" rather than an empty string when no location is stored, so
            // callers still get a number they can parse.
            return "0";
        }
        return String.valueOf(mLocationModel.latitude);
    }

    public String getLont() {
        if (getUserLocation() == null) {
            return "0";
        }
        return String.valueOf(mLocationModel.longitude);
    }
}
