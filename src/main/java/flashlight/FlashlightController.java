/*
 * Exposes one flashlight interface to the app and adapts a TorchProvider backend to it. The
 * implementation registers itself as the backend's CameraListener, so backend events pass through
 * it: each one updates or reads a FlashStateMachine and is then forwarded to the app's
 * StateListener. Commands such as toggle, turnOff, register and disconnect go straight to the
 * backend. setListener must be called before any backend event arrives, because every callback
 * forwards to that listener.
 */
package flashlight;

import callback.CameraListener;
import callback.CameraMessage;
import callback.StateListener;
import log.AppLog;
import state.FlashStateMachine;

public interface FlashlightController {
    boolean isOn();
    void connect();
    void toggle();
    void setListener(StateListener listener);
    void turnOff();
    void unregister();
    void register();
    void disconnect();

    class FlashlightControllerImpl implements FlashlightController, CameraListener {
        /**
         * Written only from backend callbacks here: onFlashlightOn, onFlashlightOff,
         * onTorchUnavailable and onMessage.
         */
        private final FlashStateMachine stateMachine = new FlashStateMachine();
        protected StateListener listener;
        private final TorchProvider controller;

        public FlashlightControllerImpl(TorchProvider controller) {
            this.controller = controller;
            // Registering in the constructor means the backend reports to this object from its
            // first call, while the app listener is set separately.
            controller.setListener(this);
        }

        private void notifyListenerOff() {
            listener.onFlashlightOff();
        }

        @Override
        public void onFlashlightOff() {
            stateMachine.setLedOn(false);
            listener.onFlashlightOff();
        }

        @Override
        public void onFlashlightOn() {
            stateMachine.setLedOn(true);
            listener.onFlashlightOn();
        }

        @Override
        public void onTorchUnavailable() {
            // The app sees "unavailable" first and then an off event, with the LED state cleared
            // in between.
            listener.onTorchUnavailable();
            stateMachine.setLedOn(false);
            notifyListenerOff();
        }

        @Override
        public void onError(String errorCode) {
            // Unlike onTorchUnavailable, errors leave the state machine's LED state unchanged.
            listener.onError("Camera error: 0002: " + errorCode);
            notifyListenerOff();
        }

        @Override
        public void onWarning(String errorCode) {
            // Warnings, like debug messages and errors, are forwarded and then followed by an off
            // notification, without changing the LED state.
            listener.onWarning(errorCode);
            notifyListenerOff();
        }

        @Override
        public void onDebug(String errorCode) {
            listener.onDebug(errorCode);
            notifyListenerOff();
        }

        @Override
        public boolean isOn() {
            return stateMachine.getLedOn();
        }

        @Override
        public void connect() {
            controller.connect();
        }

        @Override
        public void toggle() {
            // Toggling depends on the state machine, which is updated only by backend callbacks,
            // not by the calls themselves.
            if (stateMachine.getLedOn()) {
                turnOff();
            } else {
                turnOn();
            }
        }

        @Override
        public void setListener(StateListener listener) {
            this.listener = listener;
        }

        @Override
        public void turnOff() {
            controller.turnOff();
        }

        @Override
        public void unregister() {
            controller.unregisterCallback();
        }

        @Override
        public void onMessage(CameraMessage message) {
            AppLog.debug(message.getMessage());
            boolean onOff = message.getEnabled();
            // The camera callback's enabled flag is stored both as the callback-enabled state and
            // as the LED state.
            stateMachine.setEnableFromCameraCallback(onOff);
            stateMachine.setLedOn(onOff);
            // The app gets the machine's idle flag, not the on/off value.
            listener.onCallbackStateChanged(stateMachine.isIdle());
        }

        @Override
        public void register() {
            controller.registerCallback();
        }

        @Override
        public void disconnect() {
            controller.disconnect();
        }

        /**
         * Public but not part of the interface, so callers holding the interface reach it only
         * through toggle.
         */
        public void turnOn() {
            AppLog.debug("turnOn() before");
            controller.turnOn();
            AppLog.debug("turnOn() after");
        }
    }
}
