// Stand-in for Umeng share's UMImage (SDK not served): a share image given as a drawable
// resource, a local file or a URL. Not kept: the stand-in's share sends nothing anywhere.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, String url) {
    }
}
