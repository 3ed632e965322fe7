/*
 * Lets the player toggle sound, send feedback, check for updates and share the game. The sound
 * button shows its state as text rather than an icon and writes the flag to both
 * Configuration.sound and DataUtil, so the other screens see the change when they next read either
 * one.
 */
package com.game.a2048;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.game.a2048.tools.Configuration;
import com.game.a2048.tools.DataUtil;
import com.game.a2048.tools.StatUtils;
import com.game.a2048.tools.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

public class SetActivity extends Activity {
	private Button soundButton;
	private Button feedbackButton;
	private Button shareButton;
	private Button updateButoon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		soundButton = (Button) findViewById(R.id.set_soundButton);
		shareButton = (Button) findViewById(R.id.set_shareButton);
		updateButoon = (Button) findViewById(R.id.set_updateButton);
		feedbackButton = (Button) findViewById(R.id.set_animButton);
		// Reloads the stored flag so the button text matches what another screen may have saved.
		Configuration.sound = DataUtil.loadSound(this);
		// 声音显示 //0 开启 1 关闭
		if (Configuration.sound == 0) {
			soundButton.setText("音效：开");
		} else if (Configuration.sound == 1) {
			soundButton.setText("音效：关");
		}

		soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A value other than 0 or 1 matches neither branch, so the text stays as it is,
				// but that value is still saved.
				if (Configuration.sound == 0) {
					Configuration.sound = 1;
					soundButton.setText("音效：关");
					Toast.makeText(SetActivity.this, "音效关", Toast.LENGTH_SHORT)
							.show();
				} else if (Configuration.sound == 1) {
					Configuration.sound = 0;
					soundButton.setText("音效：开");
					Toast.makeText(SetActivity.this, "音效开", Toast.LENGTH_SHORT)
							.show();
				}
				DataUtil.saveSound(SetActivity.this, Configuration.sound);
			}
		});

		feedbackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMFeedbackService.openUmengFeedbackSDK(SetActivity.this);
			}
		});
		updateButoon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.umengCheckUpdate(SetActivity.this, true);
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatUtils.clickShareCount(SetActivity.this);
				// Builds a plain-text send intent from the share string resource and wraps it in a
				// chooser titled with the app_share string, so the user picks the target app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.main_share_body));
				startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_share)));
			}
		});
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
}
