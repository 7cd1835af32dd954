/*
 * Listens for screen-off broadcasts and opens LockScreenActivity in a new task when
 * SharedPre.getFastCharing() is true, no lock screen is showing and Utils.isConnectedPlugin
 * reports a connection.
 */
package com.selnoto.dasherx.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnoto.dasherx.global.Constant;
import com.selnoto.dasherx.util.SharedPre;
import com.selnoto.dasherx.util.Utils;

public class LockScreenReciver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("lockdbg","vào onReceive");
        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
            Log.d("lockdbg",""+new SharedPre(context).getFastCharing());
            // Constant.lockScreenClosed is false while the lock screen is already showing
            if(new SharedPre(context).getFastCharing() &&  Constant.lockScreenClosed && Utils.isConnectedPlugin(context)){
                Intent i = new Intent(context, LockScreenActivity.class);
                // Starting an activity from a receiver's non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.d("lockdbg","vào onReceive intent");
                context.startActivity(i);
            }
        }
    }
}
