/*
 * Exercises LService under Robolectric with a shadow camera "0". Start commands alternate the
 * torch on and off, and the foreground notification is replaced. The service then stops itself
 * after timed delays. Other tests call torch callbacks by hand or set camera characteristics to
 * check the conflict and warning toasts. They also check how showConflict treats its int argument.
 * Timing asserts rely on waitFor sleeping in real time before idling the main looper.
 */
package ru.zaldalin.ang.balsan.shortcutled.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Looper;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import notification2.CameraException;
import ru.zaldalin.ang.balsan.shortcutled.R;

@RunWith(RobolectricTestRunner.class)
public class LServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager =
            (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

    /**
     * The camera is added before create(), so the service finds it when it sets up.
     */
    private ServiceController<LService> createWithCamera(CameraCharacteristics camera) {
        shadowOf(cameraManager).addCamera("0", camera);
        return Robolectric.buildService(LService.class).create();
    }

    private ServiceController<LService> createWithCamera() {
        return createWithCamera(ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /** Lets the app's timers (100, 500 and 600 ms) fire, then runs what they posted. */
    private static void waitFor(long millis) throws InterruptedException {
        // A real sleep is needed because the test idles the main looper only after it, rather than
        // advancing a fake clock.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the expected toast text, for example string + "\n(code: 0001)".
     */
    private String conflict(int stringId, String code) {
        return app.getString(stringId) + "\n(code: " + code + ")";
    }

    @Test
    public void startCommandsSwitchTheTorchOnThenOffAndTheServiceStopsItself() throws Exception {
        ServiceController<LService> service = createWithCamera();
        // create() alone already posts a foreground notification, so the later one can be compared
        // against it.
        Notification first = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(first);

        service.startCommand(0, 1);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        // 200 ms exceeds the 100 ms notification timer, so a new notification object is expected.
        waitFor(200);
        assertNotSame(first, shadowOf(service.get()).getLastForegroundNotification());

        service.startCommand(0, 2);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        // 300 ms is below the 500 ms check, so the service must still be running.
        waitFor(300);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Robolectric calls the torch callback inside setTorchMode, so the 500 ms check reschedules the stop.
        waitFor(1200);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void withoutTorchCallbacksTheServiceStops600msAfterTheTorchGoesOff() throws Exception {
        // The legacy Camera API below 23 reports no torch changes, so only the off switch schedules the stop.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        ServiceController<LService> service = Robolectric.buildService(LService.class).create();
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        waitFor(300);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // 300 + 500 = 800 ms, which is past the 600 ms stop delay after the off switch.
        waitFor(500);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void reportsTheTorchTakenByAnotherApp() throws Exception {
        createWithCamera();
        // Takes every torch callback registered with the shadow and reports camera "0" unavailable
        // to each.
        Set<Object> callbacks = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "torchCallbacks");
        for (Object callback : callbacks) {
            ((CameraManager.TorchCallback) callback).onTorchModeUnavailable("0");
        }
        // A zero wait only idles the looper, which shows the posted toast.
        waitFor(0);
        assertEquals(conflict(R.string.another_app_off_flashlight, "0001"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsAnotherAppSwitchingTheTorchOffThenStops() throws Exception {
        ServiceController<LService> service = createWithCamera();
        service.startCommand(0, 1);
        waitFor(700);

        // Switching the torch off through CameraManager directly acts like another app turning it
        // off.
        cameraManager.setTorchMode("0", false);
        waitFor(700);
        assertEquals(conflict(R.string.another_app_off_flashlight, "0003"), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // 700 + 800 = 1,500 ms after the foreign switch-off, by which point the service has
        // stopped itself.
        waitFor(800);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void showsACameraWarning() throws Exception {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Sets a maximum strength level of 5 on the camera, which leads to the "torch 0305: "
        // warning on switch-on.
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL, 5);
        ServiceController<LService> service = createWithCamera(camera);

        service.startCommand(0, 1);
        waitFor(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Camera info: torch 0305: "));
    }

    @Test
    public void withoutACameraTheServiceStartsAndWarnsWhenSwitchedOn() throws Exception {
        // No camera is added, yet create() must succeed; the warning appears only when the torch
        // is switched on.
        ServiceController<LService> service = Robolectric.buildService(LService.class).create();

        service.startCommand(0, 1);
        waitFor(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Camera info: torch 0302: "));
    }

    @Test
    public void showConflictNamesTheCameraOrRefusesAnUnknownText() throws Exception {
        LService service = createWithCamera().get();

        // With 1, the text names the camera as not available. With 3, showConflict throws
        // CameraException instead of showing a toast.
        service.showConflict("0104", 1);
        waitFor(0);
        assertEquals(conflict(R.string.camera_not_available, "0104"), ShadowToast.getTextOfLatestToast());
        assertThrows(CameraException.class, () -> service.showConflict("0104", 3));
    }
}
