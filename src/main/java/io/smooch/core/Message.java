/*
 * Holds one received message's text, sender name, avatar URL, date and actions in final fields set
 * once by the constructor, and returns each from its getter as it was given.
 */
package io.smooch.core;

import java.util.Date;
import java.util.List;

/**
 * A message received in the conversation: its text, sender and actions.
 */
public class Message {
    private final String text;
    private final String name;
    private final String avatarUrl;
    private final Date date;
    private final List<MessageAction> messageActions;

    /**
     * Nothing here checks for null; the notification tests pass messages with a null name, avatar
     * URL, date or text.
     */
    public Message(String text, String name, String avatarUrl, Date date, List<MessageAction> messageActions) {
        this.text = text;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.date = date;
        this.messageActions = messageActions;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Date getDate() {
        return date;
    }

    public List<MessageAction> getMessageActions() {
        return messageActions;
    }
}
