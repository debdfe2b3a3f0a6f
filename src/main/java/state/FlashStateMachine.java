package state;

import notification2.CameraException;

import log.AppLog;

/**
 * Keeps two flags, whether the LED is on and whether the camera callback enabled it, and logs both
 * after every change. isIdle holds only when both flags are false, so ledOn false with the
 * callback flag true is not idle.
 */
public class FlashStateMachine {

    private boolean ledOn = false;
    private boolean enableFromCameraCallback = false;

    private void logState() {
        AppLog.info(this.toString());
    }

    public boolean getLedOn() {
        return ledOn;
    }

    public boolean isIdle() {
        return !ledOn && !enableFromCameraCallback;
    }

    public void setEnableFromCameraCallback(Boolean enable) {

        // The boxed parameter lets null be rejected with CameraException instead of failing on
        // unboxing.
        if (enable == null) {
            throw new CameraException("parameter enable from massage is null");
        }
        this.enableFromCameraCallback = enable;
        logState();
    }

    public void setLedOn(boolean ledOn) {
        this.ledOn = ledOn;
        logState();
    }

    @Override
    public String toString() {

        return "StateMachine{isLedOn=" + ledOn
                + ", enableFromCameraCallback=" + enableFromCameraCallback + '}';
    }
}
