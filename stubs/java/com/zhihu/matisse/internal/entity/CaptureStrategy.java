// Stand-in for Matisse's CaptureStrategy (library not served): where a photo taken from the picker is
// stored (public Pictures or the app's own Pictures folder, in `directory`) and the FileProvider
// authority that hands the file to the camera.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
