/*
 * Shows a splash ad at launch through the SDK's splash manager and names MainActivity as the class
 * to enter afterwards. onCreate registers a listener, sets the entry class, and only then calls
 * showSplash, so both are configured before the splash is requested.
 */
package com.gallefen.main;

import android.os.Bundle;
import android.util.Log;

import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.api.ECSplashMgr;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

public class GameSplashActivity extends ECSplashActivity {
    private static final String TAG = "GameSplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every callback only logs, and none of them starts an Activity or finishes this one.
        ECSplashMgr.getInstance().createSplash(new IECAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(ECAdError error) {
                Log.i(TAG, "splash onAdFailed: " + error.toString());
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");

            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        });

        // 开屏结束后进入的Activity
        ECSplashMgr.getInstance().setSplashEntryClsNm(MainActivity.class.getName());

        showSplash();
    }

    /**
     * The same fixed id string is used on every launch.
     */
    private void showSplash() {
    	ECSplashMgr.getInstance().showSplash("1000002069");
    }
}
