package com.gallefen.main;

import android.content.Context;

/**
 * Looks up the app's own resource ids by name.
 */
public class IdentifierGetter {

	public static int getLayoutIndentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getIDIndentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
