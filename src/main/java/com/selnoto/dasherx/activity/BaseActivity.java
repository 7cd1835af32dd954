package com.selnoto.dasherx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.ads.MyBaseMainActivity;
import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.global.Constant;
import com.selnoto.dasherx.network.GBNetwork;
import com.selnoto.dasherx.util.AppIconRequestHandler;
import com.selnoto.dasherx.util.LogUtils;

/**
 * Base of every screen. activity is the screen itself, for the anonymous classes of subclasses.
 */
public class BaseActivity extends MyBaseMainActivity {
    private static final int REQUEST_PERMISSION_WRITE = 100;

    public BaseActivity activity;
    /**
     * The screen to open once the write permission is granted.
     */
    private Class<?> classAfterPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
    }

    public AppApplication getAppApplication() {
        return (AppApplication) getApplication();
    }

    public GBNetwork getNetwork() {
        GBNetwork network = getAppApplication().getNetwork();
        network.setActivity(this);
        return network;
    }

    /**
     * No analytics package is bundled, so the tracker is only named in the log.
     */
    public void setupGA() {
        LogUtils.logBlue("GA", Constant.APP_GA_KEY);
    }

    /**
     * No analytics package is bundled, so the hit is only logged.
     */
    public void sendGA(String screenName, String category, String action, String label) {
        LogUtils.logBlue("GA", screenName + " | " + category + " | " + action + " | " + label);
    }

    public void pressBack() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void changeActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the screen at once when writing to storage is allowed, else asks first and opens it
     * from the granted result.
     */
    public void requestPermissionWrite(Class<?> cls) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            changeActivity(cls);
        } else {
            classAfterPermission = cls;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_WRITE && classAfterPermission != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            changeActivity(classAfterPermission);
        }
        classAfterPermission = null;
    }

    public void loadImageIconApp(ImageView imageView, String packageName) {
        getAppApplication().getPicassoIconApp()
                .load(AppIconRequestHandler.SCHEME + ":" + packageName).into(imageView);
    }
}
