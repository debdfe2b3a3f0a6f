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
   * One instance handles every callback, so all events reach the same listener.
   */
  public static void setCallbacks2(final Camera android_camera_object, final CameraListener listener) {
    AppLog.info("setCallbacks()");
    LegacyCameraCallback cameraCallbackApi8 = new LegacyCameraCallback(listener);
    android_camera_object.setErrorCallback(cameraCallbackApi8);
    // The one-shot, plain and buffered preview callbacks replace one another, so the later calls
    // override the earlier ones.
    android_camera_object.setOneShotPreviewCallback(cameraCallbackApi8);
    android_camera_object.setPreviewCallback(cameraCallbackApi8);
    // The buffered callback fires only while buffers have been queued on the camera; none are
    // added here.
    android_camera_object.setPreviewCallbackWithBuffer(cameraCallbackApi8);
  }

  @Override
  public void onError(int error, Camera camera) {
    // Only the error code is forwarded; the Camera argument is ignored.
    AppLog.error("CameraCallbackApi8.onError");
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
