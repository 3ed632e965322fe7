// Stand-in for the Umeng feedback SDK's reply notice kinds; the real SDK is not available here.
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
