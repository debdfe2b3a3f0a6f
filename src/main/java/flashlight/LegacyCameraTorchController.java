/*
 * Drives the torch through the older android.hardware.Camera API. connect opens the default camera
 * and reports failures as debug codes 0103 (open returned null) or 0104 (any other exception).
 * turnOn and turnOff then set the flash-mode parameter and start or stop the preview, and
 * disconnect releases both the camera and the preview texture. Each method checks for a null
 * camera first, so calls made before a successful connect do nothing.
 */
package flashlight;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;

import callback.LegacyCameraCallback;
import log.AppLog;
import notification2.CameraException;

public class LegacyCameraTorchController extends TorchProvider.BaseTorchController {
    private Camera camera = null;
    /**
     * Created by the first turnOn on API 18 and above, kept across toggles, and released only in
     * disconnect.
     */
    private SurfaceTexture surface = null;

    @Override
    public void registerCallback() {
        if (camera == null)
            return;
        LegacyCameraCallback.setCallbacks(camera, listener);
    }

    @Override
    public void disconnect() {
        if (camera == null)
            return;
        camera.release();
        // With camera null, every later call returns early until connect opens it again.
        camera = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void connect() {
        AppLog.debug("Opening camera");
        try {
            camera = Camera.open();
            if (camera == null) {
                // Thrown so a null result takes the 0103 branch rather than 0104.
                throw new CameraException("camera is null");
            }
        } catch (CameraException ex) {
            listener.onDebug("0103");
        } catch (Exception e) {
            listener.onDebug("0104");
        }
    }

    @Override
    public void unregisterCallback() {
    }

    @Override
    public void turnOn() {
        AppLog.debug("turnLED_On before");
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    // A dummy preview texture is attached because some devices light the torch
                    // only while a preview is running; one texture serves every turnOn until
                    // disconnect releases it.
                    if (surface == null) {
                        surface = new SurfaceTexture(0);
                    }
                    camera.setPreviewTexture(surface);
                }
                camera.startPreview();
                listener.onFlashlightOn();
            } catch (Exception e) {
                // Any failure in parameters, texture or preview ends here as 0101, and no on event
                // is sent.
                listener.onWarning("camera 0101: " + e.getMessage());
            }
        }
        AppLog.debug("turnLED_On after");
    }

    @Override
    public void turnOff() {
        AppLog.debug("turnLED_Off");
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                // The preview is stopped after the flash mode is cleared, and the texture stays
                // assigned for the next turnOn.
                camera.stopPreview();
                listener.onFlashlightOff();
            } catch (Exception e) {
                listener.onWarning("camera 0102: " + e.getMessage());
            }
        }
    }
}
