/*
 * Builds the ongoing notification with a custom small layout whose click areas send a broadcast or
 * open an activity. buildNotification creates the channel on API 26 and above, rebuilds the shared
 * RemoteViews, picks a builder path by API level, sets the RemoteViews as the content view and
 * wires two PendingIntents onto it. The RemoteViews live in a static field that is replaced on
 * every call, so the click wiring has to follow buildRemoteViews within the same call.
 */
package notification2;

import notification.CompatNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import ru.zaldalin.ang.balsan.shortcutled.MyReceiver;
import ru.zaldalin.ang.balsan.shortcutled.R;
import ru.zaldalin.ang.balsan.shortcutled.StartInfoActivity;

/**
 * Helper class to create a notification.
 */
public class NotificationHelper {
    /**
     * Read by both createChannel and buildOreoNotification, so both use the same id and the
     * notification is posted to the channel just created.
     */
    public static String channelId = "ru.zaldalin.ang.balsan.shortcutled";

    private static RemoteViews remoteViews;

    /**
     * Create notification channel for devices with api greater than or equal to 26
     * @param context The application context
     */
    private static void createChannel(Context context) {
        // Fetched on every API level but used only on 26 and above.
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getResources().getString(R.string.ntf_channel_name);
            int importance = android.app.NotificationManager.IMPORTANCE_DEFAULT;
            android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(channelId, channelName, importance);
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(false);

            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            // With lights, vibration and sound all disabled, the channel posts silently.
            notificationChannel.setSound(null, null);
            notificationChannel.setLightColor(Color.argb(100, 0, 100, 0));

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private static void buildRemoteViews(Context context) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_small);
        remoteViews.setImageViewResource(R.id.notify_icon, R.drawable.ic_launcher);
        remoteViews.setTextViewText(R.id.notify_title, context.getResources().getString(R.string.app_name_full));
        // The content text always starts as the "off" string, and nothing in buildNotification
        // changes it.
        remoteViews.setTextViewText(R.id.notify_content, context.getResources().getString(R.string.notification_text_off));
    }

    public static Notification buildNotification(int messageId, Context context) {
        createChannel(context);
        buildRemoteViews(context);
        Notification notification;
        int apiVersion = Build.VERSION.SDK_INT;
        // API 26 and above needs the channel-aware builder, 16 to 25 use build(), 11 to 15 use
        // getNotification(), and older releases use CompatNotification.
        if (apiVersion >= Build.VERSION_CODES.O) {
            notification = buildOreoNotification(messageId, context);
        }
        else if (apiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = buildJellyBeanNotification(messageId, context);
        }
        else if (apiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            notification = buildLegacyNotification(messageId, context);
        }
        else {
            notification = buildCompatNotification(messageId, context);
        }
        Intent switchIntent = new Intent(context, MyReceiver.class);
        PendingIntent pi;
        // Below API 31 the PendingIntents use FLAG_UPDATE_CURRENT. From 31 on this is replaced by
        // FLAG_MUTABLE alone, and both PendingIntents below share it.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (apiVersion >= Build.VERSION_CODES.S)
            flag = PendingIntent.FLAG_MUTABLE;
        pi = PendingIntent.getBroadcast(context, 0, switchIntent, flag);
        remoteViews.setOnClickPendingIntent(R.id.notify_custom_layout, pi);
        // Assigning contentView after the build overrides the layout the builder produced.
        notification.contentView = remoteViews;
        // Set after the build, so the finished notification is ongoing even though the builders
        // call setOngoing(false).
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        Intent notifyIntent = new Intent(context, StartInfoActivity.class);
        // Create the PendingIntent
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                context, 0, notifyIntent, flag
        );
        // Clicks on the info icon open StartInfoActivity, and clicks elsewhere on the layout send
        // the MyReceiver broadcast.
        remoteViews.setOnClickPendingIntent(R.id.iv_information, notifyPendingIntent);

        return notification;
    }

    private static Notification buildLegacyNotification(int messageId, Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        applyCommonSettings(context, builder);
        //noinspection deprecation
        return builder.getNotification();
    }

    private static Notification buildJellyBeanNotification(int messageId, Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        applyCommonSettings(context, builder);
        return builder.build();
    }

    private static Notification buildOreoNotification(int messageId, Context context) {
        Notification.Builder builder = new Notification.Builder(context, channelId); // android channel id
        applyCommonSettings(context, builder);
        return builder.build();
    }

    /**
     * Applies the same settings as applyCommonSettings, without the API checks, through
     * CompatNotification for releases below Honeycomb.
     */
    private static Notification buildCompatNotification(int messageId, Context context) {
        final CompatNotification.Builder builder = new CompatNotification.Builder(context);
        builder.setLocalOnly(false);
        builder.setOngoing(false);
        // Puts the timestamp 1,000,000,000 ms, about 11.6 days, before the current time.
        builder.setWhen(System.currentTimeMillis() - 1_000_000_000L);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC); // common notification API
        builder.setPriority(Notification.PRIORITY_MAX); // common notification API

        builder.setSmallIcon(
                R.drawable.ic_small_on
        ); // common notification API
        return builder.build();
    }

    /**
     * Each guarded setter waits for the API level where that Notification.Builder method first
     * appeared: setPriority at 16, setLocalOnly at 20 and setVisibility at 21.
     */
    private static void applyCommonSettings(Context context, Notification.Builder builder) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setLocalOnly(false);
        }
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis() - 1_000_000_000L);
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC); // common notification API
        }
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX); // common notification API
        }
        builder.setSmallIcon(
                R.drawable.ic_small_on
        ); // common notification API
    }
}
