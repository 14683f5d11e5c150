/*
 * Stand-in for the Flurry analytics service, which no served package offers with these calls.
 * It sends nothing anywhere: each call only writes what it is given to the Android log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "log enabled: " + enabled);
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started in " + context.getClass().getSimpleName() + " with key " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended in " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, eventId + parameters);
	}
}
