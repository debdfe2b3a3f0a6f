package callback;

/**
 * Mirrors CameraListener but reports the torch state callbacks instead of messages.
 */
public interface StateListener {

  void onFlashlightOff();

  void onFlashlightOn();

  void onTorchUnavailable();

  void onError(String error);

  void onWarning(String s);

  void onDebug(String s);

  void onCallbackStateChanged(boolean idle);
}
