/*
 * Adapts the old android.hardware.Camera callbacks to a CameraListener. setCallbacks registers one
 * adapter instance for error and preview events, and each callback logs its event and forwards it
 * as an error string or a text-only CameraMessage.
 */
package callback;

import android.hardware.Camera;
import log.AppLog;

public class LegacyCameraCallback
  implements Camera.ErrorCallback, Camera.ShutterCallback, Camera.PreviewCallback, Camera.PictureCallback {
  private final CameraListener listener;

  public LegacyCameraCallback(CameraListener listener) {
    this.listener = listener;
  }

  private void notifyError(String message) {
    listener.onError(message);
  }

  private void notifyMessage(CameraMessage message) {
    listener.onMessage(message);
  }

  /**
   * Registers for errors and all three preview modes; shutter and picture callbacks are not
   * installed here, so those methods fire only if this object is passed to a capture call.
   */
  public static void setCallbacks(final Camera camera, final CameraListener listener) {
    AppLog.info("setCallbacks()");
    LegacyCameraCallback callback = new LegacyCameraCallback(listener);
    camera.setErrorCallback(callback);
    camera.setOneShotPreviewCallback(callback);
    camera.setPreviewCallback(callback);
    camera.setPreviewCallbackWithBuffer(callback);
  }

  @Override
  public void onError(int error, Camera camera) {
    AppLog.error("CameraCallbackApi8.onError");
    // The numeric error code is appended so listeners can tell errors apart.
    notifyError("CameraCallbackApi8.onError " + error);
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    AppLog.error("CameraCallbackApi8.onPictureTaken");
    notifyMessage(new CameraMessage("CameraCallbackApi8.onPictureTaken"));
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    AppLog.error("CameraCallbackApi8.onPreviewFrame");
    notifyMessage(new CameraMessage("CameraCallbackApi8.onPreviewFrame"));
  }

  @Override
  public void onShutter() {
    AppLog.error("CameraCallbackApi8.onShutter");
    notifyMessage(new CameraMessage("CameraCallbackApi8.onShutter"));
  }
}
