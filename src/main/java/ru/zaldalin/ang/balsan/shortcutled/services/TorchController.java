/*
 * Turns flashlight callbacks into service actions, using three daemon Timers to delay or debounce
 * them. toggleTorch flips the torch and, if it was off, refreshes the notification after 100 ms.
 * Switching off schedules a stop check at 600 ms, and switching on cancels it. Callback-state
 * changes are debounced for 500 ms, and an idle result reports conflict code 0003 and schedules a
 * stop. attachService must come before start, release cancels every timer and disconnects the
 * flashlight, and all timer tasks call the listener from their own background threads.
 */
package ru.zaldalin.ang.balsan.shortcutled.services;

import callback.StateListener;

import flashlight.FlashlightController;

import log.AppLog;

import java.util.Timer;
import java.util.TimerTask;

public class TorchController implements StateListener {

   interface ServiceListener {

       void onStopRequested();

       void showMessage(String exception);

       void startForegroundNotification(int messageId);

       void showConflict(String code, int reason);
   }

    /**
     * A cancelled Timer can't schedule again, so each reschedule cancels the old Timer to drop its
     * pending task and creates a new one.
     */
    private Timer torchTimer;
    private Timer callbackTimer;
    private Timer stopTimer;
    private boolean stopping = false;
    /**
     * Stays null until attachService, and every callback path dereferences it.
     */
    private ServiceListener listener;

    private final FlashlightController flashlight;

    public TorchController(FlashlightController flashlight) {
        this.flashlight = flashlight;
    }

    private void showForeground(int messageId) {

        listener.startForegroundNotification(messageId);
    }

    private void showAnotherAppError(String code) {

        // Reason 2 selects the another-app text in LService.showConflict.
        listener.showConflict(code, 2);
    }
    private void scheduleStop() {
        AppLog.debug("stopLService()");

        // While true, torch state callbacks are ignored so the pending stop cannot schedule another
        // conflict report.
        stopping = true;

        // Replacing the timer restarts the window: two offs 300 ms apart put the check 900 ms
        // after the first one.
        if (stopTimer != null) {
            stopTimer.cancel();
        }

        stopTimer = new Timer(true);
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLog.debug("stopLService() Timer сработал... delay = 600");
                boolean isOn = flashlight.isOn();
                // The torch state is read again when the timer fires, so a torch that is back on
                // keeps the service running even without an on callback.
                if (!isOn) {
                    listener.onStopRequested();
                }
                // Reset here when the timer fires, or in onFlashlightOn when the stop is cancelled.
                stopping = false;
                AppLog.debug("stopLService() End of run() block");
            }
        }, 600);
    }

    @Override
    public void onFlashlightOff() {
        // Switching off leads to a possible stop.
        AppLog.debug("onFlashlightOff()");

        scheduleStop();
    }

    @Override
    public void onFlashlightOn() {
        AppLog.debug("onFlashlightOn()");

        // Cancels a pending stop, so torch state callbacks count again.
        if (stopTimer != null) {
            stopTimer.cancel();
        }
        stopping = false;
    }

    @Override
    public void onTorchUnavailable() {
        AppLog.debug("onTorchModeUnavailableApi23");

        // Reported through the another-app path with the fixed code 0001.
        showAnotherAppError("0001");
    }

    @Override
    public void onError(String exception) {
        AppLog.debug("onErrorApi8: " + exception);

        listener.showMessage(exception);
    }

    @Override
    public void onWarning(String exception) {
        AppLog.debug("showToastException()" + exception);

        exception = "Camera info: " + exception;
        listener.showMessage(exception);
    }

    @Override
    public void onDebug(String debugInfo) {
        // The debug text becomes the shown code, with reason 1 for the camera-not-available
        // message.
        listener.showConflict(debugInfo, 1);
    }

    @Override
    public void onCallbackStateChanged(final boolean idle) {
        AppLog.debug("onCallbackStateChangedReceive()");

        if (stopping) {
            return;
        }
        // For example, idle true followed 200 ms later by idle false leaves only the false check,
        // so nothing is reported.
        if (callbackTimer != null) {
            callbackTimer.cancel();
        }

        callbackTimer = new Timer(true);
        // Only the last toggle within 500 ms counts; if idle, it reports code 0003 and
        // schedules a stop.
        callbackTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLog.debug("Callback Timer сработал... delay = 500");
                if (idle) {
                    AppLog.debug("Callback Timer: if state.is... сработал...");
                    showAnotherAppError("0003");
                    // The conflict is shown first, and scheduleStop then sets stopping so that
                    // later callbacks are ignored until the stop timer fires.
                    scheduleStop();
                }
                AppLog.debug("Callback End of run() block");
            }
        }, 500);
    }

    public void start() {
        AppLog.debug("onCreate()");
        // The listener is set before connect and register, so events raised by either already
        // reach this controller.
        flashlight.setListener(this);
        flashlight.connect();
        flashlight.register();
    }

    public void release() {
        AppLog.debug("onDestroy()");

        // Pending tasks are cancelled first so that no timer calls the listener after the service
        // is gone.
        if (torchTimer != null) {
            torchTimer.cancel();
        }
        if (callbackTimer != null) {
            callbackTimer.cancel();
        }
        if (stopTimer != null) {
            stopTimer.cancel();
        }
        // The torch is switched off while it is still connected, then teardown runs in the reverse
        // order of start.
        if (flashlight.isOn()) {
            flashlight.turnOff();
        }

        flashlight.unregister();
        flashlight.disconnect();
    }

    public void toggleTorch(final int messageId) {

        AppLog.debug("onStartCommand LService");

        // The state before the toggle decides whether the notification refresh is scheduled.
        boolean wasOn = flashlight.isOn();
        try {
            flashlight.toggle();
        } catch (Exception e) {
            e.printStackTrace();
            // Any toggle failure is shown as a warning with its cause instead of crashing the app.
            onWarning("exception in method flashlight.switchTorch(): " + e);
        }
        // Если фонарик был выключен, уведомление обновляется с задержкой.
        if (torchTimer != null) {
            torchTimer.cancel();
        }
        // Example: a torch that was off is turned on, and 100 ms later the notification is rebuilt
        // with messageId.
        torchTimer = new Timer(true);
        if (!wasOn) {
            torchTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {

                            AppLog.debug("onStartCommand() Timer сработал... delay = 100");
                            showForeground(messageId);
                            AppLog.debug("onStartCommand() End of run() block");
                        }
                    }, 100
            );
        }
    }
    public void attachService(LService listener) {
        this.listener = listener;
    }
}
