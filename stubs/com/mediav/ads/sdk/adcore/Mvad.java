// Stand-in for the Mediav ad SDK: it has no banner to show and only logs the request.
package com.mediav.ads.sdk.adcore;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class Mvad {

	public static void showBanner(ViewGroup container, Activity activity, String appKey, boolean test) {
		Log.i("MVAD_STUB", "showBanner " + appKey + ": no ad");
	}
}
