/*
 * Keeps the board as a lines-by-lines grid of Card views, addressed as cardsMap[x][y], and turns a
 * finger swipe into a sliding-merge move. initGameView must run first: it builds the cards, hands
 * their width to MainActivity, and either restores the saved game for this size or starts a new
 * one. A swipe snapshots board and score with getState and moves cards through slide, which also
 * animates them. Only if something changed does it store the snapshot for undo, add a random card,
 * maybe play a click and check for game over.
 */
package com.game.a2048;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;

import com.game.a2048.tools.Configuration;
import com.game.a2048.tools.DataUtil;
import com.game.a2048.tools.Utils;

/**
 * 游戏面板：lines x lines 张卡片，滑动时卡片向一个方向移动，相同的两张合并
 */
public class GameView extends GridLayout {

	private static final int MAX_HISTORY = 15; // 最多可撤销的步数

	private int lines;
	private Card[][] cardsMap; // cardsMap[x][y]
	// 每次移动之前的棋盘：前 lines*lines 个为卡片数字（逐行），最后一个为分数
	public List<int[]> historys = new ArrayList<int[]>();
	private float startX, startY;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 按 Utils.LINES 和 MainActivity 给定的宽度摆放卡片，恢复这个棋盘大小保存的棋局，没有则开始新游戏
	public void initGameView() {
		lines = Utils.LINES;
		setColumnCount(lines);
		setBackgroundColor(0xffbbada0);
		// 卡片左上留10px间隔，右下再留10px
		int cardWidth = (getLayoutParams().width - 10) / lines;
		cardsMap = new Card[lines][lines];
		// Cards are added row by row, so grid child index y*lines+x lines up with the state array.
		for (int y = 0; y < lines; y++) {
			for (int x = 0; x < lines; x++) {
				cardsMap[x][y] = new Card(getContext());
				addView(cardsMap[x][y], cardWidth, cardWidth);
			}
		}
		MainActivity.getMainActivity().setCardWidth(cardWidth);

		String map = DataUtil.loadMap(getContext(), lines);
		if (map == null) {
			startGame();
		} else {
			String[] values = map.split(",");
			int[] state = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				state[i] = Integer.parseInt(values[i]);
			}
			setState(state);
		}
	}

	public void startGame() {
		MainActivity.getMainActivity().clearScore();
		historys.clear();
		for (int y = 0; y < lines; y++) {
			for (int x = 0; x < lines; x++) {
				cardsMap[x][y].setNum(0);
			}
		}
		addRandomNum();
		addRandomNum();
	}

	// 在一个随机的空格子上放一张2（十次里约有一次是4）
	private void addRandomNum() {
		List<Card> empty = new ArrayList<Card>();
		for (int y = 0; y < lines; y++) {
			for (int x = 0; x < lines; x++) {
				if (cardsMap[x][y].getNum() <= 0) {
					empty.add(cardsMap[x][y]);
				}
			}
		}
		// A full board would make get throw, but swipe only calls this after a change, and a
		// change always leaves at least one empty cell.
		Card card = empty.get((int) (Math.random() * empty.size()));
		card.setNum(Math.random() > 0.1 ? 2 : 4);
		MainActivity.getMainActivity().getAnimLayer().createScaleTo1(card);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float offsetX = event.getX() - startX;
			float offsetY = event.getY() - startY;
			// The longer axis wins, and moves of 5 px or less along it are ignored, so a drag of
			// (-300, 10) is a left swipe.
			if (Math.abs(offsetX) > Math.abs(offsetY)) {
				if (offsetX < -5) {
					swipe(-1, 0);
				} else if (offsetX > 5) {
					swipe(1, 0);
				}
			} else {
				if (offsetY < -5) {
					swipe(0, -1);
				} else if (offsetY > 5) {
					swipe(0, 1);
				}
			}
			break;
		}
		return true;
	}

	// 第k行（左右移动时）或第k列（上下移动时）里，从移动方向那一端数起第i个格子的坐标
	private int cellX(int k, int i, int dx) {
		return dx == 0 ? k : (dx < 0 ? i : lines - 1 - i);
	}

	private int cellY(int k, int i, int dy) {
		return dy == 0 ? k : (dy < 0 ? i : lines - 1 - i);
	}

	// 所有卡片向(dx, dy)方向移动，dx、dy中一个为0，另一个为-1或1
	private void swipe(int dx, int dy) {
		int[] before = getState();
		boolean changed = false;
		// For example, row 2,2,2,2 swiped left: the first 2 stays at 0, the second merges into it,
		// the third goes to 1 and the fourth merges there, giving 4,4,0,0 and 8 points.
		for (int k = 0; k < lines; k++) {
			int last = -1; // 这一行已经放好的最后一个位置
			boolean lastMerged = false; // 这个位置的卡片是否已经合并过
			for (int i = 0; i < lines; i++) {
				int num = cardsMap[cellX(k, i, dx)][cellY(k, i, dy)].getNum();
				if (num <= 0) {
					continue;
				}
				if (last >= 0 && !lastMerged
						&& cardsMap[cellX(k, last, dx)][cellY(k, last, dy)].getNum() == num) {
					// 每张卡片每次移动最多合并一次
					slide(k, i, last, dx, dy, num * 2);
					MainActivity.getMainActivity().addScore(num * 2);
					lastMerged = true;
					changed = true;
				} else {
					last++;
					lastMerged = false;
					if (last != i) {
						slide(k, i, last, dx, dy, num);
						changed = true;
					}
				}
			}
		}
		if (changed) {
			// The pre-move snapshot is kept, and once there are more than 15 entries the oldest is
			// dropped.
			historys.add(before);
			if (historys.size() > MAX_HISTORY) {
				historys.remove(0);
			}
			addRandomNum();
			if (Configuration.sound == 0) {
				AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
				audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
			}
			checkComplete();
		}
	}

	// 把第k行的第from张卡片移到第to个位置，目标显示num
	private void slide(int k, int from, int to, int dx, int dy, int num) {
		int fromX = cellX(k, from, dx), fromY = cellY(k, from, dy);
		int toX = cellX(k, to, dx), toY = cellY(k, to, dy);
		MainActivity.getMainActivity().getAnimLayer()
				.createMoveAnim(cardsMap[fromX][fromY], fromX, fromY, toX, toY);
		cardsMap[toX][toY].setNum(num);
		cardsMap[fromX][fromY].setNum(0);
	}

	// 棋盘已满并且相邻的卡片都不相同时，游戏结束
	private void checkComplete() {
		for (int y = 0; y < lines; y++) {
			for (int x = 0; x < lines; x++) {
				Card c = cardsMap[x][y];
				// Checking only the left and upper neighbours covers every adjacent pair once; any
				// empty cell or equal pair means a move is still possible.
				if (c.getNum() <= 0 || (x > 0 && c.equals(cardsMap[x - 1][y]))
						|| (y > 0 && c.equals(cardsMap[x][y - 1]))) {
					return;
				}
			}
		}
		final MyDialog dialog = new MyDialog(getContext(), R.style.dialog);
		dialog.setSocer(MainActivity.getMainActivity().getScore());
		dialog.setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startGame();
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// 撤销上一步：恢复棋盘和分数
	public void undo() {
		// Each call consumes the newest snapshot; remove throws on an empty history, so this must
		// only run when historys has entries.
		setState(historys.remove(historys.size() - 1));
	}

	private int[] getState() {
		// A 4x4 board gives 17 ints: the cards at y*4+x, then the score at index 16.
		int[] state = new int[lines * lines + 1];
		for (int y = 0; y < lines; y++) {
			for (int x = 0; x < lines; x++) {
				state[y * lines + x] = cardsMap[x][y].getNum();
			}
		}
		state[lines * lines] = MainActivity.getMainActivity().getScore();
		return state;
	}

	private void setState(int[] state) {
		for (int y = 0; y < lines; y++) {
			for (int x = 0; x < lines; x++) {
				cardsMap[x][y].setNum(state[y * lines + x]);
			}
		}
		MainActivity.getMainActivity().showScore(state[lines * lines]);
	}

	// 保存这个棋盘大小的棋局和分数（撤销记录不保存）
	public void saveMap() {
		StringBuilder map = new StringBuilder();
		for (int value : getState()) {
			if (map.length() > 0) {
				map.append(',');
			}
			map.append(value);
		}
		DataUtil.saveMap(getContext(), map.toString(), lines);
	}

	public void clearData() {
		DataUtil.clearMap(getContext(), lines);
	}
}
