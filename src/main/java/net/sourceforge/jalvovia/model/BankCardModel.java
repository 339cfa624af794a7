/*
 * Serializable holder for one bound bank card, so it can pass through Java serialization; every
 * field is a String.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

public class BankCardModel implements Serializable {

    public String id;
    public String orgtype;
    public String userid;
    public String bankname;
    public String accountcode;
    public String orgcode;
    public String name;
    public String updatedat;
    public String createdat;
}
