/*
 * Robolectric tests of the settings screen, reached from the menu through the GameActivityTest
 * helpers. They check that both the settings and share menu buttons open SetActivity. They also
 * check that its share button wraps a plain-text send in a chooser, and that its sound, update and
 * feedback buttons save, toast or log as expected. Results are read from recorded intents, toasts,
 * saved preferences and log lines.
 */
package com.game.a2048;

import static com.game.a2048.GameActivityTest.launch;
import static com.game.a2048.GameActivityTest.logged;
import static com.game.a2048.GameActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.game.a2048.tools.DataUtil;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@Test
	public void shareButtonsLeadToAChooserOverThePlainTextShare() throws Exception {
		Activity menu = launch().get();
		assertTrue(open(menu, R.id.game_mrButton) instanceof SetActivity);
		Activity settings = open(menu, R.id.game_shareButton);
		assertTrue(settings instanceof SetActivity);

		settings.findViewById(R.id.set_shareButton).performClick();
		// The click only records a chooser whose EXTRA_INTENT carries the ACTION_SEND text intent,
		// so nothing is sent.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(settings.getString(R.string.app_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(settings.getString(R.string.main_share_body), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(logged("MobclickAgent", "onEvent click_share"));
		assertTrue(logged("MobclickAgent", "onEvent click_mr"));
	}

	@Test
	public void soundAndUpdateButtons() throws Exception {
		Activity settings = open(launch().get(), R.id.game_mrButton);
		Button sound = (Button) settings.findViewById(R.id.set_soundButton);
		assertEquals("音效：开", sound.getText().toString());
		sound.performClick();
		assertEquals("音效：关", sound.getText().toString());
		assertEquals(1, DataUtil.loadSound(settings));

		settings.findViewById(R.id.set_updateButton).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackButtonsOpenTheFeedbackService() throws Exception {
		Activity menu = launch().get();
		open(menu, R.id.game_mrButton).findViewById(R.id.set_animButton).performClick();
		assertTrue(logged("UMFeedbackService", "openUmengFeedbackSDK"));

		// Clearing the log makes the second check prove that the game screen's button logged on
		// its own.
		ShadowLog.clear();
		open(menu, R.id.game_fourButton).findViewById(R.id.main_backButton).performClick();
		assertTrue(logged("UMFeedbackService", "openUmengFeedbackSDK"));
	}
}
