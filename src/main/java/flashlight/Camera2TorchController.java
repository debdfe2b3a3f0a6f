/*
 * Drives the torch through the Camera2 CameraManager. connect gets the manager from the context,
 * registerCallback attaches a TorchModeListener built around the shared listener, and turnOn and
 * turnOff switch the torch of the first listed camera, reporting success or failure to that
 * listener. The other operations expect connect to have run first, and registerCallback and
 * unregisterCallback return without doing anything while the manager is null.
 */
package flashlight;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import callback.TorchModeListener;
import log.AppLog;

public class Camera2TorchController extends TorchProvider.BaseTorchController {

    private final Context context;
    private CameraManager cameraManager;
    /**
     * Filled by each turnOn, and turnOff reuses it, so turnOff acts on the id list read by the
     * most recent turnOn.
     */
    private String[] cameraIds;
    private TorchModeListener torchCallback;

    public Camera2TorchController(Context context) {
        this.context = context;
    }

    @Override
    public void registerCallback() {
        AppLog.info("registerCallback()");
        if (cameraManager == null)
            return;
        // A new TorchModeListener wraps the current CameraListener on every call, so setListener
        // must come first for torch events to reach anyone.
        torchCallback = new TorchModeListener(listener);
        cameraManager.registerTorchCallback(torchCallback, null);
    }

    @Override
    public void disconnect() {
        AppLog.debug("Disconnect CameraManager");
        // Only drops the reference, so a later unregisterCallback returns early.
        cameraManager = null;
    }

    @Override
    public void connect() {
        AppLog.debug("Connect CameraManager");
        try {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        } catch (Exception e) {
            listener.onDebug("0204");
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
        try {
            // The id list is fetched again on every turnOn and its first entry is lit. A failure
            // reading the list (or a null manager) reports 0201, and a failure switching the torch
            // reports 0202.
            cameraIds = cameraManager.getCameraIdList();
            try {
                cameraManager.setTorchMode(cameraIds[0], true);
                // Reached only when setTorchMode returned without throwing.
                listener.onFlashlightOn();
            } catch (Exception e) {
                listener.onWarning("torch 0202: " + e.getMessage());
            }
        } catch (Exception e) {
            listener.onWarning("camera 0201: " + e.getMessage());
        }
        AppLog.debug("turnLED_On after");
    }

    @Override
    public void turnOff() {
        AppLog.debug("turnLED_Off");
        try {
            cameraManager.setTorchMode(cameraIds[0], false);
            listener.onFlashlightOff();
        } catch (Exception e) {
            listener.onWarning("torch 0203: " + e.getMessage());
        }
    }
}
