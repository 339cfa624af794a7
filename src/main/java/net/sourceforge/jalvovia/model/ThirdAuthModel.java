/*
 * Serializable profile from a third-party login: nickname, image URL, type, gender and openId.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

public class ThirdAuthModel implements Serializable {

    public String nickname;
    public String imgurl;
    public String type;
    public String gender;
    public String openId;
}
