/*
 * Carries a tag naming the event and an untyped payload; getPosition reads that payload as a list
 * index, or 0.
 */
package net.sourceforge.selsabex.eventbus.events;

/**
 * An EventBus event: a tag and its data.
 */
public class EventAction {

    private final Object data;
    private final String messageTag;

    public EventAction(Object data, String messageTag) {
        this.data = data;
        this.messageTag = messageTag;
    }

    public String getMessageTag() {
        return messageTag;
    }

    public int getPosition() {
        return data instanceof Integer ? (Integer) data : 0;
    }
}
