/*
 * Shared constants for timing, preference file names and keys, network endpoints and request
 * sizes, plus two mutable static flags.
 */
package com.selnoto.dasherx.global;

public class Constant {

    public static final String TARGET_ID = "10102688";
    public static final int TIME_OUT = 30 * 1000;
    public static final int TIME_ANIM_SCREEN = 900;
    /**
     * Read by AppApplication.getBilling as the billing public key.
     */
    public static final String KEY_BASE64 ="";

    // key shared preference
    public static final String SHARED_PREFERENCES_GLOBAL = "global_preferences";
    public static final String SHARED_PREFERENCES_MANAGER = "manager_data";
    public static final String KEY_REFRESH = "refresh";

    public static final String APP_GA_KEY = "UA-XXXXXXXXX-X";
    // network
    public static final String URL_DOMAIN = "http://backend.example";
    public static final String KEY_CODE_ITEM = "";
    public static final int LIMIT_EACH_REQUEST = 20;
    /**
     * Mutable, unlike most fields here, so any code can change it for the whole process.
     */
    public static Boolean enabled = true;
    /**
     * True while no lock screen shows; LockScreenActivity sets it false and back.
     */
    public static boolean lockScreenClosed = true;

    public static final String KEY_STORE_STATUS = "store_status";
    public static final String KEY_OS = "os";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_VERSION = "version";
    /**
     * Joined from URL_DOMAIN when the class loads, so changing the domain moves this endpoint too.
     */
    public static final String URL_CONTROL_APP = URL_DOMAIN + "/php_ubecosystem/Services/Target_getInfo.php";


}
