// Stand-in for the Hyphenate chat SDK's EMOptions (SDK not served): the SDK settings the app sets.
// The in-memory chat has no attachments, so these are not kept.
package com.hyphenate.chat;

public class EMOptions {

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }
}
