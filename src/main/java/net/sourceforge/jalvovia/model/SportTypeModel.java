/*
 * Sport category entry; getXBannerUrl gives the banner library typeimgurl, and isChecked is a
 * local flag that starts false.
 */
package net.sourceforge.jalvovia.model;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class SportTypeModel extends SimpleBannerInfo {

    public boolean isChecked;


    public String id;
    public String typeimgurl;
    public String typestate;
    public String typename;
    public String typecheckimgurl;
    public long typecreatetime;


    @Override
    public Object getXBannerUrl() {
        return typeimgurl;
    }
}
