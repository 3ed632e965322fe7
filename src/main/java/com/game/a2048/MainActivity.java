/*
 * Runs one game board: it sizes the GameView to a square, wires the sound, undo, new-game and
 * feedback buttons, and keeps the score display. The score is a static field, and getMainActivity
 * returns the instance stored by the constructor, giving other code a route to addScore,
 * getAnimLayer or setCardWidth on the live screen. Each score change goes through showScore, which
 * also updates the best score kept per grid size (Utils.LINES) through DataUtil. The board is
 * saved in onPause, and ads appear only when Configuration.isAds is set.
 */
package com.game.a2048;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.a2048.tools.Configuration;
import com.game.a2048.tools.DataUtil;
import com.game.a2048.tools.Utils;
import com.mediav.ads.sdk.adcore.Mvad;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

public class MainActivity extends Activity {

	/**
	 * Static, so it outlives any one instance and is shared with everything reading
	 * MainActivity.score; clearScore resets it to 0.
	 */
	public static int score = 0; // 记录用户游戏的分数
	private Button btnNewGame; // 声明初始化按钮用来初始化游戏界面
	private Button feedbackButton;
	private Button soundButton;
	private Button undoButton;

	private TextView tvScore; // 声明textView用来显示玩家在游戏界面得分
	private TextView tvBestScore;// 声明textView用来显示玩家在游戏历史界面最高分
	private LinearLayout root = null;
	private GameView gameView;

	private FrameLayout fl;
	private static final String GDT_AD_ID = "YOUR_GDT_APP_ID";// GDT平台申请的 App 唯一ID
	private static final String GDT_AD_INNER_ADID = "YOUR_GDT_INTERSTITIAL_POS_ID";// 插页广告位ID

	private AnimLayer animLayer = null;// 声明AnimLayer类，用来实现动画移动效果
	/**
	 * Set in the constructor and returned by getMainActivity, so it holds the most recently
	 * created instance.
	 */
	private static MainActivity mainActivity = null;
	private int iPx;
	private TextView jifenText;
	final Handler mHandler = new Handler();

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if (jifenText != null) {
				jifenText.setText(Utils.TYPE);
			}
		}
	};

	public MainActivity() {
		mainActivity = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 20 dp converted to pixels; e.g. at a density of 3 this is 60 px, so on a 1080 px wide
		// screen the board below is 1020 by 1020.
		float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		iPx = Math.round(fPx);
		
		root = (LinearLayout) findViewById(R.id.container);
		root.setBackgroundColor(0xFFFAF8EF);

		// 将对应的控件和id关联起来
		soundButton = (Button) findViewById(R.id.main_soundButton);
		tvScore = (TextView) findViewById(R.id.tvScore);
		tvBestScore = (TextView) findViewById(R.id.tvBestScore);
		jifenText = (TextView) findViewById(R.id.main_jifenText);
		feedbackButton = (Button) findViewById(R.id.main_backButton);
		btnNewGame = (Button) findViewById(R.id.btnNewGame);
		undoButton = (Button) findViewById(R.id.main_feedbackButton);
		gameView = (GameView) findViewById(R.id.gameView);

		int screenWidth = Utils.getWindowWidth(this);

		// gameview的宽高均为屏幕宽度减去20dp
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth - iPx, screenWidth
				- iPx);
		gameView.setLayoutParams(params);

		// 类继承自FrameLayout用来实现动画的设计
		animLayer = (AnimLayer) findViewById(R.id.animLayer);

		// 对gameview进行初始化
		gameView.initGameView();

		Configuration.sound = DataUtil.loadSound(this);
		// 声音显示 //0 开启 1 关闭
		if (Configuration.sound == 0) {
			soundButton.setBackgroundResource(R.drawable.sound_on);
		} else if (Configuration.sound == 1) {
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}

		// Uses the flag GameActivity set from the stored time, so the banner appears only when
		// that check allowed ads.
		if (Configuration.isAds) {
			fl = (FrameLayout) findViewById(R.id.AdLinearLayout);
			String appSecretKey = "YOUR_MVAD_APP_KEY";
			Mvad.showBanner(fl, this, appSecretKey, false);
		}

		soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the level screen: flips the shared flag and the icon, then saves
				// the flag for the other screens.
				if (Configuration.sound == 0) {
					Configuration.sound = 1;
					soundButton.setBackgroundResource(R.drawable.sound_off);
					Toast.makeText(MainActivity.this, "音效关", Toast.LENGTH_SHORT)
							.show();
				} else if (Configuration.sound == 1) {
					Configuration.sound = 0;
					soundButton.setBackgroundResource(R.drawable.sound_on);
					Toast.makeText(MainActivity.this, "音效开", Toast.LENGTH_SHORT)
							.show();
				}
				DataUtil.saveSound(MainActivity.this, Configuration.sound);
			}
		});

		// 为undoButton按钮设置点击监听，弹出对话框提示用户要进行的操作
		undoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (gameView.historys.size() > 0) {
					// 判断游戏是否可以返回，如果可以的话则执行返回操作
					gameView.undo();
				} else {
					// 否则弹出只能返回15步的提示框
					new AlertDialog.Builder(MainActivity.this)
							.setTitle("提示！")
							.setMessage("注意：最高可撤销15步，重新进入游戏后，之前记录不允许撤销")
							.setPositiveButton("确定", null)
							.setNeutralButton("取消", null).show();
				}

			}
		});

		// 为开始新游戏按键设置监听，用来提示用户是否要进行开始一个新的游戏
		btnNewGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Configuration.isAds) {
					InterstitialAD iad = new InterstitialAD(
							MainActivity.getMainActivity(), GDT_AD_ID,
							GDT_AD_INNER_ADID); // 插页广告
					showAsPopup(iad);
				}
				// The interstitial above loads in the background and pops up when it arrives,
				// separately from this dialog; only the confirm button clears the board's data and
				// then starts a game, while cancel does nothing.
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("重新开始")
						.setView(null)
						.setPositiveButton("重新开始",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										gameView.clearData();
										gameView.startGame();
									}
								}).setNeutralButton("取消", null).show();

			}
		});

		// 设置事件监听，用以点击首界面的按键进行反馈
		feedbackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMFeedbackService.openUmengFeedbackSDK(MainActivity.this);
			}
		});

		jifenText.setText(Utils.TYPE);
	}

	// 这里是当触控的时候将触控的事件交给gameview里面定义的方法来处理
	public boolean onTouchEvent(MotionEvent event) {
		// Forwards every touch to gameView and ignores what it returns; the method's result comes
		// from the default handler.
		gameView.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	// 恢复游戏得分，设置为初始化得分 0分
	public void clearScore() {
		score = 0;
		showScore();
	}

	// 显示游戏当前得分以及游戏历史最高分
	public void showScore() {
		tvScore.setText(score + "");
		if (score > DataUtil.loadTopScore(this, Utils.LINES)) {
			DataUtil.saveTopScore(this, score, Utils.LINES);
		}
		tvBestScore.setText(DataUtil.loadTopScore(this, Utils.LINES) + "");
	}

	/**
	 * Replaces the static score with the given value instead of adding to it, then applies the
	 * same best-score rule.
	 */
	public void showScore(int score) {
		MainActivity.score = score;
		tvScore.setText(score + "");
		if (MainActivity.score > DataUtil.loadTopScore(this, Utils.LINES)) {
			DataUtil.saveTopScore(this, score, Utils.LINES);
		}
		tvBestScore.setText(DataUtil.loadTopScore(this, Utils.LINES) + "");
	}

	public int getScore() {
		return score;
	}

	// 玩家每次合并俩个卡片会对分数进行相加
	public void addScore(int s) {
		// E.g. with a score of 100, a call with s = 16 raises it to 116 and refreshes both labels.
		score += s;
		showScore();
	}

	// 返回AnimLayer对象
	public AnimLayer getAnimLayer() {
		return animLayer;
	}

	// 为动画层设置卡片的宽
	public void setCardWidth(int width) {
		animLayer.setCardWidth(width);
	}

	// 返回MainActivity对象
	public static MainActivity getMainActivity() {
		return mainActivity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 保存当前界面数据
		gameView.saveMap();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Registers the listener before loadAD so the popup appears only once an ad has arrived; a
	 * failed load is only logged.
	 */
	private void showAsPopup(final InterstitialAD iad) {
		iad.setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
			}

			@Override
			public void onADReceive() {
				iad.showAsPopupWindow();

			}
		});
		iad.loadAD();
	}
}
