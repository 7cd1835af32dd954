/*
 * Handles each start command and then stops itself. The quick-charge screen opens only for the
 * package-scoped charger action while the saved setting is on, and START_NOT_STICKY keeps the
 * system from restarting the service.
 */
package com.selnoto.dasherx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnoto.dasherx.activity.QuickChargeActivity;
import com.selnoto.dasherx.util.SharedPre;

/**
 * Told by PowerConnectionReceiver that a charger was connected; opens the quick-charge screen
 * when optimize charging is on.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && (getPackageName() + ".service.CHARGER_CHANGE").equals(intent.getAction())
                && new SharedPre(this).getOpcharing()) {
            Intent it = new Intent(this, QuickChargeActivity.class);
            // Required to start an activity from a service context.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
