/*
 * Carries a text message and, for torch-mode changes, the camera id and enabled state; no setters
 * exist, so fields never change after construction.
 */
package callback;

public class CameraMessage {
  private final String message;
  private String cameraId = null;

  /**
   * Boxed so it stays null when the one-argument constructor is used; getEnabled then returns
   * null.
   */
  private Boolean enabled = null;

  public CameraMessage(String message) {
    this.message = message;
  }

  public CameraMessage(String message, String cameraId, Boolean enabled) {
    this.message = message;
    this.cameraId = cameraId;
    this.enabled = enabled;
  }

  public String getMessage() {
    return message;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  @Override
  public String toString() {
    return "CameraMessage{" +
      "cameraId='" + cameraId + '\'' +
      ", enable=" + enabled +
      ", message='" + message + '\'' +
      '}';
  }
}
