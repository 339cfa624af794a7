/*
 * Holds one like-record entry, a like count and a like time, both kept as plain strings.
 */
package net.sourceforge.UI.model;

public class StarDetailItem {
    public StarDetailItem(String starNum, String time) {
        this.starNum = starNum;
        this.time = time;
    }

    public String starNum;  //点赞人数
    public String time;  //点赞时间

}
