// Stand-in for the GDT (Tencent) ad SDK's interstitial ad: it never has an ad and answers onNoAD.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.util.Log;

public class InterstitialAD {

	/** The error code this stand-in reports: no ad to show. */
	public static final int NO_AD = 501;

	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
		Log.i("GDT_STUB", "InterstitialAD " + appId + "/" + posId);
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			// Answers at once within this call; the real SDK loads over the network and answers
			// later.
			listener.onNoAD(NO_AD);
		}
	}

	public void showAsPopupWindow() {
		Log.i("GDT_STUB", "no interstitial to show");
	}
}
