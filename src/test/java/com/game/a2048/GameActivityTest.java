/*
 * Robolectric tests for the menu screen, plus the shared helpers the other test classes import.
 * launch starts the app from the manifest's launch intent, as the launcher does. open clicks a
 * button and then builds the activity that the click asked for, because Robolectric records
 * started intents but does not run them. Assertions read log lines, toasts and the static
 * Configuration and Utils fields, so some tests set Configuration flags before launching.
 */
package com.game.a2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.a2048.tools.Configuration;
import com.game.a2048.tools.DataUtil;
import com.game.a2048.tools.Utils;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** Starts the activity that an intent names, as Android does. */
	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// The intent's component names the class to build; setup drives the activity through
		// creation to a resumed, visible state.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup();
	}

	/** Starts the app from the manifest's MAIN/LAUNCHER activity. */
	static ActivityController<? extends Activity> launch() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.game.a2048"));
	}

	/** Clicks a button and starts the activity that it asked for. */
	static Activity open(Activity from, int buttonId) throws Exception {
		from.findViewById(buttonId).performClick();
		// getNextStartedActivity hands back the intent the click recorded; if the click started
		// nothing it is null, and start then fails on getComponent.
		return start(shadowOf(from).getNextStartedActivity()).get();
	}

	static boolean logged(String tag, String text) {
		// Matches by substring, so a check needs only a distinctive part of the message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	static int backgroundOf(View view) {
		// Gives the resource id the background was inflated from, which lets tests tell sound_on
		// from sound_off.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void launcherOpensMenuAndRunsStartUpCalls() throws Exception {
		// With no open ad shown yet, ads stay enabled and an interstitial is requested and fails.
		Configuration.isOpenAdShow = false;
		Activity menu = launch().get();

		assertTrue(menu instanceof GameActivity);
		for (int id : new int[] { R.id.game_threeButton, R.id.game_fourButton, R.id.game_fiveButton,
				R.id.game_sixButton, R.id.game_mrButton, R.id.game_shareButton, R.id.game_soundButton,
				R.id.game_updateButton, R.id.banner1 }) {
			assertTrue(menu.findViewById(id).isShown());
		}
		assertTrue(logged("UMFeedbackService", "enableNewReplyNotification AlertDialog"));
		assertTrue(logged("MobclickAgent", "setDefaultReportPolicy 4"));
		assertTrue(logged("AD_DEMO", "BannerNoAD"));
		assertTrue(logged("AD_DEMO", "LoadInterstitialAd Fail"));
		assertTrue(logged("UmengUpdateAgent", "no newer version"));
		// the silent check tells the user nothing
		assertNull(ShadowToast.getLatestToast());
		assertTrue(Configuration.isAds);
	}

	@Test
	public void adsFollowTheSavedDayAndTheOpenAdFlag() throws Exception {
		// Storing today's date under time in the user preferences, with the open ad marked as
		// shown, turns ads off for this launch, so no interstitial is requested.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("time", Utils.getTime()).commit();
		Configuration.isOpenAdShow = true;
		launch();
		assertFalse(Configuration.isAds);
		assertFalse(logged("AD_DEMO", "LoadInterstitialAd Fail"));
		Configuration.isOpenAdShow = false;
	}

	@Test
	public void eachGridButtonOpensTheGameWithThatGrid() throws Exception {
		Activity menu = launch().get();
		int[] buttons = { R.id.game_threeButton, R.id.game_fourButton, R.id.game_fiveButton,
				R.id.game_sixButton };
		String[] types = { "Three", "Four", "Five", "Six" };
		int[] textSizes = { 28, 28, 20, 18 };
		// The buttons map to sizes 3 to 6, so i + 3 is the expected LINES and the grid holds
		// lines*lines cards, for example 25 for Five.
		for (int i = 0; i < buttons.length; i++) {
			Activity game = open(menu, buttons[i]);
			int lines = i + 3;
			assertEquals(lines, Utils.LINES);
			assertEquals(textSizes[i], Utils.TABSIZE);
			assertEquals(lines * lines, ((GameView) game.findViewById(R.id.gameView)).getChildCount());
			assertEquals(types[i], ((TextView) game.findViewById(R.id.main_jifenText)).getText().toString());
			assertTrue(logged("MobclickAgent", "onEvent click_" + types[i].toLowerCase()));
		}
	}

	@Test
	public void soundButtonSwitchesAndSavesAndTheIconFollowsOnReturn() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		Activity menu = controller.get();
		View sound = menu.findViewById(R.id.game_soundButton);
		// Sound starts on because nothing is saved yet and loadSound defaults to 0.
		assertEquals(R.drawable.sound_on, backgroundOf(sound));

		sound.performClick();
		assertEquals(1, DataUtil.loadSound(menu));
		assertEquals(R.drawable.sound_off, backgroundOf(sound));
		assertEquals("音效关", ShadowToast.getTextOfLatestToast());

		// switched on again on the settings screen
		Activity settings = open(menu, R.id.game_mrButton);
		settings.findViewById(R.id.set_soundButton).performClick();
		// After the menu returns to the front, its icon is expected to follow the value that the
		// settings click saved.
		controller.pause().stop().restart().start().resume();
		assertEquals(R.drawable.sound_on, backgroundOf(sound));
	}

	@Test
	public void updateButtonShowsTheAnswer() throws Exception {
		Activity menu = launch().get();
		menu.findViewById(R.id.game_updateButton).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		// the menu's clock is the real one
		Activity menu = launch().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(menu.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

		// The first press only toasts; after more than two seconds the next press counts as a
		// first press again, and only a third press soon after it finishes the menu.
		Thread.sleep(2100);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(menu.isFinishing());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(menu.isFinishing());
	}
}
