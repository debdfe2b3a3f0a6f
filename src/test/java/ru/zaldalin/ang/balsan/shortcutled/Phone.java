package ru.zaldalin.ang.balsan.shortcutled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ru.zaldalin.ang.balsan.shortcutled.services.LService;

/**
 * The app's start under Robolectric: does what a phone's system and its user do (a camera with a
 * torch, the launcher's tap, starting the services the app asks for, a tap on the notification)
 * and prints what a person would see. Run it with {@code mvn -q test -Dtest=Phone}.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager =
            (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    private ServiceController<LService> service;
    private boolean infoOpened;

    @Test
    public void start() throws Exception {
        // Camera 0 gives the Camera2 torch something to switch.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The app's log lines go to stdout, so they appear among the printed steps.
        ShadowLog.stream = System.out;

        System.out.println("== The launcher starts the app");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        show();

        System.out.println("== A tap on the notification");
        View notification = shownNotification();
        notification.findViewById(R.id.notify_custom_layout).performClick();
        settle();
        show();
    }

    /** Runs the app's posts and timers, and does what the system does for the app's requests. */
    private void settle() throws InterruptedException {
        // Reset here so show reports only whether this round opened the info screen.
        infoOpened = false;
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A service that stopped itself is built anew, as the system does for a later start
            // request; a running one just gets the command.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                service = Robolectric.buildService(LService.class, intent).create();
            }
            // Every request is delivered with flags 0 and start id 1.
            service.startCommand(0, 1);
        }
        // Only StartInfoActivity is launched; other started activities are drained and ignored.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(StartInfoActivity.class.getName())) {
                Robolectric.buildActivity(StartInfoActivity.class, intent).setup();
                infoOpened = true;
            }
        }
        // The app's timers: 100 ms for the notification, 500 ms then 600 ms for the stop.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shownNotification() {
        // Reads the last foreground notification, so it needs a created service.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private void show() {
        System.out.println("torch: " + (shadowOf(cameraManager).getTorchMode("0") ? "on" : "off"));
        // Before any service has run there is no notification to show.
        if (service != null) {
            View view = shownNotification();
            System.out.println("notification: "
                    + ((TextView) view.findViewById(R.id.notify_title)).getText() + " / "
                    + ((TextView) view.findViewById(R.id.notify_content)).getText());
            System.out.println("service stopped itself: " + shadowOf(service.get()).isStoppedBySelf());
        }
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("info screen opened: " + infoOpened);
    }
}
