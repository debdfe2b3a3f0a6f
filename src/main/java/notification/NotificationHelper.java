/*
 * Fills in a Notification's title, text and content intent via setLatestEventInfo, sets its
 * full-screen intent, and returns the same instance mutated in place.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

class NotificationHelper {
  public static Notification applyNotificationInfo(Notification notification, Context context, CharSequence title, CharSequence text, PendingIntent intent, PendingIntent fullScreenIntent) {
    notification.setLatestEventInfo(context, title, text, intent);
    notification.fullScreenIntent = fullScreenIntent;

    return notification;
  }
}
