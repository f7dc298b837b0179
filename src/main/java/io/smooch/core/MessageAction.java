package io.smooch.core;

/**
 * An action offered with a message, shown as a button labelled with its text.
 */
public class MessageAction {
    private final String text;

    /**
     * This text labels the button and also stands in for a blank message text in the notification.
     */
    public MessageAction(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
