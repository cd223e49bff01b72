/*
 * Activity shown while the light is on. onResume switches the LED on, and onPause, onStop and
 * offLed switch it off, using TurnLed when the "lmode" preference is "def" or a direct sysfs write
 * when it is "htcg7". The "type" extra from the starting intent decides what the off button does
 * afterwards: "nm" finishes this activity and "wg" hands closing to ExitApp. onCreate also sets up
 * ads by locale, the click sound and vibration, and onResume/onPause pair the battery receiver,
 * with onPause storing "bigB" as "l".
 */
package com.bralaren.torch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.ColorMatrixColorFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.mutil.MediaManager;
import com.bralaren.tools.ExitApp;
import com.bralaren.tools.TurnLed;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * 关灯处理类
 */
public class Ledoff extends Activity {
	private Vibrator vibrator;
	private SoundPool pool;
	private int soundId;

	private boolean ifvib;
	private boolean ifbs;

	private boolean hasad = true;
	private AdView adView2 = null;
	/**
	 * Comes from the starting intent's "type" extra. offLed compares it with "nm" and "wg"; any
	 * other value leaves the activity open after the LED is switched off.
	 */
	private String type;

	public static final float BT_SELECTED[] = new float[] { 2, 0, 0, 0, 2,
		0, 2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
	public static final float BT_NOT_SELECTED[] = new float[] { 1, 0, 0, 0,
		0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 屏幕方向不随传感器旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// 设置为一直保持屏幕亮着
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ledoff);
		// Precondition: the starting intent carries extras that include a "type" string, since
		// type is compared with equals later in this method and in offLed.
		Bundle bundle = this.getIntent().getExtras();
		this.type = bundle.getString("type");
		// 获取Window显示窗口的对象
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout ad1 = (LinearLayout) findViewById(R.id.adv);
		SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
		// Stored as strings; Boolean.valueOf turns only "true" (in any case) into true, and a
		// missing key uses the default "true".
		this.ifbs = Boolean.valueOf(settings.getString("ifbs", "true"));
		this.ifvib = Boolean.valueOf(settings.getString("ifvib", "true"));

		boolean ifad = settings.getBoolean("ifad", true);

		if (ifad) {

			if (isChineseLocale()) {

				// For zh-CN the MediaManager ad is started with the arguments as given, and no
				// view is added to ad1 in this branch.
				MediaManager.startAd(this, 5,
						"YOUR_MEDIA_APP_KEY", "m-appchina");
				if (this.type.equals("wg")) {

				}
			} else {
				// 创建广告View
				adView2 = new AdView(this, AdSize.BANNER,
						"YOUR_ADMOB_PUBLISHER_ID");
				// 将广告View到布局上
				ad1.addView(adView2, 0);
				// 发起广告请求
				adView2.loadAd(new AdRequest());
				if (this.type.equals("wg")) {

				}
			}
		}

		// Sound pool for up to 10 streams. Its click sound and the vibrator serve the off button,
		// and onDestroy releases the pool.
		this.pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		this.soundId = this.pool.load(this, R.raw.button_click, 0);
		this.vibrator = (Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);
		// 关灯按钮
		Button turnoff = (Button) findViewById(R.id.turnoff);
		turnoff.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				if (Ledoff.this.ifbs == true) {
					// Feedback comes first, then offLed, which may finish or exit, and then the
					// shared torch.ifFirst flag is cleared.
					Ledoff.this.pool.play(Ledoff.this.soundId, 1, 1, 0, 0, 1);
				}
				if (Ledoff.this.ifvib == true) {
					Ledoff.this.vibrator.vibrate(50);
				}
					offLed();
					torch.ifFirst = false;

				
			}

		});
		turnoff.setOnTouchListener(new Button.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Returning false keeps the click listener working.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getBackground().setColorFilter(
							new ColorMatrixColorFilter(BT_SELECTED));

					v.setBackgroundDrawable(v.getBackground());

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getBackground().setColorFilter(
							new ColorMatrixColorFilter(BT_NOT_SELECTED));

					v.setBackgroundDrawable(v.getBackground());
				}

				return false;
			}

		});
		// 程序退出
		ExitApp.getInstance().addActivity(this);
	}

	public boolean isChineseLocale() {
		Locale locale = Locale.getDefault();
		String ls = locale.getLanguage() + "-" + locale.getCountry();
		if (ls.equals("zh-CN"))
			return true;
		else
			return false;
	}

	protected void onResume() {
		try {
			SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
			String lmode = settings.getString("lmode", "def");
			// Only "def" and "htcg7" act; any other lmode leaves the LED unchanged. With "def" the
			// LED is switched on only if it is off; otherwise the ifLed toast is shown.
			if (lmode.equals("def")) {
				TurnLed toLed = new TurnLed();
				if (!toLed.isEnabled()) {
					toLed.enable(true);
				} else
					Toast.makeText(getApplicationContext(),
							getString(R.string.ifLed),
							Toast.LENGTH_SHORT).show();
			} else if (lmode.equals("htcg7")) {

				// Writes "125" as the flashlight brightness through ledcontrol.
				ledcontrol("125");
			}
		} catch (Exception e) {
			// Any exception, including one from the TurnLed constructor, shows the same ifLed
			// toast instead of ending the app.
			Toast.makeText(getApplicationContext(),
					getString(R.string.ifLed), Toast.LENGTH_SHORT).show();
		}
		
		MobclickAgent.onResume(this);

		// Registered on each resume and unregistered in onPause, so the two calls stay paired.
		registerReceiver(this.batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		super.onResume();

	}

	protected void onDestroy() {
		this.pool.release();
		super.onDestroy();
	}

	/**
	 * Repeats the switch-off from onPause. For "def" it acts only when isEnabled reports the LED
	 * on, and for "htcg7" it writes "0" again.
	 */
	protected void onStop() {
		try {
			SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
			String lmode = settings.getString("lmode", "def");
			if (lmode.equals("def")) {
				TurnLed toLed = new TurnLed();
				if (toLed.isEnabled()) {
					toLed.enable(false);
				}
			} else if (lmode.equals("htcg7")) {

				ledcontrol("0");
			}
		} catch (Exception e) {

		}
		torch.ifFirst = false;
		super.onStop();
	}

	protected void onPause() {
		try {

			SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
			String lmode = settings.getString("lmode", "def");
			if (lmode.equals("def")) {
				TurnLed toLed = new TurnLed();
				if (toLed.isEnabled()) {
					toLed.enable(false);
				}
			} else if (lmode.equals("htcg7")) {

				ledcontrol("0");
			}
		} catch (Exception e) {

		}
		SharedPreferences mysettings = getSharedPreferences("torchset", MODE_PRIVATE);
		Editor mysettings_ed = mysettings.edit();
		// Records "l" under bigB in torchset; LedSos writes "s" to the same key.
		mysettings_ed.putString("bigB", "l");
		mysettings_ed.commit();
		torch.ifFirst = false;
		this.unregisterReceiver(this.batteryReceiver);
		
		MobclickAgent.onPause(this);
		
		super.onPause();
	}
	/**
	 * Switch-off used by the off button. If switching off throws, the finish or exit step is
	 * skipped too, because both sit in the same try.
	 */
	private void offLed() {
		try {

			SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
			String lmode = settings.getString("lmode", "def");
			if (lmode.equals("def")) {
				TurnLed toLed = new TurnLed();
				if (toLed.isEnabled()) {
					toLed.enable(false);
				}
			} else if (lmode.equals("htcg7")) {

				ledcontrol("0");
			}
			if (this.type.equals("nm")) {
				this.finish();
			} else if (this.type.equals("wg")) {
				// Hands closing to ExitApp, with which this activity registered itself in
				// onCreate.
				ExitApp.getInstance().exit();
			}
		} catch (Exception e) {

		}
	}

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

				int level = intent.getIntExtra("level", 0);
				int status = intent.getIntExtra("status", -1);

				TextView pt = (TextView) findViewById(R.id.powers);

				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {

					pt.setText("充电中");
				} else {

					pt.setText(level + "%");
				}
				// Same bands as in LedSos: 90 or more gives battery_90, 70 to 89 gives battery_70,
				// and so on down to below 10, which gives battery_0. A missing level extra counts
				// as 0.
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

	// 直接写入 sysfs 设置闪光灯亮度
	private void ledcontrol(String ct) {
		// Writes only when the sysfs file exists, so on devices without it ledcontrol does
		// nothing; write errors are ignored.
		File mFileHtc = new File("/sys/class/leds/flashlight/brightness");
		if (mFileHtc.exists()) {
			try{
				FileWriter fstream=new FileWriter(mFileHtc);
				BufferedWriter out=new BufferedWriter(fstream);
				// ct is the brightness text: callers here pass "125" to switch on and "0" to
				// switch off.
				out.write(ct);
				out.close();
			} catch (IOException e) {
				
			}
		}
	}
}
