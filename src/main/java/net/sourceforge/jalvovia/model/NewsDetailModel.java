/*
 * Detail of one news post: its main record, its attached pictures and its comments, each held in
 * its own nested type.
 */
package net.sourceforge.jalvovia.model;

import java.util.List;

public class NewsDetailModel {

    public NewsInfo newsinfo;
    public List<NewsPic> newsPiclist;
    public List<Comment> comments;

    public static class NewsInfo {
        public String newdes;
        public String enabled;
        /**
         * iscomment, ispraise and praise are ints here, while the post's comments count and
         * timestamps stay Strings.
         */
        public int iscomment;
        public String summary;
        public String id;
        public String isopen;
        public String imageUrl;
        public String createdat;
        public int ispraise;
        public String authorid;
        public String authorname;
        public String comments;
        public String updatedat;
        public int praise;
        public String releasecity;
        public String releasesite;
        public String authorimgurl;
        public String title;
    }


    /**
     * Picture row; sort_order is a String, so numeric ordering needs parsing first.
     */
    public static class NewsPic {

        public String pic_url;
        public String id;
        public String sort_order;
        public String type;
        public String comment_id;
    }


    /**
     * One comment with the author's name, picture and content; scroe is kept as a String.
     */
    public static class Comment {

        public String id;
        public String user_id;
        public String value_id;
        public String user_info;
        public String add_time;
        public String type_id;
        public String userpic;
        public String username;
        public String status;
        public String content;
        public String scroe;
    }
}
