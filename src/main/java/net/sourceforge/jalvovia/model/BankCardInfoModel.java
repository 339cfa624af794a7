/*
 * Bank card display entry, plus a wrapper whose newlist field carries a list of these entries.
 */
package net.sourceforge.jalvovia.model;

import java.util.List;

public class BankCardInfoModel {

    public String bankname;
    public String bankcard;
    public String imageUrl;

    public static class BankCardInfoModelResponse {
        public List<BankCardInfoModel> newlist;
    }
}
