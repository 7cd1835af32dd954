/*
 * Wraps the private "datas" preferences file with two boolean flags, opcharing and fastcharing,
 * each reading true until set. Setters use commit, so each write is synchronous and blocks the
 * calling thread.
 */
package com.selnoto.dasherx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPre {
    private SharedPreferences sharedPre;
    private Context context;
    public SharedPre(Context context) {
        this.context=context;
        sharedPre=context.getSharedPreferences("datas", context.MODE_PRIVATE);
    }
    public void setOpcharing(Boolean opcharing) {
        sharedPre.edit().putBoolean("opcharing",opcharing).commit();
    }
    public Boolean getOpcharing() {
        return sharedPre.getBoolean("opcharing",true);
    }
    public void setFastCharing(Boolean fastcharing) {
        sharedPre.edit().putBoolean("fastcharing",fastcharing).commit();
    }
    public Boolean getFastCharing() {
        return sharedPre.getBoolean("fastcharing",true);
    }
}
