package callback;

/**
 * Mirrors CameraListener but reports preview toggles instead of messages.
 */
public interface StateListener {

  void onOpened();

  void onClosed();

  void onTorchUnavailable();

  void onError(String error);

  void onWarning(String s);

  void onDebug(String s);

  void onPreviewToggled(boolean value);
}
