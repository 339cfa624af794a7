/*
 * User search hit with avatar, nickname and signature; iscollect is an int, and
 * SearchUserModelData wraps the list of hits.
 */
package net.sourceforge.jalvovia.model;

import java.util.List;

public class SearchUserModel {

    public String userheadimgurl;
    public String userid;
    public String usernickname;
    public int iscollect;
    public String userautograth;

    public static class SearchUserModelData{
        public List<SearchUserModel> data;
    }


}
