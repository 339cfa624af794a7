/*
 * Callback that reports upload progress as current and total counts, then either a network URL on
 * success or an error message on failure.
 */
package net.sourceforge.evberex;

public interface UploadListener {
    void onProgress(long currentIndex, long totalCount);
    void onUploadSuccess(String netUrl);
    void onUploadFailed(String error);
}
