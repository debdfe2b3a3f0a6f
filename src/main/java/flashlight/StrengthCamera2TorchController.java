/*
 * Camera2 backend that lights the first camera's torch at its maximum strength when the device
 * reports more than one level. connect resolves the manager, the first camera id and the maximum
 * level in three separate steps, each with its own report code, so a failed step leaves later
 * state null instead of stopping connect. turnOn chooses between setTorchMode and
 * turnOnTorchWithStrengthLevel from that level, and turnOff always uses setTorchMode. Callbacks
 * wrap the current listener and are skipped while the manager is null.
 */
package flashlight;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import callback.TorchModeListener;
import log.AppLog;

public class StrengthCamera2TorchController extends TorchProvider.BaseTorchController {

    private final Context context;
    private CameraManager cameraManager;
    /**
     * Chosen once in connect and used by every later call.
     */
    private String cameraId;
    private TorchModeListener torchCallback;
    /**
     * Null until connect reads it, and a missing characteristic becomes 1, which selects the plain
     * on path.
     */
    private Integer maxStrength;

    public StrengthCamera2TorchController(Context context) {
        this.context = context;
    }

    @Override
    public void registerCallback() {
        AppLog.info("registerCallback()");
        if (cameraManager == null)
            return;
        torchCallback = new TorchModeListener(listener);
        cameraManager.registerTorchCallback(torchCallback, null);
    }

    @Override
    public void disconnect() {
        AppLog.debug("Disconnect CameraManager");
        // Only drops the manager; cameraId and maxStrength keep their values for the next connect
        // to overwrite.
        cameraManager = null;
    }

    @Override
    public void connect() {
        AppLog.debug("Connect CameraManager");
        try {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        } catch (Exception e) {
            listener.onDebug("0304");
        }
        try {
            // An empty list throws here and leaves cameraId unset, reported as 0301.
            cameraId = cameraManager.getCameraIdList()[0];
        } catch (Exception e) {
            listener.onWarning("camera 0301: " + e.getMessage());
        }
        try {
            // A null cameraManager or cameraId fails here too and is reported as 0306.
            CameraCharacteristics camera = cameraManager.getCameraCharacteristics(cameraId);
            maxStrength = camera.get(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL);
            if (maxStrength == null) {
                // An absent maximum counts as a single level, so such a device takes setTorchMode
                // in turnOn.
                maxStrength = 1;
            }
        } catch (Exception e) {
            listener.onWarning("camera 0306: " + e.getMessage());
        }
    }

    @Override
    public void unregisterCallback() {
        AppLog.info("unregisterCallback()");
        if (cameraManager == null)
            return;
        cameraManager.unregisterTorchCallback(torchCallback);
    }

    @Override
    public void turnOn() {

        AppLog.debug("turnLED_On before");
        // maxStrength stays null when connect failed; that torch takes the plain path, which reports
        // its own failure.
        if (maxStrength == null || maxStrength == 1) {
            try {
                cameraManager.setTorchMode(cameraId, true);
                listener.onFlashlightOn();
            } catch (Exception e) {
                listener.onWarning("torch 0302: " + e.getMessage());
            }
        } else {
            try {
                // Unlike setTorchMode, this path does not call onFlashlightOn, so the on state is
                // learned only from the registered torch callback.
                cameraManager.turnOnTorchWithStrengthLevel(cameraId, maxStrength);
            } catch (CameraAccessException e) {
                listener.onWarning("torch 0305: " + e.getMessage());
            }
        }
        AppLog.debug("turnLED_On after");
    }

    @Override
    public void turnOff() {
        AppLog.debug("turnLED_Off");
        try {
            cameraManager.setTorchMode(cameraId, false);
            listener.onFlashlightOff();
        } catch (Exception e) {
            listener.onWarning("torch 0303: " + e.getMessage());
        }
    }
}
