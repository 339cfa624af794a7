// Stand-in for Umeng share's UMImage (SDK not served): a share image given as a drawable
// resource, a local file or a URL. Only kept: the stand-in's share sends nothing anywhere.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private final int resId;
    private final File file;
    private final String url;

    public UMImage(Context context, int resId) {
        this(resId, null, null);
    }

    public UMImage(Context context, File file) {
        this(0, file, null);
    }

    public UMImage(Context context, String url) {
        this(0, null, url);
    }

    private UMImage(int resId, File file, String url) {
        this.resId = resId;
        this.file = file;
        this.url = url;
    }
}
