// Stand-in for the EC union ad SDK (not served by any registry): shows no real ads. Each ad is a
// placeholder (a solid colour, a label naming its type and id, and a Close button) on the activity.
package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

public class ECAd {
    // One colour per ECAdType, in its order.
    private static final int[] COLOURS = {0xFF1A237E, 0xFF1B5E20, 0xFF4A148C, 0xFF37474F, 0xFF5D4037};
    private final Activity activity;
    private final IECAdListener listener;
    private final ECAdType type;
    private boolean ready;
    private View placeholder;

    public ECAd(Activity activity, IECAdListener listener, ECAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String id) {
        if (TextUtils.isEmpty(id)) {
            listener.onAdFailed(new ECAdError(1, "empty ad id"));
            return;
        }
        ready = true;
        listener.onAdReady();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String id) {
        if (TextUtils.isEmpty(id)) {
            listener.onAdFailed(new ECAdError(1, "empty ad id"));
            return;
        }
        if (!ready) {
            loadAd(id);
        }
        remove();
        LinearLayout view = new LinearLayout(activity);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(COLOURS[type.ordinal()]);
        TextView label = new TextView(activity);
        label.setText(type + " ad " + id);
        label.setTextColor(Color.WHITE);
        view.addView(label);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == ECAdType.REWARDVIDEO) {
                    listener.onAdReward();
                }
                remove();
                listener.onAdDismissed();
            }
        });
        view.addView(close);
        // Banner at the bottom, feed at the top, the others over the whole screen.
        boolean strip = type == ECAdType.BANNER || type == ECAdType.FEED;
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                strip ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                type == ECAdType.BANNER ? Gravity.BOTTOM : Gravity.TOP));
        placeholder = view;
        ready = false;
        listener.onAdShow();
    }

    public void setVisibility(boolean visible) {
        if (placeholder != null) {
            placeholder.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onDestroy() {
        remove();
        ready = false;
    }

    private void remove() {
        if (placeholder != null) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
            placeholder = null;
        }
    }
}
