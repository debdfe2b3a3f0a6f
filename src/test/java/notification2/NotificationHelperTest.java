/*
 * Verifies what NotificationHelper.buildNotification(2, app) produces. The notification must be
 * ongoing and use the helper's channel id. Its custom view must render the full app name and the
 * off text. Its two clickable views must lead to LService and StartInfoActivity. A second test
 * fakes SDK 10 and checks the icon, timestamp and ongoing flag.
 */
package notification2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.zaldalin.ang.balsan.shortcutled.R;
import ru.zaldalin.ang.balsan.shortcutled.StartInfoActivity;
import ru.zaldalin.ang.balsan.shortcutled.services.LService;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tests the ongoing bit alone, so other flags set on the notification do not affect the
     * result.
     */
    private static boolean isOngoing(Notification notification) {
        return (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
    }

    @Test
    public void notificationShowsTheAppAndItsClicksReachTheApp() {
        Notification notification = NotificationHelper.buildNotification(2, app);
        assertTrue(isOngoing(notification));
        assertEquals(NotificationHelper.channelId, notification.getChannelId());

        // Inflates the RemoteViews into a real view tree so findViewById and performClick work on
        // them.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.app_name_full),
                ((TextView) view.findViewById(R.id.notify_title)).getText().toString());
        assertEquals(app.getString(R.string.notification_text_off),
                ((TextView) view.findViewById(R.id.notify_content)).getText().toString());

        // The broadcast reaches MyReceiver, which asks for LService.
        view.findViewById(R.id.notify_custom_layout).performClick();
        // The click sends a broadcast, so the main looper must run before the started service can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LService.class.getName(), service.getComponent().getClassName());

        view.findViewById(R.id.iv_information).performClick();
        Intent activity = shadowOf(app).getNextStartedActivity();
        assertEquals(StartInfoActivity.class.getName(), activity.getComponent().getClassName());
    }

    @Test
    public void belowApi11TheCompatNotificationCarriesIconTimeAndOngoing() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
        long before = System.currentTimeMillis();

        Notification notification = NotificationHelper.buildNotification(2, app);
        assertEquals(R.drawable.ic_small_on, notification.icon);
        // Expects when to lie from before − 1,000,000,000 ms up to 1,000 ms after that. For
        // example, before = 5,000,000,000 gives an accepted range of 4,000,000,000 to
        // 4,000,001,000.
        assertTrue(notification.when <= before - 1_000_000_000L + 1000
                && notification.when >= before - 1_000_000_000L);
        assertTrue(isOngoing(notification));
    }
}
