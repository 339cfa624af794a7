// Stand-in for the Hyphenate chat SDK's EMMessage (SDK not served, its chat server can't be had):
// a text message between two user ids, stamped with its send time in epoch milliseconds.
package com.hyphenate.chat;

public class EMMessage {

    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private EMMessageBody body;

    /** A text message from the logged-in user (null when nobody is logged in) to {@code to}. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public String getFrom() {
        return from;
    }

    /** Sets the sender, e.g. to deliver a message from another user to the logged-in one. */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
