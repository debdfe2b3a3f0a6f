/*
 * Contract shared by every torch backend, plus a base class that stores the CameraListener the
 * backends report to. Backends read that listener in connect, turnOn and turnOff, so setListener
 * must be called before them.
 */
package flashlight;

import callback.CameraListener;

public interface TorchProvider {
    void setListener(CameraListener listener);
    void connect();
    void registerCallback();
    void turnOn();
    void turnOff();
    void unregisterCallback();
    void disconnect();

    abstract class BaseTorchController implements TorchProvider {
        protected CameraListener listener;

        @Override
        public void setListener(CameraListener listener) {
            this.listener = listener;
        }
    }
}
