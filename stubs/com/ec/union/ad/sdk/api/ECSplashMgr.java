// Stand-in for the EC union ad SDK (not served by any registry): shows no real splash ad, only a
// placeholder label for 3 s, then goes on to the entry class.
package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

public class ECSplashMgr {
    private static final ECSplashMgr INSTANCE = new ECSplashMgr();
    Activity activity;
    private IECAdListener listener;
    private String entryClsNm;

    public static ECSplashMgr getInstance() {
        return INSTANCE;
    }

    public void createSplash(IECAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String entryClsNm) {
        this.entryClsNm = entryClsNm;
    }

    public void showSplash(String id) {
        final Activity splash = activity;
        if (TextUtils.isEmpty(id)) {
            listener.onAdFailed(new ECAdError(1, "empty ad id"));
            enter(splash);
            return;
        }
        TextView label = new TextView(splash);
        label.setText("Splash ad " + id);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0xFF0D47A1);
        label.setGravity(Gravity.CENTER);
        splash.setContentView(label);
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
                enter(splash);
            }
        }, 3000);
    }

    private void enter(Activity splash) {
        splash.startActivity(new Intent().setClassName(splash, entryClsNm));
        splash.finish();
    }
}
