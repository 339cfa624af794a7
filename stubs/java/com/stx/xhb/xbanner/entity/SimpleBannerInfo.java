// Stand-in for XBanner's SimpleBannerInfo (library not served): base class of a banner page's
// model; getXBannerUrl() names the page's image (a URL string or a drawable id).
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
