/*
 * Reads and writes strings in the private SHARED_PREFERENCES_GLOBAL preferences file. Both methods
 * are synchronized on the class, so concurrent callers run one at a time. getValue returns null
 * for an absent key.
 */
package com.selnoto.dasherx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesGlobalUtil {
    /**
     * 获取全局sp
     * @param context
     * @param key
     * @return
     */
    public static synchronized String getValue(Context context, String key){
        String value = context.getSharedPreferences("SHARED_PREFERENCES_GLOBAL", context.MODE_PRIVATE).getString(key, null);
        return value;
    }
    /**
     * 添加全局sp
     * @param context
     * @param key
     * @param value
     */
    public static synchronized void setValue(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFERENCES_GLOBAL", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value != null){
            try{
                editor.putString(key, value);
            }catch (Exception e){
                editor.remove(key);
            }
        }else{
            // A null value deletes the key instead of storing it, so a later getValue returns
            // null.
            editor.remove(key);
        }
        // commit writes synchronously, so the caller waits until the file is written.
        editor.commit();
    }
}
