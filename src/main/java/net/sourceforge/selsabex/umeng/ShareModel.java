/*
 * Holds one share-picker entry: the platform's icon resource id, its display name and the
 * SHARE_MEDIA key reported when it is tapped.
 */
package net.sourceforge.selsabex.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareModel {

    /**
     * 分享平台icon
     */
    public int share_img;

    /**
     * 分享平台名称
     */
    public String share_name;

    /**
     * 分享平台标识
     */
    public SHARE_MEDIA share_key;

}
