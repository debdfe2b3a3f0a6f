/*
 * Runs as a foreground service that owns one TorchController. onCreate posts the notification,
 * builds the flashlight from the provider that TorchFactory returns, attaches itself as the
 * controller's listener and starts it. Each start command toggles the torch. The controller calls
 * back to stop the service, refresh the notification or show messages, and toasts are posted to
 * the main thread because those calls come from timer threads.
 */
package ru.zaldalin.ang.balsan.shortcutled.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import flashlight.FlashlightController;
import flashlight.TorchFactory;
import flashlight.TorchProvider;

import notification2.CameraException;
import notification2.NotificationHelper;

import log.AppLog;

import ru.zaldalin.ang.balsan.shortcutled.R;

public class LService extends Service implements TorchController.ServiceListener {

    /**
     * Created in onCreate and released and cleared in onDestroy, so onStartCommand relies on
     * onCreate having run first.
     */
    private TorchController controller;

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.debug("onBind()");
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        AppLog.debug("onCreate()");

        // On O and later, a service started with startForegroundService must call startForeground
        // soon, so this runs first in onCreate.
        startForegroundNotification(2);
        TorchProvider provider = TorchFactory.create(this);
        FlashlightController.FlashlightControllerImpl flashlight =
                new FlashlightController.FlashlightControllerImpl(provider);
        controller = new TorchController(flashlight);
        // The listener is attached before start so that callbacks raised while connecting already
        // have a target.
        controller.attachService(this);
        controller.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLog.debug("onDestroy()");

        controller.release();
        controller = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AppLog.debug("onStartCommand LService");

        controller.toggleTorch(2);

        return super.onStartCommand(intent, flags, startId);
    }

    public static void launch(Context context) {
        Intent lService = new Intent(context, LService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The start is posted to the main looper, so launch can be called from any thread.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    context.startForegroundService(lService);
                }
            });
        } else {
            context.startService(lService);
        }
    }
    @Override
    public void onStopRequested() {
        stopSelf();
    }

    @Override
    public void showMessage(String exception) {
        // Toasts need a Looper thread, and controller callbacks arrive on Timer threads, so the
        // message is posted to the main looper.
        Handler h = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showToast(exception);
            }
        };
        h.post(runnable);
    }

    @Override
    public void startForegroundNotification(int messageId) {
        Context context = getApplicationContext();
        // The fixed id 101 makes each call replace the same notification instead of adding a new
        // one.
        startForeground(101, NotificationHelper.buildNotification(messageId, context));
    }
    @Override
    public void showConflict(String code, int reason) {
        int stringId;
        // Reason 1 comes from onDebug and reason 2 from another-app conflicts, and any other value
        // throws CameraException. For example, code "0003" with reason 2 shows the another-app
        // text followed by a new line and "(code: 0003)".
        if (reason == 1) {
            stringId = R.string.camera_not_available;
        } else if (reason == 2) {
            stringId = R.string.another_app_off_flashlight;
        } else {
            throw new CameraException("no string resource");
        }
        String string = getResources().getText(stringId) + "\n" + "(code: " + code + ")";
        AppLog.debug("showToastAnotherAppOffFlashlight: " + string);
        showMessage(string);
    }

    private void showToast(String message) {
        AppLog.debug("showToastUI(): " + message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
