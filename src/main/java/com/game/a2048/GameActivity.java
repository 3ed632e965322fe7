/*
 * Serves as the level-selection screen: its four level buttons write the grid size, label text and
 * tile text size into static fields of Utils and then open MainActivity, whose screen and tiles
 * read those fields. onCreate wires every button, loads the saved sound flag into
 * Configuration.sound and decides Configuration.isAds from a stored time string, so that flag is
 * set before any game screen starts. It also attaches a banner ad and, unless
 * Configuration.isOpenAdShow is set, loads an interstitial that pops up once it arrives. The back
 * key needs two presses within two seconds to close the screen.
 */
package com.game.a2048;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.game.a2048.tools.Configuration;
import com.game.a2048.tools.DataUtil;
import com.game.a2048.tools.StatUtils;
import com.game.a2048.tools.Utils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

public class GameActivity extends Activity {
	private static final String GDT_AD_ID = "YOUR_GDT_APP_ID";// GDT平台申请的 App 唯一ID
	private static final String GDT_AD_BANNER_ADID = "YOUR_GDT_BANNER_POS_ID";// 横幅广告位ID
	private static final String GDT_AD_INNER_ADID = "YOUR_GDT_INTERSTITIAL_POS_ID";// 插页广告位ID
	private Button soundButton;

	private Button threeButton;
	private Button fourButton;
	private Button fiveButton;
	private Button sixButton;
	private Button mrButton;

	private BannerView bv;
	private Button shareButton;
	public static Button updateButoon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.AlertDialog); // 新回复提醒，使用对话框方式

		// 设置发送策略
		MobclickAgent.setDefaultReportPolicy(this, 4);
		// 启用错误统计
		MobclickAgent.onError(this);

		soundButton = (Button) findViewById(R.id.game_soundButton);
		shareButton = (Button) findViewById(R.id.game_shareButton);

		threeButton = (Button) findViewById(R.id.game_threeButton);
		fourButton = (Button) findViewById(R.id.game_fourButton);
		fiveButton = (Button) findViewById(R.id.game_fiveButton);
		sixButton = (Button) findViewById(R.id.game_sixButton);
		mrButton = (Button) findViewById(R.id.game_mrButton);
		updateButoon = (Button) findViewById(R.id.game_updateButton);

		// 创建广告条
		FrameLayout fl = (FrameLayout) findViewById(R.id.banner1);
		// initBanner must run first because it creates bv; calling loadAD before it would use a
		// null field.
		initBanner(fl);
		bv.loadAD();// 请求广告Banner条
		// 未开启广告显示标志时弹出插页广告
		if (!Configuration.isOpenAdShow) {
			InterstitialAD iad = new InterstitialAD(this, GDT_AD_ID,
					GDT_AD_INNER_ADID); // 插页广告
			showAsPopup(iad);
		}
		// 友盟自动更新
		Utils.umengCheckUpdate(this, false);
		// Reads the stored flag into the shared Configuration.sound, which the game and settings
		// screens also read and toggle.
		Configuration.sound = DataUtil.loadSound(this);
		// 声音显示 //0 开启 1 关闭
		if (Configuration.sound == 0) {
			soundButton.setBackgroundResource(R.drawable.sound_on);
		} else if (Configuration.sound == 1) {
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}

		soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the shared flag and the icon together; a value other than 0 or 1 matches
				// neither branch and is saved back unchanged.
				if (Configuration.sound == 0) {
					Configuration.sound = 1;
					soundButton.setBackgroundResource(R.drawable.sound_off);
					Toast.makeText(GameActivity.this, "音效关", Toast.LENGTH_SHORT)
							.show();
				} else if (Configuration.sound == 1) {
					Configuration.sound = 0;
					soundButton.setBackgroundResource(R.drawable.sound_on);
					Toast.makeText(GameActivity.this, "音效开", Toast.LENGTH_SHORT)
							.show();
				}
				// Saving after every toggle lets the other screens and the next launch load the
				// same setting.
				DataUtil.saveSound(GameActivity.this, Configuration.sound);
			}
		});

		updateButoon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.umengCheckUpdate(GameActivity.this, true);
			}
		});

		threeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the click, then sets the static board settings before startActivity so
				// MainActivity and the Card tiles it builds read 3 lines, the label "Three" and
				// text size 28.
				StatUtils.clickThreeCount(GameActivity.this);
				Intent intent = new Intent(GameActivity.this, MainActivity.class);
				Utils.LINES = 3;
				Utils.TYPE = "Three";
				Utils.TABSIZE = 28;
				startActivity(intent);
			}
		});

		fourButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatUtils.clickFourCount(GameActivity.this);
				Intent intent = new Intent(GameActivity.this, MainActivity.class);
				Utils.LINES = 4;
				Utils.TYPE = "Four";
				Utils.TABSIZE = 28;
				startActivity(intent);
			}
		});

		fiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatUtils.clickFiveCount(GameActivity.this);
				Intent intent = new Intent(GameActivity.this, MainActivity.class);
				// Larger grids use smaller text: 5 lines get size 20 and 6 lines get 18, against
				// 28 for 3 and 4, since more cells share the same board width.
				Utils.LINES = 5;
				Utils.TYPE = "Five";
				Utils.TABSIZE = 20;
				startActivity(intent);
			}
		});

		sixButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatUtils.clickSixCount(GameActivity.this);
				Intent intent = new Intent(GameActivity.this, MainActivity.class);
				Utils.LINES = 6;
				Utils.TYPE = "Six";
				Utils.TABSIZE = 18;
				startActivity(intent);
			}
		});

		mrButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatUtils.clickMrCount(GameActivity.this);
				// Records the click, then opens the settings screen.
				Intent intent = new Intent(GameActivity.this, SetActivity.class);
				startActivity(intent);
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatUtils.clickShareCount(GameActivity.this);
				Intent intent = new Intent(GameActivity.this, SetActivity.class);
				startActivity(intent);
			}
		});
		
		// Sets the flag MainActivity checks before showing ads: ads stay off only while
		// Utils.getTime() equals the string stored under "time" in the "user" preferences; with
		// nothing stored, the default "0" is compared instead.
		String time = Utils.getTime();
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String savedTime = sp.getString("time", "0");
		if(time.equals(savedTime)){
			Configuration.isAds = false;
		}else{
			Configuration.isAds = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can track each span in which this
		// screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Other screens can change Configuration.sound while this one is stopped, so the icon is
		// refreshed on return to it.
		if (Configuration.sound == 0) {
			soundButton.setBackgroundResource(R.drawable.sound_on);
		} else if (Configuration.sound == 1) {
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 捕获返回键，两秒内连按两次才退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the hint; e.g. presses at
			// 10,000 ms and 11,500 ms finish the activity, while a second press at 12,500 ms only
			// shows the hint again and resets the timer.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(GameActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the key so the system does not close the screen on the first
			// press.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private long mExitTime;

	protected void onDestroy() {
		super.onDestroy();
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

	/**
	 * Creates the banner, sets its refresh value to 30 and adds it to the given frame; the
	 * listener only logs whether an ad came.
	 */
	private void initBanner(FrameLayout fl) {
		bv = new BannerView(this, ADSize.BANNER, GDT_AD_ID, GDT_AD_BANNER_ADID);
		bv.setRefresh(30);
		bv.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
			}

			@Override
			public void onADReceiv() {
				Log.i("AD_DEMO", "ONBannerReceive");
			}
		});
		fl.addView(bv);
	}
}
