/*
 * Banner entry backed by a local image resource id; getXBannerUrl hands that Integer to the banner
 * library as the image source instead of a URL.
 */
package net.sourceforge.jalvovia.model;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class HomeBannerModel extends SimpleBannerInfo {

    private Integer imgRes;

    public HomeBannerModel(Integer imgRes) {
        this.imgRes = imgRes;
    }

    public Integer getImgRes() {
        return imgRes;
    }

    public void setImgRes(Integer imgRes) {
        this.imgRes = imgRes;
    }

    @Override
    public Object getXBannerUrl() {
        return imgRes;
    }
}
