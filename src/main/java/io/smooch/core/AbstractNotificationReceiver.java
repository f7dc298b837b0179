package io.smooch.core;

import android.content.Context;

/**
 * Receives each incoming message; the library's caller delivers messages through onNotification.
 */
public abstract class AbstractNotificationReceiver {

    /**
     * The abstract receiver holds no Context, so each call supplies one.
     */
    public abstract void onNotification(Context context, Message message);
}
