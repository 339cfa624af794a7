// Stand-in for the Hyphenate chat SDK's EMChatManager (SDK not served, its chat server can't be
// had): an in-memory chat store. Every user has conversations keyed by the peer's id; a sent
// message lands, read, in the sender's conversation with the receiver and, unread, in the
// receiver's conversation with the sender. The calls answer for the logged-in user.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    // owner id -> (peer id -> conversation); each inner map is synchronized on itself, so callers
    // may lock it while iterating
    private final Map<String, Map<String, EMConversation>> store =
            new HashMap<String, Map<String, EMConversation>>();

    EMChatManager() {
    }

    /**
     * The logged-in user's conversations keyed by peer id (the live map: lock it while iterating).
     * An empty map when nobody is logged in.
     */
    public Map<String, EMConversation> getAllConversations() {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
        }
        return conversationsOf(me);
    }

    /** The logged-in user's conversation with {@code peerId}, or null when there is none yet. */
    public EMConversation getConversation(String peerId) {
        return getAllConversations().get(peerId);
    }

    /**
     * Delivers a message from its sender to its receiver. Throws IllegalStateException when the
     * message has no sender (nobody was logged in when it was made) or no receiver.
     */
    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        String to = message.getTo();
        if (from == null || from.isEmpty()) {
            throw new IllegalStateException("not logged in to the chat server");
        }
        if (to == null || to.isEmpty()) {
            throw new IllegalStateException("message has no receiver");
        }
        conversation(from, to).append(message, false);
        if (!from.equals(to)) {
            conversation(to, from).append(message, true);
        }
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> map = conversationsOf(owner);
        synchronized (map) {
            EMConversation conversation = map.get(peer);
            if (conversation == null) {
                conversation = new EMConversation(peer);
                map.put(peer, conversation);
            }
            return conversation;
        }
    }

    private synchronized Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> map = store.get(owner);
        if (map == null) {
            map = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            store.put(owner, map);
        }
        return map;
    }

    synchronized void clear() {
        store.clear();
    }
}
