/*
 * Handles power-connected broadcasts by starting MyService with a package-prefixed CHARGER_CHANGE
 * action. A timestamp stored under FAST_CHARGE in the global preferences debounces them, and only
 * accepted events rewrite it.
 */
package com.selnoto.dasherx.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;

public class PowerConnectionReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                    long temp  = 0;
                    try {
                        // A missing key gives null and an unparseable value throws; both are
                        // swallowed, leaving temp at 0 so the elapsed time is huge and the service
                        // is notified.
                        temp = Long.valueOf(SharedPreferencesGlobalUtil.getValue(context, "FAST_CHARGE"));
                    }catch (Exception e)
                    {}
                    int deltTime = (int)((System.currentTimeMillis() - temp)/1000);
                    // only notify the service if the last connection was more than 15 seconds ago
                    if (deltTime > 15) {
                        Intent it = new Intent(context, MyService.class);
                        it.setAction(context.getApplicationContext().getPackageName() + ".service.CHARGER_CHANGE");
                        context.startService(it);
                        // Stored only on acceptance, so the window runs from the last accepted
                        // event: plug-ins at 0s, 10s and 20s start the service at 0s and 20s.
                        SharedPreferencesGlobalUtil.setValue(context, "FAST_CHARGE", String.valueOf(System.currentTimeMillis()));
                    }

                }
            }
        }
    }
}
