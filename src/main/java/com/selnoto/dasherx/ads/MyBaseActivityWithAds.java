package com.selnoto.dasherx.ads;

import android.support.v7.app.AppCompatActivity;

/**
 * The activity base under MyBaseMainActivity.
 */
public abstract class MyBaseActivityWithAds extends AppCompatActivity {
}
