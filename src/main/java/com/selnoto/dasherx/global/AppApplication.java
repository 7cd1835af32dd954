/*
 * Holds process-wide shared objects: a JSON mapper, network helpers, two Picasso image loaders, a
 * lazily made billing client, the installed-app list, the country and control settings. onCreate
 * sets the static instance and builds the eager objects. It also starts LockScreenService when the
 * fast-charging preference is on, the same preference FragmentMore's switch writes. Most getters
 * recreate a missing object on demand; getInstance before onCreate, getCountry and getControlApp
 * can return null.
 */
package com.selnoto.dasherx.global;

import android.app.Application;
import android.content.Intent;

import com.selnoto.dasherx.lockscreen.LockScreenService;
import com.selnoto.dasherx.model.AppInfo;
import com.selnoto.dasherx.model.ControlAppParse;
import com.selnoto.dasherx.network.GBNetwork;
import com.selnoto.dasherx.network.GBRequest;
import com.selnoto.dasherx.util.AppIconRequestHandler;
import com.selnoto.dasherx.util.SharedPre;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.solovyev.android.checkout.Billing;

public class AppApplication extends Application {
    private static AppApplication sInstance;

    public static AppApplication getInstance() {
        return sInstance;
    }

    private GBNetwork network;
    private GBRequest request;
    private Billing mBilling;
    private Gson gson;
    private Picasso picasso;
    private Picasso picassoIconApp;
    private ArrayList<AppInfo> listAppInstall;
    private String country;
    private ControlAppParse controlApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        gson = new Gson();
        request = new GBRequest();
        network = new GBNetwork(this);
        setupPicasso();
        SharedPre sharedPre = new SharedPre(this);
        if (sharedPre.getFastCharing())
            startService(new Intent(this, LockScreenService.class));
    }

    private void setupPicasso() {
        // Picasso set Data
        Downloader downloader = new OkHttpDownloader(getApplicationContext(), 50 * 1024 * 1024);
        Picasso.Builder builder = new Picasso.Builder(getApplicationContext());
        builder.downloader(downloader).memoryCache(new LruCache(30 * 1024 * 1024));
        picasso = builder.build();

        // Picasso set Data Icon
        Picasso.Builder builderIconApp = new Picasso.Builder(getApplicationContext());
        builderIconApp.downloader(downloader).memoryCache(new LruCache(30 * 1024 * 1024));
        // Only the icon loader has this extra request handler.
        builderIconApp.addRequestHandler(new AppIconRequestHandler(getApplicationContext()));
        picassoIconApp = builderIconApp.build();
    }

    /**
     * Synchronized, unlike the other lazy getters here.
     */
    public synchronized GBNetwork getNetwork() {
        if (network == null) {
            network = new GBNetwork(this);
        }
        return network;
    }

    public GBRequest getRequest() {
        if (request == null) {
            request = new GBRequest();
        }
        return request;
    }

    public Billing getBilling() {
        if (mBilling == null) {
            mBilling = new Billing(this, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    return Constant.KEY_BASE64;
                }
            });
        }
        return mBilling;
    }

    public Picasso getPicasso() {
        // Rebuilding goes through setupPicasso, which replaces both loaders, not only the missing
        // one.
        if (picasso == null)
            setupPicasso();
        return picasso;
    }
    public Picasso getPicassoIconApp() {
        if (picassoIconApp == null)
            setupPicasso();
        return picassoIconApp;
    }
    public Gson getGson(){
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    public ArrayList<AppInfo> getListAppInstall() {
        if (listAppInstall == null)
            listAppInstall = new ArrayList<>();
        return listAppInstall;
    }

    /**
     * Replaces the reference, so lists already handed out by getListAppInstall, or copied from it,
     * keep their old contents.
     */
    public void setListAppInstall(ArrayList<AppInfo> listAppInstall) {
        this.listAppInstall = listAppInstall;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ControlAppParse getControlApp() {
        if (controlApp == null){
            // When nothing is stored, Gson returns null for a null input, so the field stays null
            // and the preference is read again on the next call.
            String controlAppJson = SharedPreferencesGlobalUtil.getValue(this,"ControlAppParse");
            controlApp = getGson().fromJson(controlAppJson,ControlAppParse.class);
        }
        return controlApp;
    }

    public void setControlApp(ControlAppParse controlApp) {
        this.controlApp = controlApp;
    }

    public boolean isVersionPro() {
        return false;
    }
}
