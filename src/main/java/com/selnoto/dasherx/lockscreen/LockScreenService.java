package com.selnoto.dasherx.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Listens for the screen turning off while it runs (a manifest can't register for it), so that
 * LockScreenReciver can show the charging lock screen.
 */
public class LockScreenService extends Service {
    private LockScreenReciver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new LockScreenReciver();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
