// Stand-in for the GDT (Tencent) ad SDK's banner size; the real SDK is not available here.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
