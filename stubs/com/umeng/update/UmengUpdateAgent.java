// Stand-in for the Umeng update service: there is no newer version to offer, so every check
// answers STATUS_NO_UPDATE.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static final int STATUS_NO_UPDATE = 1;

	public interface UpdateListener {
		void onUpdateReturned(int status);
	}

	public static void update(Context context, UpdateListener listener) {
		Log.i("UmengUpdateAgent", "update check: no newer version");
		// Answers at once; the real service answers only after a network check.
		listener.onUpdateReturned(STATUS_NO_UPDATE);
	}
}
