/*
 * Field set for editing a coach profile; coachGender is an int, and coachImage holds several image
 * entries as Strings.
 */
package net.sourceforge.jalvovia.model;

import java.util.List;

public class CoachModifyModel {

    public String coachId;
    public String coachDesc;
    public int coachGender;
    public List<String> coachImage;
    public String coachPhone;
    public String coachServerArea;
    public String coachUserName;
    public String coachType;
    public String coachBirthday;
}
