package com.game.a2048.tools;

/**
 * 全局运行状态
 */
public class Configuration {

	/**
	 * GameView reads this on every move, and only 0 plays the click.
	 */
	public static int sound = 0; // 音效 0 开启 1 关闭
	public static boolean isAds = true; // 是否请求广告
	public static boolean isOpenAdShow = false; // 开屏广告是否已显示
}
