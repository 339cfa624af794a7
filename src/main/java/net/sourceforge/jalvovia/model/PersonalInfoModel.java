/*
 * Profile page data: a UserInfo plus news items that carry only an image URL.
 */
package net.sourceforge.jalvovia.model;

import java.util.List;

public class PersonalInfoModel {

    public UserInfo userinfo;
    public List<NewsItem> newlist;

    public static class NewsItem {

        public String imageUrl;
    }
}
