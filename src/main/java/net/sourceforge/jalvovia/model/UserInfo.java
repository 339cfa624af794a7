/*
 * Serializable user profile covering identity, audit states, points, wallet and social counts,
 * plus a nested sports summary.
 */
package net.sourceforge.jalvovia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String safetyscore;
    public int coachAuditStatus;
    public String headimgurl;
    public String nickname;
    public String phone;
    public int gender;
    public int venueAuditStatus;
    public String cardno;
    public String autograph;
    public String becollectnum;
    public int isVenue;
    public int cardtype;
    public String takemoneypwd;
    public String region_id;
    public String dynamicNum;
    public String starsNum;
    /**
     * Gson reads the JSON key user_id into userId.
     */
    @SerializedName("user_id")
    public String userId;
    public String username;
    public String followNum;
    public int iscollect;
    public String iscollectnum;
    public String firstArea;
    public int totalintegral;
    public String authorimgurl;
    public String wallet;
    public String type;
    public String address;
    public int safeposition;
    public String secondArea;
    /**
     * integral, useintegral and totalintegral are ints, while wallet and social counts such as
     * fansNum stay Strings.
     */
    public int integral;
    public int useintegral;
    public String fansNum;
    public int ispwd;
    public String linkmenphone;
    public int isBindBank;
    public int isCoach;
    public SportsRecord sportsRecord;
    public String birthday;


    /**
     * SportsRecord is an inner, non-static class, so creating one with new needs an enclosing
     * UserInfo; count, kcal, min and km are all Strings.
     */
    public class SportsRecord implements Serializable {

        public String count;
        public String kcal;
        public String min;
        public String km;
    }
}
