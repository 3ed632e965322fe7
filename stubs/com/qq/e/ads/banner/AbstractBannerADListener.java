// Stand-in for the GDT (Tencent) ad SDK's banner listener; the real SDK is not available here.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();
}
