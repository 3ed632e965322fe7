/*
 * Sends fixed analytics event names through MobclickAgent, with one method per event, each taking
 * only the context to report from.
 */
package com.game.a2048.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件
 */
public class StatUtils {

	public static void clickThreeCount(Context context) {
		MobclickAgent.onEvent(context, "click_three");
	}

	public static void clickFourCount(Context context) {
		MobclickAgent.onEvent(context, "click_four");
	}

	public static void clickFiveCount(Context context) {
		MobclickAgent.onEvent(context, "click_five");
	}

	public static void clickSixCount(Context context) {
		MobclickAgent.onEvent(context, "click_six");
	}

	public static void clickMrCount(Context context) {
		MobclickAgent.onEvent(context, "click_mr");
	}

	public static void clickShareCount(Context context) {
		MobclickAgent.onEvent(context, "click_share");
	}
}
