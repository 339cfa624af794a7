// Stand-in for the Hyphenate chat SDK's EMOptions (SDK not served): the SDK settings the app sets.
// The in-memory chat has no attachments, so these are only kept.
package com.hyphenate.chat;

public class EMOptions {

    private boolean autoTransferMessageAttachments = true;
    private boolean autoDownloadThumbnail = true;

    public void setAutoTransferMessageAttachments(boolean value) {
        autoTransferMessageAttachments = value;
    }

    public void setAutoDownloadThumbnail(boolean value) {
        autoDownloadThumbnail = value;
    }
}
