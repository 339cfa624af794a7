/*
 * One row of the user's order list, covering both venue and coach orders; orderType tells them
 * apart, and UserOrderResponse wraps the rows.
 */
package net.sourceforge.jalvovia.model;

import java.util.List;

public class UserOrderItem {

    public String sAddress;
    public String oSTime;
    /**
     * oStatus is an int code, while times and prices stay Strings.
     */
    public int oStatus;
    public String vId;
    public String cId;
    public String oETime;
    public String cUName;
    public String cBg;
    public String gCount;
    public String vAddress;
    public String vBg;
    public String oTPrice;
    public String oId;
    public String vName;
    public String cQualification;
    /**
     * 1 场馆 2 教练
     */
    public int orderType;

    public static class UserOrderResponse {
        public List<UserOrderItem> data;
    }
}
