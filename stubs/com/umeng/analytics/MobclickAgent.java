// Stand-in for the Umeng analytics SDK: it sends nothing and only logs each call.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * onResume and onPause only log the context's class here, while Umeng itself records session time.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void setDefaultReportPolicy(Context context, int policy) {
		Log.i(TAG, "setDefaultReportPolicy " + policy);
	}

	public static void onError(Context context) {
		Log.i(TAG, "onError");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}
}
