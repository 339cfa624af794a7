// Stand-in for the Hyphenate chat SDK's EMConversation (SDK not served, its chat server can't be
// had): one user's messages with one peer, kept in memory in time order, with an unread count.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String peerId;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unread;

    EMConversation(String peerId) {
        this.peerId = peerId;
    }

    /** The other user's id. */
    public String conversationId() {
        return peerId;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    /** Inserts by message time (after any message with the same time). */
    synchronized void append(EMMessage message, boolean isUnread) {
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
        if (isUnread) {
            unread++;
        }
    }
}
