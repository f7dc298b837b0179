/*
 * Robolectric tests that drive NotificationReceiver.onNotification with messages and check what
 * the shadow notification manager holds under the configured tag and id. After each call,
 * finishLoads waits for the queued avatar loads and then runs the main-thread work they posted, so
 * the notification exists before it is read. Each test starts with a ConversationActivity that has
 * been shown and then paused, which leaves the static pending count at zero and the conversation
 * off screen. The tests cover the notification's content and fallbacks, replacement by later
 * messages, the message count, and suppression while the conversation is on screen.
 */
package io.smooch.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import io.smooch.core.Message;
import io.smooch.core.MessageAction;
import io.smooch.ui.ConversationActivity;
import io.smooch.ui.R;

/**
 * Native graphics mode makes the avatar pixels read with getPixel come from real drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationReceiver receiver = new NotificationReceiver();
    /**
     * The shadow records each posted notification so that posted() can look it up by tag and id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * setup() runs the fragment through onResume, which sets running and zeroes the count, and
     * pause() then clears running, so the tests' messages are notified.
     */
    @Before
    public void showConversationOnce() {
        // The pending count is static; showing the conversation starts it again for each test.
        Robolectric.buildActivity(ConversationActivity.class).setup().pause();
    }

    @Test
    public void postsTheMessageAsOneNotificationThatTheNextReplaces() throws Exception {
        // A fixed date lets the notification's when field be compared exactly.
        Date date = new Date(1500000000000L);
        receiver.onNotification(context, message("Hello", date));
        finishLoads();

        Notification notification = posted();
        assertEquals("Ann", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Hello", text(notification, Notification.EXTRA_TEXT));
        Bitmap avatar = largeIcon(notification);
        // With no avatar URL the large icon is still clipped to a circle, so its corner is
        // transparent while its centre holds the asserted colour.
        assertEquals(Color.TRANSPARENT, avatar.getPixel(0, 0));
        assertEquals(Color.rgb(0x5B, 0x6E, 0xA8), avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
        assertEquals(R.drawable.smooch_ic_notification, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(Notification.PRIORITY_HIGH, notification.priority);
        assertEquals(date.getTime(), notification.when);
        // The first message after the conversation was shown carries number 0, and the second
        // below carries 2, so a count appears only from the second message on.
        assertEquals(0, notification.number);
        assertEquals(ConversationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        receiver.onNotification(context, message("Again", date));
        finishLoads();

        // The second post uses the same tag and id, so it replaces the first instead of adding
        // another.
        assertEquals(1, notifications.size());
        assertEquals("Again", text(posted(), Notification.EXTRA_TEXT));
        assertEquals(2, posted().number);
    }

    @Test
    public void fallsBackToTheFirstActionAndTheAppNameAndLoadsTheAvatarUrl() throws Exception {
        // The avatar served is the 24 by 24 white notification icon.
        String url = new File("src/main/res/drawable/smooch_ic_notification.png").toURI().toString();
        // A blank text of one space is treated like no text, so the first action's label is shown,
        // and the null name makes the title fall back to the app label.
        receiver.onNotification(context, new Message(" ", null, url, null,
                Arrays.asList(new MessageAction("Yes"), new MessageAction("No"))));
        finishLoads();

        Notification notification = posted();
        assertEquals("Yes", text(notification, Notification.EXTRA_TEXT));
        assertEquals(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString(),
                text(notification, Notification.EXTRA_TITLE));
        Bitmap avatar = largeIcon(notification);
        // The loaded avatar keeps the file's 24 pixel width, and the circle covers its centre
        // pixel (12, 12).
        assertEquals(24, avatar.getWidth());
        assertEquals(Color.WHITE, avatar.getPixel(12, 12));

        // A null text also falls back to the first action, here the only one.
        receiver.onNotification(context, new Message(null, "Ann", null, null,
                Collections.singletonList(new MessageAction("No"))));
        finishLoads();
        assertEquals("No", text(posted(), Notification.EXTRA_TEXT));
    }

    @Test
    public void postsNothingWhileTheConversationShowsAndCountsAgainAfter() throws Exception {
        receiver.onNotification(context, message("First", null));
        finishLoads();

        // setup() resumes the fragment, so isRunning is true and the next message posts nothing.
        ActivityController<ConversationActivity> conversation = Robolectric.buildActivity(ConversationActivity.class).setup();
        receiver.onNotification(context, message("Seen", null));
        finishLoads();
        // The notification still shows "First", so the message that arrived while the conversation
        // was on screen was not posted.
        assertEquals("First", text(posted(), Notification.EXTRA_TEXT));

        // Pausing clears running; onResume had zeroed the count, so "Later" is the first message
        // since the conversation was shown and carries number 0.
        conversation.pause();
        receiver.onNotification(context, message("Later", null));
        finishLoads();
        assertEquals("Later", text(posted(), Notification.EXTRA_TEXT));
        assertEquals(0, posted().number);
    }

    /**
     * Sender "Ann", with no avatar URL and no actions.
     */
    private static Message message(String text, Date date) {
        return new Message(text, "Ann", null, date, Collections.<MessageAction>emptyList());
    }

    private static String text(Notification notification, String extra) {
        return notification.extras.getCharSequence(extra).toString();
    }

    /**
     * Uses the same tag string and id integer resources that the receiver posts with.
     */
    private Notification posted() {
        return notifications.getNotification(context.getString(R.string.Smooch_settings_notificationTag),
                context.getResources().getInteger(R.integer.Smooch_settings_notificationId));
    }

    private Bitmap largeIcon(Notification notification) {
        // The large icon is an Icon; loading it as a drawable gives a BitmapDrawable whose bitmap
        // can be read.
        return ((BitmapDrawable) notification.getLargeIcon().loadDrawable(context)).getBitmap();
    }

    /** Waits for the avatar loads queued so far, then runs what they posted to the main thread. */
    private static void finishLoads() throws Exception {
        // SERIAL_EXECUTOR runs its tasks one at a time in the order they were queued, so this
        // empty task finishes only after every avatar load queued before it.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        // Waits at most 10 seconds and throws TimeoutException if the loads take longer.
        queued.get(10, TimeUnit.SECONDS);
        // Runs the onPostExecute callbacks that the loads posted to the main looper, which is
        // where the notification gets posted.
        ShadowLooper.idleMainLooper();
    }
}
