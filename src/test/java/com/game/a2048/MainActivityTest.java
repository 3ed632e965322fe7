/*
 * Robolectric tests of the game screen that drive GameView through real touch events. Each test
 * opens the menu, optionally saves a board for that size, and clicks a size button so MainActivity
 * restores it, which gives a known start despite the random new cards. Board strings list card
 * numbers row by row and end with the score, and cards() reads the grid children in that same
 * order. Every move adds one random 2 or 4, so assertBoardPlusNewCard accepts exactly one extra
 * card on a cell expected to be empty.
 */
package com.game.a2048;

import static com.game.a2048.GameActivityTest.backgroundOf;
import static com.game.a2048.GameActivityTest.launch;
import static com.game.a2048.GameActivityTest.logged;
import static com.game.a2048.GameActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.IAudioService;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.a2048.tools.Configuration;
import com.game.a2048.tools.DataUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity game;
	private GameView board;

	/** Opens the game from the menu's size button, on a saved board (its rows, then the score) if given. */
	private ActivityController<? extends Activity> openGame(int sizeButton, int lines, String savedBoard)
			throws Exception {
		Activity menu = launch().get();
		if (savedBoard != null) {
			// Spaces are removed because GameView parses each comma-separated part of the saved
			// value with parseInt.
			DataUtil.saveMap(menu, savedBoard.replace(" ", ""), lines);
		}
		menu.findViewById(sizeButton).performClick();
		ActivityController<? extends Activity> controller = start(shadowOf(menu).getNextStartedActivity());
		game = (MainActivity) controller.get();
		board = (GameView) game.findViewById(R.id.gameView);
		return controller;
	}

	private ActivityController<? extends Activity> openFour(String savedBoard) throws Exception {
		return openGame(R.id.game_fourButton, 4, savedBoard);
	}

	private String cards() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < board.getChildCount(); i++) {
			s.append(i == 0 ? "" : ",").append(((Card) board.getChildAt(i)).getNum());
		}
		return s.toString();
	}

	private int countCards() {
		int n = 0;
		for (String c : cards().split(",")) {
			n += c.equals("0") ? 0 : 1;
		}
		return n;
	}

	/** The board equals the expected one but for a single new 2 or 4 on a cell that it leaves empty. */
	private void assertBoardPlusNewCard(String expected) {
		String[] want = expected.replace(" ", "").split(","), have = cards().split(",");
		int added = 0;
		for (int i = 0; i < want.length; i++) {
			if (!want[i].equals(have[i])) {
				assertEquals("0", want[i]);
				assertTrue(have[i].equals("2") || have[i].equals("4"));
				added++;
			}
		}
		assertEquals(1, added);
	}

	private static void swipe(View view, float dx, float dy) {
		// The finger goes down at (200,200) and up offset by (dx,dy); only the difference matters,
		// so -300 with a 10 px drift is a left swipe.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void swipeSlidesAndMergesEachCardOnceAndScores() throws Exception {
		openFour("2,2,2,2, 2,2,4,0, 0,8,0,8, 4,0,2,0, 100");
		assertEquals("100", text(R.id.tvScore));

		// Left on this board: 2,2,2,2 becomes 4,4 (+8), 2,2,4 becomes 4,4 (+4), 8,_,_,8 becomes 16
		// (+16) and 4,_,2 becomes 4,2. That makes 100 + 28 = 128, which is also the new best, for
		// size 4 only.
		swipe(board, -300, 10);
		assertBoardPlusNewCard("4,4,0,0, 4,4,0,0, 16,0,0,0, 4,2,0,0");
		assertEquals("128", text(R.id.tvScore));
		assertEquals("128", text(R.id.tvBestScore));
		assertEquals(128, DataUtil.loadTopScore(game, 4));
		assertEquals(0, DataUtil.loadTopScore(game, 5));
		assertNull(ShadowDialog.getLatestDialog());

		// a swipe on the screen outside the board is handed on to it: the 4+4 pairs merge to the right
		String before = cards();
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 310, 20, 0));
		assertNotEquals(before, cards());
		// The two 4+4 merges add 16 points, so the score reaches at least 144, or more if the
		// random card makes a further merge.
		assertTrue(Integer.parseInt(text(R.id.tvScore)) >= 144);
	}

	@Test
	public void eachDirectionMovesTheCardsThatWay() throws Exception {
		// Two 2s sit in column 1 of rows 1 and 3: left and right move each within its row, while
		// up and down merge them into a 4 at the top or the bottom.
		String start = "0,0,0,0, 0,2,0,0, 0,0,0,0, 0,2,0,0, 0";
		float[][] swipes = { { -300, 0 }, { 300, 0 }, { 0, -300 }, { 0, 300 } };
		String[] results = { "0,0,0,0, 2,0,0,0, 0,0,0,0, 2,0,0,0", "0,0,0,0, 0,0,0,2, 0,0,0,0, 0,0,0,2",
				"0,4,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0", "0,0,0,0, 0,0,0,0, 0,0,0,0, 0,4,0,0" };
		for (int i = 0; i < swipes.length; i++) {
			openFour(start);
			swipe(board, swipes[i][0], swipes[i][1]);
			assertBoardPlusNewCard(results[i]);
		}
	}

	@Test
	public void aMoveThatChangesNothingAddsNothing() throws Exception {
		// The 2,4 in row 0 and the 8 in row 1 are already packed left, so the swipe changes
		// nothing: no new card, no points and no history entry.
		openFour("2,4,0,0, 8,0,0,0, 0,0,0,0, 0,0,0,0, 20");
		String before = cards();
		swipe(board, -300, 0);
		assertEquals(before, cards());
		assertEquals("20", text(R.id.tvScore));
		assertEquals(0, board.historys.size());
	}

	@Test
	public void fullBoardWithoutMovesShowsTheDialogAndItsButtonsWork() throws Exception {
		// full after the move, but two equal neighbours in the first column: not over
		openFour("2,2,8,16, 32,64,128,256, 4,8,16,32, 4,64,128,256, 0");
		swipe(board, -300, 0);
		assertNull(ShadowDialog.getLatestDialog());

		// Only the last row's first card differs, 32 instead of 4. After the 2,2 merge the new
		// card fills the last gap and no neighbours match, so the game ends with 4 points.
		openFour("2,2,8,16, 32,64,128,256, 4,8,16,32, 32,64,128,256, 0");
		swipe(board, -300, 0);
		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over instanceof MyDialog && over.isShowing());
		assertEquals("您得到了4分", ((TextView) over.findViewById(R.id.socer)).getText().toString());
		String finished = cards();
		over.findViewById(R.id.btn_n).performClick();
		assertFalse(over.isShowing());
		assertEquals(finished, cards());

		// take the move back and end the game again, then play again
		game.findViewById(R.id.main_feedbackButton).performClick();
		swipe(board, -300, 0);
		over = ShadowDialog.getLatestDialog();
		over.findViewById(R.id.btn_p).performClick();
		assertFalse(over.isShowing());
		assertEquals("0", text(R.id.tvScore));
		assertEquals(2, countCards());
	}

	@Test
	public void undoTakesBackMovesUpToFifteen() throws Exception {
		openFour("2,2,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0, 10");
		View undo = game.findViewById(R.id.main_feedbackButton);
		String before = cards();
		swipe(board, -300, 0);
		assertEquals("14", text(R.id.tvScore));
		undo.performClick();
		assertEquals(before, cards());
		assertEquals("10", text(R.id.tvScore));

		// with nothing left to take back, the notice
		undo.performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals("提示！", shadowOf(notice).getTitle().toString());

		// a 6x6 board can't end within 16 moves
		openGame(R.id.game_sixButton, 6, null);
		List<String> boards = new ArrayList<String>();
		float[][] swipes = { { -300, 0 }, { 0, -300 }, { 300, 0 }, { 0, 300 } };
		// The loop runs until 17 real moves are recorded, skipping swipes that change nothing, and
		// boards holds the board before each move. History keeps only the last 15, so 15 undos
		// reach the board before move 3, boards.get(2), and empty the history.
		for (int i = 0; boards.size() < 17; i++) {
			String was = cards();
			swipe(board, swipes[i % 4][0], swipes[i % 4][1]);
			if (!was.equals(cards())) {
				boards.add(was);
			}
		}
		assertEquals(15, board.historys.size());
		// Looked up again because openGame replaced game with the 6x6 activity.
		undo = game.findViewById(R.id.main_feedbackButton);
		for (int i = 0; i < 15; i++) {
			undo.performClick();
		}
		assertEquals(boards.get(2), cards());
		assertEquals(0, board.historys.size());
	}

	@Test
	public void newGameAsksThenClearsTheSavedBoard() throws Exception {
		Configuration.isAds = true;
		openFour("2,2,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0, 50");
		assertTrue(logged("MVAD_STUB", "no ad"));
		game.findViewById(R.id.btnNewGame).performClick();
		assertTrue(logged("AD_DEMO", "LoadInterstitialAd Fail"));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("50", text(R.id.tvScore));

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the confirm click queued before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DataUtil.loadMap(game, 4));
		assertEquals("0", text(R.id.tvScore));
		assertEquals(2, countCards());
	}

	@Test
	public void leavingKeepsTheBoardOfThatSize() throws Exception {
		ActivityController<? extends Activity> controller = openFour(null);
		swipe(board, -300, 0);
		swipe(board, 0, -300);
		String played = cards();
		String score = text(R.id.tvScore);
		// Pausing is expected to save the size-4 board, since the reopened game shows the same
		// cards and score.
		controller.pause();

		openFour(null);
		assertEquals(played, cards());
		assertEquals(score, text(R.id.tvScore));
		assertEquals(0, board.historys.size());
		openGame(R.id.game_threeButton, 3, null);
		// Size 3 has its own saved key, so it starts fresh with two cards.
		assertEquals(2, countCards());
	}

	@Test
	public void movesClickOnlyWhileSoundIsOn() throws Exception {
		final List<Integer> effects = new ArrayList<Integer>();
		// A proxy for the system audio service records each playSoundEffect call; placing it in
		// AudioManager's static sService routes GameView's click here.
		IAudioService audio = (IAudioService) Proxy.newProxyInstance(IAudioService.class.getClassLoader(),
				new Class<?>[] { IAudioService.class }, new InvocationHandler() {

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("playSoundEffect")) {
							effects.add((Integer) args[0]);
						}
						return null;
					}
				});
		ReflectionHelpers.setStaticField(AudioManager.class, "sService", audio);

		openFour("2,2,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0, 0");
		swipe(board, -300, 0);
		assertEquals(1, effects.size());
		assertEquals(AudioManager.FX_KEY_CLICK, (int) effects.get(0));

		View sound = game.findViewById(R.id.main_soundButton);
		// Turning sound off saves 1, and the right swipe that follows still moves the 4 but adds
		// no effect.
		sound.performClick();
		assertEquals(R.drawable.sound_off, backgroundOf(sound));
		assertEquals(1, DataUtil.loadSound(game));
		swipe(board, 300, 0);
		assertEquals(1, effects.size());
	}
}
