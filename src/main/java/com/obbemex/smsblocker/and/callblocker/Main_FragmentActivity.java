package com.obbemex.smsblocker.and.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obbemex.smsblocker.and.callblocker.black.Black_listActivity;
import com.obbemex.smsblocker.and.callblocker.black.Whitelist_Activity;

/**
 * The launcher: opens the blacklist and the whitelist screens, and keeps the interstitial ad that
 * every screen shows through showads().
 */
public class Main_FragmentActivity extends Activity {

    static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_adid));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        findViewById(R.id.btn_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_FragmentActivity.this, Black_listActivity.class));
            }
        });
        findViewById(R.id.btn_whitelist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_FragmentActivity.this, Whitelist_Activity.class));
            }
        });
    }

    /**
     * Shows the interstitial when one is loaded and loads the next. Before this screen was ever
     * created there is no ad, and nothing happens.
     */
    public static void showads() {
        if (mInterstitialAd == null) {
            return;
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
