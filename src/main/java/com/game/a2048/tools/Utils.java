/*
 * Holds the current board settings as mutable statics, plus helpers for the date, the screen width
 * and an update check. GameView reads LINES when it builds a board, so LINES must be set first.
 */
package com.game.a2048.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;

public class Utils {

	public static int LINES = 4; // 棋盘的行列数
	public static String TYPE = "Four"; // 模式名称
	public static int TABSIZE = 28; // 卡片文字大小

	// 当天的日期，如 20261212
	public static String getTime() {
		// Locale.US keeps the digits plain ASCII whatever the device language.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	// 屏幕宽度（像素）
	public static int getWindowWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	// 友盟检查更新，manual 为 true 时把结果提示给用户
	public static void umengCheckUpdate(final Context context, final boolean manual) {
		UmengUpdateAgent.update(context, new UmengUpdateAgent.UpdateListener() {

			@Override
			public void onUpdateReturned(int status) {
				// A silent check shows nothing; a manual one toasts one message for
				// STATUS_NO_UPDATE and the other message for every other status.
				if (!manual) {
					return;
				}
				if (status == UmengUpdateAgent.STATUS_NO_UPDATE) {
					Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "发现新版本", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
