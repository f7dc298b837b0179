/*
 * Shows a system notification for an incoming message, but only while the conversation screen is
 * not running. onNotification passes the sender's avatar URL to AsyncImageLoader. Its visit step
 * turns the loaded image, or a bundled default avatar, into a rounded bitmap. Its postVisit step
 * then hands that bitmap to buildNotification, which fills a NotificationCompat builder and posts
 * the result. The pending-notification count is kept in ConversationFragment and is incremented on
 * each buildNotification call.
 */
package io.smooch.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import io.smooch.core.AbstractNotificationReceiver;
import io.smooch.core.Message;
import io.smooch.core.MessageAction;
import io.smooch.ui.ConversationActivity;
import io.smooch.ui.R;
import io.smooch.ui.fragment.ConversationFragment;
import io.smooch.ui.utils.ApplicationInfo;
import io.smooch.ui.utils.AsyncImageLoader;
import io.smooch.ui.utils.BitmapUtils;

public class NotificationReceiver extends AbstractNotificationReceiver {

    @Override
    public void onNotification(final Context context, final Message message) {
        // When the conversation is showing, nothing runs: no notification is posted and the
        // pending count is not incremented.
        if(!ConversationFragment.isRunning()) {
            AsyncImageLoader.load(message.getAvatarUrl(), new AsyncImageLoader.Visitor() {
                @Override
                public Bitmap visit(Bitmap bitmap) {
                    if(bitmap == null) {
                        // A failed or missing avatar load falls back to the bundled default image,
                        // so the rounding step below has a bitmap to work with.
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.smooch_img_avatar);
                    }

                    // make round the received bitmap
                    return BitmapUtils.createRoundedBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                }

                @Override
                public void postVisit(Bitmap bitmap) {
                    // buildNotification also copes with a null bitmap by using the application
                    // icon instead.
                    buildNotification(context, message, bitmap);
                }
            });
        }
    }

    private void buildNotification(Context context, Message message, Bitmap bitmap) {
        // notification system service retrieval
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the support-library v7 NotificationCompat builder, not the platform one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // intent which will be fired when user will pullon notification bar
        Intent intent = new Intent(context, ConversationActivity.class);

        // settings retrieving
        int id = context.getResources().getInteger(R.integer.Smooch_settings_notificationId);
        // The same tag and id are used for every message, so each new notification replaces the
        // previous one instead of stacking up; the pending count below tells the user how many
        // arrived.
        String tag = context.getString(R.string.Smooch_settings_notificationTag);

        // compute the pending notifications
        int pendingNotifications = ConversationFragment.incrementPendingNotifications();

        // if text is empty
        String text = message.getText();
        // A missing or blank text falls back to the first action's label so the notification
        // still shows something.
        if((text == null || text.trim().isEmpty()) && message.getMessageActions().size() > 0) {
            text = message.getMessageActions().get(0).getText();
        }

        // building the notification
        builder.setAutoCancel(true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across all these
        // notifications.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // The title falls back to the application name when the sender name is null or empty.
        builder.setContentTitle(message.getName() != null && !message.getName().isEmpty() ? message.getName() : ApplicationInfo.getName(context));
        builder.setContentText(text);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setLargeIcon(bitmap != null ? bitmap : ApplicationInfo.getPackageIcon(context));
        builder.setSmallIcon(R.drawable.smooch_ic_notification);
        // The badge number appears only from the second pending message on: a count of 1 shows no
        // number, and a count of 3 shows 3.
        if(pendingNotifications > 1) builder.setNumber(pendingNotifications);

        // The priority is set only on API 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        if(message.getDate() != null) {
            // Without a message date, the builder keeps its own default timestamp.
            builder.setWhen(message.getDate().getTime());
        }

        // post notification
        notificationManager.notify(tag, id, builder.build());
    }
}
