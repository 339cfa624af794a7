/*
 * One conversation entry: sender details, the latest content, a long messageTime and an unread
 * count.
 */
package net.sourceforge.jalvovia.model;

public class UserMessageModel {

    public String imgurl;
    public String username;
    public String phone;
    public String content;
    public long messageTime;
    public int unReadMessage;

}
