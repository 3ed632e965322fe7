// Stand-in for the GDT (Tencent) ad SDK's banner view: it never has an ad and answers onNoAD.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

	/** The error code this stand-in reports: no ad to show. */
	public static final int NO_AD = 501;

	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
		Log.i("GDT_STUB", "BannerView " + size + " " + appId + "/" + posId);
	}

	public void setRefresh(int seconds) {
		Log.i("GDT_STUB", "banner refresh " + seconds + "s");
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(NO_AD);
		}
	}
}
