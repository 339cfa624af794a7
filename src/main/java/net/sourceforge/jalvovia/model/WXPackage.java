/*
 * Serializable payment request parameters, with a fixed serialVersionUID so serialized forms stay
 * compatible across builds.
 */
package net.sourceforge.jalvovia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXPackage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String noncestr;

    /**
     * package is a Java keyword, so Gson maps the JSON key package onto p_package.
     */
    @SerializedName("package")
    public String p_package;

    public String partnerid;

    public String prepayid;

    public String timestamp;

    public String sign;

    public String orderid;

    public String appid;

    public String sign_method;

    public String venueName;

    public String venueId;

    public String coupinCode;

}
