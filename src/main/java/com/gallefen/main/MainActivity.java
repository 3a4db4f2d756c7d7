package com.gallefen.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's main activity. The game's engine, which calls BusinessAd, is not part of this project.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusinessAd.getInstance().init(this);
		BusinessAd.getInstance().loadEventData();
	}
}
