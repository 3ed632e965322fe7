/*
 * Reads and writes settings and progress in one private SharedPreferences file. The top score and
 * the board are keyed by board size, as in topScore4 and map4, so each size keeps its own. Every
 * write uses commit, which writes synchronously before returning.
 */
package com.game.a2048.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据的保存与读取（SharedPreferences）
 */
public class DataUtil {

	private static final String PREFS_NAME = "data";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	// 音效 0 开启 1 关闭
	public static int loadSound(Context context) {
		return getPreferences(context).getInt("sound", 0);
	}

	public static void saveSound(Context context, int sound) {
		getPreferences(context).edit().putInt("sound", sound).commit();
	}

	// 最高分按棋盘大小分别保存
	public static int loadTopScore(Context context, int lines) {
		return getPreferences(context).getInt("topScore" + lines, 0);
	}

	public static void saveTopScore(Context context, int score, int lines) {
		getPreferences(context).edit().putInt("topScore" + lines, score).commit();
	}

	// 棋盘与分数按棋盘大小分别保存，没有保存时返回 null
	public static String loadMap(Context context, int lines) {
		// The null default lets GameView tell a missing save apart from a stored board.
		return getPreferences(context).getString("map" + lines, null);
	}

	public static void saveMap(Context context, String map, int lines) {
		getPreferences(context).edit().putString("map" + lines, map).commit();
	}

	public static void clearMap(Context context, int lines) {
		getPreferences(context).edit().remove("map" + lines).commit();
	}
}
