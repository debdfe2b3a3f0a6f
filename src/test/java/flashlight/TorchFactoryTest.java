/*
 * Checks under Robolectric that TorchFactory picks a torch backend from the faked SDK level. It
 * also checks that the legacy and Camera2 backends switch the torch through
 * FlashlightControllerImpl. Each test sets Build.VERSION.SDK_INT by reflection before creating a
 * provider, then wires the provider into a controller with connect(). It toggles the controller
 * and reads the outcome from the shadow Camera or the shadow CameraManager. The listener appends
 * every warning to the warnings list, which the tests expect to stay empty or to hold one message.
 */
package flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import callback.StateListener;

@RunWith(RobolectricTestRunner.class)
public class TorchFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager =
            (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> warnings = new ArrayList<>();

    /**
     * Overwrites the static SDK_INT so that TorchFactory and the backends branch as on that API
     * level.
     */
    private static void setSdk(int sdk) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Joins the backend for the current API level as LService does, with a listener that keeps warnings. */
    private FlashlightController.FlashlightControllerImpl connect(TorchProvider provider) {
        FlashlightController.FlashlightControllerImpl flashlight =
                new FlashlightController.FlashlightControllerImpl(provider);
        // The listener is set before connect() and register(), so warnings raised while connecting
        // are already collected.
        flashlight.setListener(new StateListener() {
            @Override public void onFlashlightOff() {}
            @Override public void onFlashlightOn() {}
            @Override public void onTorchUnavailable() {}
            @Override public void onError(String error) {}
            @Override public void onWarning(String s) { warnings.add(s); }
            @Override public void onDebug(String s) {}
            @Override public void onCallbackStateChanged(boolean idle) {}
        });
        flashlight.connect();
        flashlight.register();
        return flashlight;
    }

    @Test
    public void picksTheBackendByApiLevel() {
        // 22 yields the legacy backend, 23 Camera2, and 33 the strength-capable Camera2 backend,
        // which marks 23 and 33 as thresholds.
        setSdk(22);
        assertTrue(TorchFactory.create(app) instanceof LegacyCameraTorchController);
        setSdk(23);
        assertTrue(TorchFactory.create(app) instanceof Camera2TorchController);
        setSdk(33);
        assertTrue(TorchFactory.create(app) instanceof StrengthCamera2TorchController);
    }

    @Test
    public void legacyCameraSwitchesTheTorch() {
        setSdk(22);
        TorchProvider provider = TorchFactory.create(app);
        FlashlightController.FlashlightControllerImpl flashlight = connect(provider);
        // Reads the provider's private camera field so the test can inspect flash mode and preview
        // state on its shadow.
        Camera camera = ReflectionHelpers.getField(provider, "camera");

        flashlight.toggle();
        assertTrue(flashlight.isOn());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // Torch mode alone is not enough here; the preview must be running as well.
        assertTrue(shadowOf(camera).isPreviewing());

        flashlight.toggle();
        assertFalse(flashlight.isOn());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(warnings.isEmpty());
    }

    @Test
    public void camera2SwitchesTheTorch() {
        setSdk(23);
        // Registers a camera with id "0" so the Camera2 backend has a camera to switch.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashlightController.FlashlightControllerImpl flashlight = connect(TorchFactory.create(app));

        flashlight.toggle();
        assertTrue(flashlight.isOn());
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        flashlight.toggle();
        assertFalse(flashlight.isOn());
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertTrue(warnings.isEmpty());
    }

    @Test
    public void camera2WarnsWhenSwitchedOffBeforeItWasOn() {
        setSdk(23);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashlightController.FlashlightControllerImpl flashlight = connect(TorchFactory.create(app));

        // Switches off without ever switching on, and expects exactly one warning with the "torch
        // 0203: " prefix.
        flashlight.turnOff();
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).startsWith("torch 0203: "));
    }
}
