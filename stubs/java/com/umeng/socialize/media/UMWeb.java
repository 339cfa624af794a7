// Stand-in for Umeng share's UMWeb (SDK not served): a web link card (URL, title, thumbnail,
// description). Not kept: the stand-in's share sends nothing anywhere.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
