// Stand-in for AMap's AMapLocation (the location client is a device): an android Location with
// AMap's error code (0 on a fix) and the address fields of the place it lies in. Unknown fields
// are empty strings.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode = 0;
    private String errorInfo = "success";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String address = "";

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = text(address);
    }
}
