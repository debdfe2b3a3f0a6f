/*
 * Assembles a Notification by writing its public fields directly. The nested Builder gathers the
 * icon, time, visibility, priority and two flags through chained setters. build() then copies them
 * onto a new Notification and passes it to NotificationHelper.applyNotificationInfo.
 */
package notification;

import android.app.Notification;
import android.content.Context;

/**
 * Builds a platform Notification without Notification.Builder, for devices below API 11.
 */
public class CompatNotification {

  public static class Builder {
    private final Context context;
    private boolean localOnly;
    private boolean ongoing;
    /**
     * Stays 0 unless setWhen is called, and 0 is then written to the notification as is.
     */
    private long when;
    private int visibility;
    private int priority;
    private int smallIcon;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setLocalOnly(boolean localOnly) {
      this.localOnly = localOnly;
      return this;
    }

    public Builder setOngoing(boolean ongoing) {
      this.ongoing = ongoing;
      return this;
    }

    public Builder setWhen(long when) {
      this.when = when;
      return this;
    }

    public Builder setVisibility(int visibility) {
      this.visibility = visibility;
      return this;
    }

    public Builder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public Builder setSmallIcon(int smallIcon) {
      this.smallIcon = smallIcon;
      return this;
    }

    /**
     * Sets the fields directly, then fills the event info through NotificationHelper.
     */
    public Notification build() {
      Notification notification = new Notification();
      notification.icon = smallIcon;
      notification.when = when;
      notification.visibility = visibility;
      notification.priority = priority;
      // Each flag is OR-ed in, so ongoing and local-only can both be set and neither clears the
      // other.
      if (ongoing) {
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
      }
      if (localOnly) {
        notification.flags |= Notification.FLAG_LOCAL_ONLY;
      }
      // The caller receives whatever applyNotificationInfo returns, with the four trailing
      // arguments passed as null.
      return NotificationHelper.applyNotificationInfo(notification, context, null, null, null, null);
    }
  }
}
