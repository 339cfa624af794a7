// Stand-in for AMap's AMapLocation (the location client is a device): an android Location with
// AMap's error code (0 on a fix) and the address fields of the place it lies in. Unknown fields
// are empty strings.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode = 0;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private String street = "";
    private String poiName = "";
    private String aoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** A copy of the position, time, speed, bearing and accuracy of the given location. */
    public AMapLocation(Location location) {
        super(location);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** 0 for a fix; otherwise the reason it failed (12: no location permission, 13: no location provider). */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = text(errorInfo);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = text(province);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = text(city);
    }

    /** The city's telephone area code, e.g. 010 for 北京市. */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = text(cityCode);
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = text(district);
    }

    /** The area code of the district, or of the city when the district is unknown. */
    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = text(adCode);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = text(address);
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = text(street);
    }

    /** The nearest named place. */
    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = text(poiName);
    }

    /** The named place the position lies in. */
    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = text(aoiName);
    }
}
