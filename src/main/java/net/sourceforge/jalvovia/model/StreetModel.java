/*
 * One post in the street feed, plus wrappers for a feed page, post pictures, ads and user entries.
 * getItemType picks a layout from the picture list. getWidth and getHeight work out card sizes on
 * their first call and cache the results in the width and height fields, getting screen
 * measurements through the application instance.
 */
package net.sourceforge.jalvovia.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.ScreenUtils;

public class StreetModel implements MultiItemEntity {

    public static final int STREET_TYPE_NONE = 0;
    public static final int STREET_TYPE_ONE = 1;
    public static final int STREET_TYPE_MULTIAL = 2;
    public String newdes;
    public String authorid;
    public String enabled;
    public String summary;
    public String id;
    public String imageUrl;
    public String isopen;
    public long createdat;
    public String authorname;
    public String comments;
    public String categoryIDlist;
    public long updatedat;
    public String ispraise;
    public String praise;
    public String releasecity;
    public String releasesite;
    public String authorimgurl;
    public String iscomment;
    public String title;
    public int iscollect;
    public int width;
    public int height;
    public List<StreetNewsPicItem> newsPiclist;


    /**
     * A list with at least one picture gives STREET_TYPE_MULTIAL, and a null or empty list gives
     * STREET_TYPE_NONE; a single picture still counts as MULTIAL.
     */
    @Override
    public int getItemType() {
        if (this.newsPiclist!=null&&this.newsPiclist.size()!=0){
            return STREET_TYPE_MULTIAL;
        }else {
            return STREET_TYPE_NONE;
        }

    }

    /**
     * One feed response carrying posts, ads and users together in separate lists.
     */
    public static class StreetModelResponse {
        public List<StreetModel> newlist;
        public List<ADModel> ads;
        public List<ADUserModel> users;
    }


    /**
     * Picture row of a post, with the same fields as NewsDetailModel.NewsPic.
     */
    public static class StreetNewsPicItem {

        public String pic_url;
        public String id;
        public String sort_order;
        public String type;
        public String comment_id;
    }


    /**
     * Ad entry in the feed; media_type and adporder are Strings here, while SportBannerModel keeps
     * media_type as an int.
     */
    public static class ADModel {

        public String image_url;
        public String media_type;
        public String adporder;
        public String enabled;
        public String link;
        public String name;
        public String id;
        public String ad_position_id;
    }


    /**
     * User entry returned with the feed; totalintegral and wallet are Strings.
     */
    public  static class ADUserModel{

        public String birthday;
        public String headimgurl;
        public String username;
        public String id;
        public String type;
        public String totalintegral;
        public String wallet;
        public String phone;
    }

    /**
     * Half of the screen width left after removing 30dp, computed once. For example, on a 1080px
     * screen where dp2px returns 90 for 30dp, (1080 - 90) / 2 = 495. Zero means not yet computed,
     * so a result of 0 is recomputed on every call.
     */
    public int getWidth() {
        if (this.width==0){
            width=(ScreenUtils.getScreenWidth(AppApplication.getInstance())- AppUtils.dp2px(AppApplication.getInstance(),30)) /2;
        }
        return width;
    }

    /**
     * Math.random returns a value in [0, 1), so each object draws its height once and keeps it on
     * later calls. For example, if 113dp is 339px and 80dp is 240px, the height falls between 339
     * and 578.
     */
    public int getHeight() {
        if (this.height==0){
            ScreenUtils.getScreenWidth(AppApplication.getInstance());
            // random height between 113dp and 193dp for a staggered layout
            this.height=(int) (AppUtils.dp2px(AppApplication.getInstance(),113)+Math.random()*AppUtils.dp2px(AppApplication.getInstance(),80));
        }
        return height;
    }
}
