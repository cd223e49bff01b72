/*
 * Activity for a hold-to-light LED button that also shows the battery level and an ad banner.
 * onCreate reads the shared "torchset" preferences, picks a Domob banner for the zh-CN locale or
 * an AdMob banner otherwise, and wires the buttons; holding ledon lights the LED and releasing it
 * switches the LED off. onResume registers the battery receiver, and onPause unregisters it,
 * switches the LED off and saves "bigB" as "s". The menu key opens a dialog that can move to the
 * Slight activity.
 */
package com.bralaren.torch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.ColorMatrixColorFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.AdBanner;
import com.bralaren.tools.ExitApp;
import com.bralaren.tools.TurnLed;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.util.Locale;

public class LedSos extends Activity {
	private Vibrator vibrator;
	private SoundPool pool;
	private int soundId;
	private boolean ifvib;
	private boolean ifbs;
	private AdView adView2 = null;
	private boolean hasad = true;
	/**
	 * 4x5 ColorMatrix for a pressed button: red, green and blue are doubled and offset by 2, and
	 * alpha is kept. BT_NOT_SELECTED is the identity matrix, which restores the normal look.
	 */
	public static final float BT_SELECTED[] = new float[] { 2, 0, 0, 0, 2,
	0, 2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
	public static final float BT_NOT_SELECTED[] = new float[] { 1, 0, 0, 0,
			0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 屏幕方向不随传感器旋转
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// 设置为一直保持屏幕亮着
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ledsos);
		LinearLayout ad1 = (LinearLayout) findViewById(R.id.adv);
		SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
		boolean ifad = settings.getBoolean("ifad", true);
		// These flags are stored as strings, so Boolean.valueOf gives true only for "true" in any
		// case. A missing key falls back to the default "true", while any other stored text gives
		// false.
		this.ifvib = Boolean.valueOf(settings.getString("ifvib", "true"));
		this.ifbs = Boolean.valueOf(settings.getString("ifbs", "true"));
		// Pool of up to 10 simultaneous streams on the system stream; the click sound is loaded
		// once and played by the goback button.
		this.pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		this.soundId = pool.load(this, R.raw.button_click, 0);
		this.vibrator = (Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);		
		if (ifad) {

			if (isChineseLocale()) {

				ad1.addView(AdBanner.getAdBanner(LedSos.this));

			} else {
				// 创建广告View
				adView2 = new AdView(this, AdSize.BANNER,
						"YOUR_ADMOB_PUBLISHER_ID");
				// 将广告View到布局上
				ad1.addView(adView2, 0);
				// 发起广告请求
				adView2.loadAd(new AdRequest());

			}
		}

		final Button ledon = (Button) findViewById(R.id.ledon);
		// LED stays on only while the button is held down
		ledon.setOnTouchListener(new Button.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// A new TurnLed is made on every touch event. If the constructor throws, a toast
				// is shown and the event is left to the button's default handling.
				TurnLed toLed = null;
				try {
					toLed = new TurnLed();
				} catch (Exception e1) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.ifLed), Toast.LENGTH_SHORT)
							.show();

				}
				if (toLed == null) {
					return false;
				}
				// Only a press and a release act. If the LED was already on at press time, it is
				// left on and still switched off on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getBackground().setColorFilter( new ColorMatrixColorFilter(BT_SELECTED));
					v.setBackgroundDrawable(v.getBackground());
					if (!toLed.isEnabled()) {
						toLed.enable(true);
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.ifLed), Toast.LENGTH_SHORT)
								.show();
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getBackground().setColorFilter( new ColorMatrixColorFilter( BT_NOT_SELECTED));
					v.setBackgroundDrawable(v.getBackground());
					if (toLed.isEnabled()) {
						toLed.enable(false);
					}

				}

				// Returning false lets the button's own touch handling run too, so it still
				// receives the matching ACTION_UP.
				return false;
			}

		});
		

		Button goback = (Button) findViewById(R.id.goback);
		goback.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				// Starts torch before the feedback; vibration and the click sound follow only when
				// their preferences are on.
				startActivity(new Intent(LedSos.this, torch.class));
				if (ifvib) {
					vibrator.vibrate(50);
				}
				if (ifbs) {
					pool.play(soundId, 1, 1, 0, 0, 1);
				}

			}

		});

		goback.setOnTouchListener(new Button.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getBackground().setColorFilter( new ColorMatrixColorFilter(BT_SELECTED));
					v.setBackgroundDrawable(v.getBackground());

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getBackground().setColorFilter( new ColorMatrixColorFilter( BT_NOT_SELECTED));
					v.setBackgroundDrawable(v.getBackground());
				}

				return false;
			}

		});
		// 程序退出
		ExitApp.getInstance().addActivity(this);
	}

	/**
	 * Matches the exact language-country pair: zh-CN gives true, while zh-TW, or "zh-" when the
	 * country is empty, gives false.
	 */
	public boolean isChineseLocale() {
		Locale locale = Locale.getDefault();
		String ls = locale.getLanguage() + "-" + locale.getCountry();
		if (ls.equals("zh-CN"))
			return true;
		else
			return false;
	}

	protected void onDestroy() {
		this.pool.release();
		super.onDestroy();
	}

	protected void onPause() {
		// Any failure building or using TurnLed is ignored, so the rest of the pause steps still
		// run.
		try {
			TurnLed toLed = new TurnLed();
			if (toLed.isEnabled()) {
				toLed.enable(false);
			}
		} catch (Exception e) {

		}
		torch.ifFirst = false;

		// Pairs with registerReceiver in onResume; both calls run each time the activity is paused
		// and resumed.
		unregisterReceiver(batteryReceiver);

		SharedPreferences mysettings = getSharedPreferences("torchset", MODE_PRIVATE);
		SharedPreferences.Editor mysettings_ed = mysettings
				.edit();
		// Records "s" under bigB in torchset; Ledoff writes "l" to the same key.
		mysettings_ed.putString("bigB", "s");
		mysettings_ed.commit();
		//统计
		MobclickAgent.onPause(this);
		super.onPause();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			final String[] smenuarray = getResources().getStringArray(
					R.array.sostypeArray);
			AlertDialog.Builder builder = new AlertDialog.Builder(LedSos.this);

			builder.setItems(smenuarray, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences mysettings = getSharedPreferences(
							"torchset", 0);
					SharedPreferences.Editor mysettings_ed = mysettings
							.edit();
					// Three labels lead to the screen mode: the choice is saved as sostype and
					// Slight is started. The LED labels return and keep this screen.
					if (smenuarray[which].equals("屏闪模式")
							|| smenuarray[which].equals("Screem SOS")
							|| smenuarray[which].equals("屏閃模式")) {
						mysettings_ed.putString("sostype", smenuarray[which]);
						mysettings_ed.commit();
						startActivity(new Intent(LedSos.this, Slight.class));
					} else if (smenuarray[which].equals("LED模式")
							|| smenuarray[which].equals("LED SOS")) {
						return;
					} else if (smenuarray[which].equals("LED模式")) {
						return;
					}

				}
			});
			AlertDialog alertDialog = builder.create();
			WindowManager.LayoutParams lp = alertDialog.getWindow()
					.getAttributes();
			// Makes the dialog window 70% opaque.
			lp.alpha = 0.7f;
			alertDialog.getWindow().setAttributes(lp);
			alertDialog.show();

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back starts torch, and the super call below still applies the default back handling.
			startActivity(new Intent(LedSos.this, torch.class));
		}
		// The result of the default handling is returned for every key, including the menu key.
		return super.onKeyDown(keyCode, event);

	}

	protected void onResume() {
		//统计
		MobclickAgent.onResume(this);
		// 注册广播
		super.onResume();
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
		// after it registers.
		registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

	}

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

				// Missing extras default to level 0 and status -1, so the text shows "0%" and the
				// lowest icon is used.
				int level = intent.getIntExtra("level", 0);
				int status = intent.getIntExtra("status", -1);

				TextView pt = (TextView) findViewById(R.id.powers);

				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {

					pt.setText("充电中");
				} else {

					pt.setText(level + "%");
				}
				// Bands: 90 or more, 70 to 89, 50 to 69, 30 to 49, 10 to 29, and below 10. For
				// example, 75 selects battery_70 and 9 selects battery_0; the lower-bound checks
				// are already implied by the earlier branches.
				if (level >= 90) {

					pt.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_90));
				} else if (level < 90 && level >= 70) {

					pt.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_70));
				} else if (level < 70 && level >= 50) {

					pt.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_50));
				} else if (level < 50 && level >= 30) {

					pt.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_30));
				} else if (level < 30 && level >= 10) {

					pt.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_10));
				} else if (level < 10) {

					pt.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_0));
				}

			}
		}
	};
}
