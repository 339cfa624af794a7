/*
 * Order detail grouped into order, venue and coach sections, each a nested type of its own.
 */
package net.sourceforge.jalvovia.model;

public class OrderDetailModel {

    public OrderInfo order;
    public VenueInfo venue;
    public CoachInfo coach;

    public static class OrderInfo {
        public String orderPrice;
        public String orderPayTime;
        public String orderStartTime;
        public String orderRefundTime;
        public String orderEffectiveDate;
        /**
         * orderStatus is an int code, while all of the order's times and prices stay Strings.
         */
        public int orderStatus;
        public String orderEndTime;
        public String orderId;
        public String orderAddress;
        public String goodsCount;
        public String orderNo;
        public String orderDate;
        public String orderContactInformation;
    }

    /**
     * Venue section in which every field, distance and price included, is a String.
     */
    public static class VenueInfo {
        public String vDistance;
        public String vName;
        public String vPhone;
        public String vImg;
        public String vPrice;
        public String vId;
        public String vCouponCode;
        public String vCount;
        public String vAddress;
        public String vTime;
    }

    public static class CoachInfo {
        /**
         * cETime and cSTime are longs, unlike the String times of OrderInfo; cStatus is an int.
         */
        public long cETime;
        public String cAddress;
        public long cSTime;
        public int cStatus;
        public String cImg;
        public String cCount;
        public String cPrice;
        public String cId;
        public String cName;
        public String cPhone;
    }
}
