/*
 * Sports ad banner entry that serves image_url to the banner library through getXBannerUrl.
 */
package net.sourceforge.jalvovia.model;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;

public class SportBannerModel extends SimpleBannerInfo implements Serializable {

    public String image_url;
    public long end_time;
    public String id;
    public String link;
    public String name;
    public String content;
    public String sortOrder;
    public String enabled;
    public String adporder;
    public int media_type;


    /**
     * Only image_url is set here; every other field keeps its default of null, 0 or 0L.
     */
    public SportBannerModel(String url) {
        this.image_url = url;
    }

    @Override
    public Object getXBannerUrl() {
        return image_url;
    }

}
