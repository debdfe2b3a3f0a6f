/*
 * Starts or signals the torch service on every broadcast it receives, and each start command
 * toggles the torch through LService.onStartCommand.
 */
package ru.zaldalin.ang.balsan.shortcutled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import log.AppLog;

import ru.zaldalin.ang.balsan.shortcutled.services.LService;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("OnReceive()");
        LService.launch(context);
    }
}
