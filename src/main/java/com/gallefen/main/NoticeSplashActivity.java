/*
 * Shows a notice layout for a fixed 2.5 seconds, then starts the Activity class named by the
 * game_main meta-data entry in the manifest and finishes itself. The wait is an AlphaAnimation
 * whose end callback calls startMainActivity. A second launch that is not the task root finishes
 * immediately, and hasEnterGame keeps the game from being started twice.
 */
package com.gallefen.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class NoticeSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isTaskRoot()) {
		// 不是任务栈的根Activity时直接结束，避免重复启动
			finish();
			return;
		} else {
			setContentView(IdentifierGetter.getLayoutIndentifier(this, "activity_notice"));
			LinearLayout ll = findViewById(IdentifierGetter.getIDIndentifier(this,"activity_splash"));
			findViewById(IdentifierGetter.getIDIndentifier(this,"id_year_view"));
			// Alpha runs from 1.0 to 1.0, so nothing visibly changes and the animation acts only
			// as a 2500 ms timer.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
			alphaAnimation.setDuration(2500L);
			ll.startAnimation(alphaAnimation);

			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					startMainActivity();
				}
			});
		}

	}

	/**
	 * Read and written only inside the UI-thread runnable, so the checks from repeated calls
	 * cannot overlap.
	 */
	boolean hasEnterGame;

	public void startMainActivity() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (hasEnterGame == true) {
						return;
					}
					ApplicationInfo ai = getPackageManager()
							.getApplicationInfo(getPackageName(),
									PackageManager.GET_META_DATA);
					if (ai == null) {
						return;
					}

					// If the key is absent, String.valueOf yields the text "null", and the
					// resulting start failure is caught below while this activity stays open.
					String gameMainClass = String.valueOf(ai.metaData
							.getString("game_main"));
					// 构造Intent
					ComponentName componentName = new ComponentName(
							getPackageName(), gameMainClass);
					Intent intent = new Intent();
					intent.setComponent(componentName);
					// 启动Activity
					startActivity(intent);

					finish();
					// Set last, so it stays false when any step above throws, which lets a later
					// call try again.
					hasEnterGame = true;
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
	}
}
