/*
 * Plain public-field holder for one balance record; createdat is a long, while updatedat and money
 * stay Strings, so callers must parse them.
 */
package net.sourceforge.jalvovia.model;

public class BalanceItemModel {

    public String id;
    public String userid;
    public String name;
    public String desc;
    public String accountcode;
    public String bankname;
    public String money;
    public String orgcode;
    public String orgtype;
    public String phone;
    public String status;
    public String updatedat;
    public long createdat;
    //1 收入 2 提现
    public int type;
}
