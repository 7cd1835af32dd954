/*
 * Tests the cache-cleaning screen with app caches registered on the package manager shadow. The
 * SystemCleaner shadow answers freeStorageAndNotify with success. installWithCache adds an
 * installed app with a given cache size, and head reads the scanned total with its unit. The cases
 * are a scan then clean with CLEAR_APP_CACHE granted, an empty device, and a clean without that
 * permission, where the size stays and the done layout stays hidden.
 */
package com.selnoto.dasherx.activity.clear;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoto.dasherx.Manifest;
import com.selnoto.dasherx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClearCacheActivityTest.SystemCleaner.class)
public class ClearCacheActivityTest {

    /**
     * The system's answer to freeStorageAndNotify, which Robolectric leaves out: it reports done.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SystemCleaner extends ShadowApplicationPackageManager {
        @Implementation
        protected void freeStorageAndNotify(String volumeUuid, long freeStorageSize, IPackageDataObserver observer) {
            try {
                // The observer is called inside freeStorageAndNotify itself, on the calling
                // thread, so the done state follows once the looper runs.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                // RemoteException is checked, so it is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    private static void installWithCache(String packageName, long cacheSize) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // substring(12) drops the 12 characters of "com.example.", so the label is, for example,
        // "maps".
        packageInfo.applicationInfo.nonLocalizedLabel = packageName.substring(12);
        packageInfo.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        // Registers the stats, and with them cacheSize, for the package's size queries.
        shadowOf(app().getPackageManager()).addPackage(packageInfo, stats);
    }

    /**
     * Joins number and unit with a space, for example "3.29 MB".
     */
    private static String head(ClearCacheActivity activity) {
        return ((TextView) activity.findViewById(R.id.clear_cache_txt_size_scan)).getText() + " "
                + ((TextView) activity.findViewById(R.id.clear_cache_txt_mb_size)).getText();
    }

    @Test
    public void scansCachesCleansThemAndGoesBack() {
        // 2560 KB is 2.5 MB.
        installWithCache("com.example.maps", 2560 * 1024);
        installWithCache("com.example.chat", 768 * 1024);
        installWithCache("com.example.mail", 40 * 1024);
        installWithCache("com.example.none", 0);
        shadowOf(app()).grantPermissions(Manifest.permission.CLEAR_APP_CACHE);
        ClearCacheActivity activity = start(ClearCacheActivity.class);
        run(200);
        ListView list = (ListView) activity.findViewById(R.id.clear_cache_listview);
        // the head and the three apps that have cache, each row in the head's units
        Set<String> rows = new TreeSet<>();
        // Index 0 is the head row. A TreeSet makes the check independent of the order in which
        // rows come.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text2)).getText().toString());
        }
        assertEquals(new TreeSet<>(Arrays.asList("2.5 MB", "768 KB", "40 KB")), rows);
        // 2560 + 768 + 40 = 3368 KB, and 3368 / 1024 = 3.289..., shown to two places as 3.29 MB.
        assertEquals("3.29 MB", head(activity));

        activity.findViewById(R.id.clear_cache_btn_clean).performClick();
        run(200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_action_done).getVisibility());
        // After cleaning, the scanned total drops to zero.
        assertEquals("0 B", head(activity));
        activity.findViewById(R.id.clear_cache_btn_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoCacheTheHeadSaysZeroAndBackStillWorks() {
        ClearCacheActivity activity = start(ClearCacheActivity.class);
        run(200);
        // With no package holding cache, the total is shown as "0 B".
        assertEquals("0 B", head(activity));
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutClearAppCacheNothingIsCleaned() {
        // 2048 bytes, with no factor of 1024, so the head reads "2 KB".
        installWithCache("com.example.maps", 2048);
        ClearCacheActivity activity = start(ClearCacheActivity.class);
        run(200);
        // The permission is not granted here, so after the click the size stays and the done
        // layout remains gone.
        activity.findViewById(R.id.clear_cache_btn_clean).performClick();
        run(200);
        assertEquals("2 KB", head(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_action_done).getVisibility());
    }
}
