// Stand-in for Matisse's Filter (library not served): a rule the picker applies to an image when the
// user ticks it. A subclass returns null to allow the image, or a message (shown as a toast) to refuse it.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;

public abstract class Filter {
    public static final int K = 1024;

    /**
     * @param mimeType the image's type (from its file extension)
     * @param size     file size in bytes
     * @param width    image width in pixels (0 when unknown)
     * @param height   image height in pixels (0 when unknown)
     * @return null when the image may be chosen, else the reason it may not
     */
    public abstract String filter(Context context, String path, MimeType mimeType, long size, int width, int height);
}
