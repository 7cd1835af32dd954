package com.selnoto.dasherx;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Takes the place of Robolectric 4.18.1's own WallpaperManager shadow, which can't load on SDK 35
 * (it names android.app.wallpaper.WallpaperDescription, a class of SDK 36), for the battery and
 * lock screens' backgrounds. Set for every test in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    /**
     * The device's built-in wallpaper: a plain dark colour here.
     */
    @Implementation
    protected Drawable getBuiltInDrawable() {
        return new ColorDrawable(Color.DKGRAY);
    }
}
