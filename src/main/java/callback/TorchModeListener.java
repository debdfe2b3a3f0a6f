/*
 * Bridges camera2 torch callbacks to a CameraListener, turning each mode change into a
 * CameraMessage with id and state.
 */
package callback;

import android.hardware.camera2.CameraManager;

public class TorchModeListener extends CameraManager.TorchCallback {
  private final CameraListener listener;

  public TorchModeListener(CameraListener listener) {
    this.listener = listener;
  }

  @Override
  public void onTorchModeChanged(String cameraId, boolean enabled) {
    final CameraMessage message = new CameraMessage(
      "onTorchModeChanged: cameraId = " + cameraId + "; enabled = " + enabled,
      cameraId,
      enabled
    );

    listener.onMessage(message);
  }

  @Override
  public void onTorchModeUnavailable(String cameraId) {
    // The camera id is dropped here, since onTorchUnavailable takes no arguments.
    listener.onTorchUnavailable();
  }
}
