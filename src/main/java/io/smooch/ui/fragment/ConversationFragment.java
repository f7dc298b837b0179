package io.smooch.ui.fragment;

import android.app.Fragment;

/**
 * The conversation shown in ConversationActivity. It tells NotificationReceiver whether the
 * conversation is on screen, and counts the notifications posted since it was last shown.
 */
public class ConversationFragment extends Fragment {
    /**
     * These are static so NotificationReceiver can read them without an instance. Every instance
     * shares them, and a new process starts them at false and 0.
     */
    private static boolean running;
    private static int pendingNotifications;

    public static boolean isRunning() {
        return running;
    }

    /**
     * Returns the count after adding one.
     */
    public static int incrementPendingNotifications() {
        return ++pendingNotifications;
    }

    @Override
    public void onResume() {
        super.onResume();

        running = true;
        // The user sees the conversation now, so the count starts again.
        pendingNotifications = 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the running flag clears here; the count keeps growing until the next resume.
        running = false;
    }
}
