package callback;

/**
 * Receives camera lifecycle events, errors and plain text messages.
 */
public interface CameraListener {

  void onOpened();

  void onClosed();

  void onTorchUnavailable();

  void onError(String error);

  void onWarning(String s);

  void onDebug(String s);

  void onMessage(CameraMessage message);
}
