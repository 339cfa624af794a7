/*
 * One follow relation row as read from data, plus a wrapper whose data field holds a list of such
 * rows.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;
import java.util.List;

public class FollowListForUserModel implements Serializable {

    public String name;
    public String is_attention;
    public String add_time;
    public String touserimageUrl;
    public String touserphone;
    public String type_id;
    public String user_id;
    public String touser_id;
    public String id;
    public String tousername;
    public String touserautograph;
    /**
     * is_collect is an int while is_attention is a String, so the two flags need different checks.
     */
    public int is_collect;
    public FollowListForUserModelResponse followListForUserModelResponse;

    public static class FollowListForUserModelResponse {
        public List<FollowListForUserModel> data;
    }
}
