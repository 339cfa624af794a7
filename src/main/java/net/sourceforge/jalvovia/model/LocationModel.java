/*
 * Serializable position: coordinates as doubles, plus address, city, city code and district as
 * text.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

public class LocationModel implements Serializable {
    public double longitude;
    public double latitude;
    public String address;
    public String city;
    public String cityCode;
    public String district;


}
