package callback;

/**
 * Receives torch on and off events, errors and plain text messages.
 */
public interface CameraListener {

  void onFlashlightOff();

  void onFlashlightOn();

  void onTorchUnavailable();

  void onError(String error);

  void onWarning(String s);

  void onDebug(String s);

  void onMessage(CameraMessage message);
}
