/*
 * Runs a full-screen SOS flasher. onCreate reads the "torchset" preferences into colour,
 * brightness, interval and repeat fields, then starts a lightThread worker. The worker sleeps
 * between steps and posts lowL/highL messages to the handler, which recolours the background and
 * sets window brightness on the UI thread, then posts backmain when every round is done. Only the
 * Thread held in the thread field keeps flashing. The settings dialog clears threadflag and starts
 * a replacement thread on close, and onPause and onStop clear threadflag too.
 */
package com.bralaren.torch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.ExitApp;
import com.mobclick.android.MobclickAgent;

import java.util.HashMap;

/**
 * Handles touch, gesture and focus callbacks itself: flings on the image change brightness, and
 * focus on goback tints its background.
 */
public class Slight extends Activity implements OnTouchListener,
		OnGestureListener, OnFocusChangeListener {
	private static final int FLING_MIN_DISTANCE = 100;// 移动最小距离
	private static final int FLING_MIN_VELOCITY = 200;// 移动最小速度

	/**
	 * True means the next worker step lights the screen. It is static, so its phase carries over
	 * into every later worker thread and Slight instance.
	 */
	public static boolean ch = true;
	/**
	 * Holds "true" or "false" as text. "true" gives each lit step a new random colour instead of
	 * cc.
	 */
	private String ifRadom = "true";
	/**
	 * Current brightness on the 0 to 255 scale used by the seek bar and flings. It starts at the
	 * stored brightness.
	 */
	private int brightLevel;
	public static int cc;
	/**
	 * The worker sets this true when it starts, and onStop sets it false. When false, a worker
	 * that finishes its rounds does not post backmain.
	 */
	public static boolean flag = true;
	/**
	 * Read by the worker before each step. False makes it return at the next check.
	 */
	private boolean threadflag = true;
	// 正在运行的闪烁线程，新线程启动后旧线程结束
	private volatile Thread thread;
	/**
	 * Lit time in ms, taken as 1000 minus the stored "sosshot". For example, sosshot 500 gives 500
	 * ms and sosshot 800 gives 200 ms.
	 */
	private int sosInterval;
	GestureDetector gestureDetector;
	private String sosSelected;
	/**
	 * Number of SOS rounds to run. "∞" is stored as 99999.
	 */
	public static int sostime;
	/**
	 * Stored brightness. Each highL step reapplies this value, not brightLevel.
	 */
	public static int brightness;
	private Vibrator vibrator;
	private SoundPool pool;
	private int soundId;
	private boolean ifvib;
	private boolean ifbs;

	/**
	 * Twenty entries form the 4x5 matrix that ColorMatrixColorFilter applies to the goback
	 * background while it is pressed or focused.
	 */
	public static final float BT_SELECTED[] = new float[] { 2, 0, 0, 0, 2, 0,
			2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };

	public static final float BT_NOT_SELECTED[] = new float[] { 1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	/**
	 * Message codes that the worker sends to handler.
	 */
	public static final int backmain = 2;
	public static final int highL = 1;
	public static final int lowL = 0;

	/**
	 * Created with the activity, so it runs its messages on the main thread. This is what lets the
	 * worker change views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case lowL:
				setBgColor(0xff000000);
				break;
			case highL:
				setBrightness(brightness);
				if (ifRadom.equals("true")) {

					// Math.random() * 255 truncates to a value from 0 to 254 for each channel.
					int R = (int) (Math.random() * 255);
					int G = (int) (Math.random() * 255);
					int B = (int) (Math.random() * 255);
					setBgColor(Color.rgb(R, G, B));
				} else {
					setBgColor(cc);
				}
				break;
			case backmain:
				showMain();
				torch.ifFirst = false;
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sos);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SharedPreferences settings = getSharedPreferences("torchset",
				MODE_PRIVATE);
		String choosecolor = settings.getString("choosecolor", "白色");
		String screem = settings.getString("screem", "标准背景");
		// parseInt throws if the stored "sosshot" is not a number.
		sosInterval = 1000 - Integer.parseInt(settings.getString("sosshot",
				"500"));
		ifvib = Boolean.valueOf(settings.getString("ifvib", "true"));
		ifbs = Boolean.valueOf(settings.getString("ifbs", "true"));
		// Up to 10 simultaneous streams. The click sound is played when goback is tapped with ifbs
		// set.
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundId = pool.load(this, R.raw.button_click, 0);

		Drawable bgdef = getResources().getDrawable(R.drawable.soslight);
		Drawable bgnone = getResources().getDrawable(R.drawable.none);
		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);

		ifRadom = settings.getString("ifRadom", "true");
		if (ifRadom.equals("true")) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.Trcolor) + " " + getString(R.string.open),
					Toast.LENGTH_SHORT).show();
		}

		// Colour names are matched in both Chinese and English forms. Any unmatched name falls
		// back to white.
		if (choosecolor.equals("白色") || choosecolor.equals("White")) {
			cc = 0xffffffff;
			setBgColor(cc);
		} else if (choosecolor.equals("红色") || choosecolor.equals("Red")) {
			cc = 0xffff0000;
			setBgColor(cc);
		} else if (choosecolor.equals("黄色") || choosecolor.equals("Yellow")
				|| choosecolor.equals("黃色")) {
			cc = 0xffffff00;
			setBgColor(cc);
		} else if (choosecolor.equals("蓝色") || choosecolor.equals("Blue")
				|| choosecolor.equals("藍色")) {
			cc = 0xff0000ff;
			setBgColor(cc);
		} else if (choosecolor.equals("青色") || choosecolor.equals("Cyan")) {
			cc = 0xff00ffff;
			setBgColor(cc);
		} else if (choosecolor.equals("灰色") || choosecolor.equals("Gray")) {
			cc = 0xffcccccc;
			setBgColor(cc);
		} else if (choosecolor.equals("紫色") || choosecolor.equals("Magenta")) {
			cc = 0xffff00ff;
			setBgColor(cc);
		} else {
			cc = 0xffffffff;
			setBgColor(0xffffffff);
		}

		brightness = Integer.parseInt(settings
				.getString("brightness", "255"));
		brightLevel = brightness;
		TextView t = (TextView) findViewById(R.id.tbri);
		// Integer percentage. For example, 128 * 100 / 255 gives 50.
		int pre = (brightLevel * 100) / 255;
		t.setText(getString(R.string.Tbrightness) + String.valueOf(pre) + "%");

		if (settings.getString("sostime", "1").equals("∞")) {
			sostime = 99999;
		} else {
			sostime = Integer.parseInt(settings.getString("sostime", "1"));
		}

		final ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		final Button goback = (Button) findViewById(R.id.goback);
		final LinearLayout topmenu = (LinearLayout) findViewById(R.id.topmenu);
		final TextView brighttitle = (TextView) findViewById(R.id.title);
		final SeekBar brightseek = (SeekBar) findViewById(R.id.brightseek);
		imageView.setScaleType(ScaleType.FIT_XY);
		// A tap toggles goback and the top menu together. Showing them also moves the seek bar to
		// the current brightLevel.
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goback.getVisibility() == View.GONE) {
					goback.setVisibility(View.VISIBLE);
					topmenu.setVisibility(View.VISIBLE);
					brightseek.setProgress(brightLevel);
				} else {
					goback.setVisibility(View.GONE);
					topmenu.setVisibility(View.GONE);
				}
			}
		});
		// Any other "screem" value leaves the image from the layout in place.
		if (screem.equals("标准背景") || screem.equals("標準背景")
				|| screem.equals("Default Background")) {
			imageView.setImageDrawable(bgdef);
		} else if (screem.equals("无") || screem.equals("無")
				|| screem.equals("None")) {
			imageView.setImageDrawable(bgnone);
		}
		gestureDetector = new GestureDetector(this);
		imageView.setOnTouchListener(this);
		imageView.setLongClickable(true);

		lightThread lightThread = new lightThread();
		// thread is assigned before start(), so the worker's identity check matches its own Thread
		// from the first step.
		thread = new Thread(lightThread);
		threadflag = true;
		thread.start();

		goback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				torch.ifFirst = false;
				if (ifvib) {
					vibrator.vibrate(50);
				}
				if (ifbs) {
					pool.play(soundId, 1, 1, 0, 0, 1);
				}
				showMain();
			}
		});

		brightseek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				int pre = (arg1 * 100) / 255;
				brighttitle.setText(getString(R.string.Tbrightness)
						+ String.valueOf(pre) + "%");
				// This changes brightness right away, but the next lit step reapplies the stored
				// brightness.
				setBrightness(arg1);
				brightLevel = arg1;
				TextView t = (TextView) findViewById(R.id.tbri);
				t.setText(getString(R.string.Tbrightness) + String.valueOf(pre)
						+ "%");
			}
		});
		goback.setOnFocusChangeListener(this);
		goback.setOnTouchListener(new OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press applies the selected tint and a release restores the plain tint.
				// Returning false lets the click listener still run.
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
		ExitApp.getInstance().addActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sosmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.sosset:
			// Stops the current worker while the dialog is open. Every way out of the dialog
			// starts a new one.
			threadflag = false;
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.slightset,
					(ViewGroup) findViewById(R.id.slset));
			SharedPreferences settings = getSharedPreferences("torchset",
					MODE_PRIVATE);
			final String stime = settings.getString("sostime", "1");
			final String sosshot = settings.getString("sosshot", "500");
			ifRadom = settings.getString("ifRadom", "true");
			Spinner sspinner = (Spinner) view.findViewById(R.id.sostime);
			final CheckBox rcolor = (CheckBox) view.findViewById(R.id.rcolor);
			final SeekBar sshot = (SeekBar) view.findViewById(R.id.sosshot);
			// The stored interval setting doubles as the seek bar progress.
			sshot.setProgress(Integer.parseInt(sosshot));
			rcolor.setChecked(Boolean.valueOf(ifRadom));
			int defchoose = 0;
			ArrayAdapter<String> sostimeArray = new ArrayAdapter<String>(Slight.this,android.R.layout.simple_spinner_dropdown_item);
			String sostimesArray[] = getResources().getStringArray(R.array.sostimeArray);
			// defchoose ends on the last entry equal to the stored repeat count, or 0 if none
			// matches.
			for (int i = 0; i < sostimesArray.length; i++) {
				if (sostimesArray[i].equals(stime)) {
					defchoose = i;
				}
				sostimeArray.add(sostimesArray[i]);
			}
			sspinner.setAdapter(sostimeArray);
			sspinner.setSelection(defchoose);
			sspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The spinner also reports the selection made by setSelection, so sosSelected
					// normally holds a value before Save is pressed.
					sosSelected = arg0.getItemAtPosition(arg2).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// Back-button cancel and the negative button both end here, because the negative
			// button calls dialog.cancel(). Both restart the worker with the settings that were
			// already stored.
			builder.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					threadflag = true;
					lightThread lightThread = new lightThread();
					thread = new Thread(lightThread);
					thread.start();
				}
			})
					.setNegativeButton(getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Restores sostime from the stored value and drops the spinner
									// choice.
									if (stime.equals("∞")) {
										sostime = 99999;
									} else {
										sostime = Integer.parseInt(stime);
									}
									dialog.cancel();
								}
							})
					.setPositiveButton(getString(R.string.Tsave),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Every entry is written in one commit by saveData.
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("ifRadom",
											String.valueOf(rcolor.isChecked()));
									map.put("sostime", sosSelected);
									map.put("sosshot",
											String.valueOf(sshot.getProgress()));
									// Takes effect right away for the new worker, as well as being
									// saved.
									sosInterval = 1000 - sshot.getProgress();
									saveData(map);

									if (sosSelected.equals("∞")) {
										sostime = 99999;
									} else {
										sostime = Integer
												.parseInt(sosSelected);
									}

									ifRadom = String.valueOf(rcolor.isChecked());
									threadflag = true;
									// A positive button dismisses rather than cancels, so onCancel
									// does not run and the worker has to be restarted here.
									lightThread lightThread = new lightThread();
									thread = new Thread(lightThread);
									thread.start();
									Toast.makeText(Slight.this,
											getString(R.string.savesuc),
											Toast.LENGTH_SHORT).show();
								}
							});
			builder.setTitle(getString(R.string.Tset)).setIcon(
					getResources().getDrawable(R.drawable.menuset));
			builder.setView(view);
			AlertDialog singleAlert = builder.create();
			WindowManager.LayoutParams lp = singleAlert.getWindow()
					.getAttributes();
			// Makes the dialog window 70% opaque so the screen behind it stays visible.
			lp.alpha = 0.7f;
			singleAlert.getWindow().setAttributes(lp);
			singleAlert.show();
			return true;
		case R.id.soschange:
			final String smenuarray[] = getResources().getStringArray(R.array.sostypeArray);
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setItems(smenuarray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
					Editor editor = settings.edit();
					// Choosing screen mode does nothing, since this activity already is that mode.
					// Choosing LED mode stores the choice under "sostype" and opens LedSos.
					if (smenuarray[item].equals("屏闪模式")
							|| smenuarray[item].equals("Screem SOS")
							|| smenuarray[item].equals("屏閃模式")) {
						// 已是屏闪模式，无需切换
					} else if (smenuarray[item].equals("LED模式")
							|| smenuarray[item].equals("LED SOS")
							|| smenuarray[item].equals("LED模式")) {
						editor.putString("sostype", smenuarray[item]);
						editor.commit();
						Intent intent = new Intent(Slight.this,LedSos.class);
						startActivity(intent);
					}
				}
			});

			
			AlertDialog Alert = builder1.create();
			WindowManager.LayoutParams lp1 = Alert.getWindow()
					.getAttributes();
			lp1.alpha = 0.7f;
			Alert.getWindow().setAttributes(lp1);
			Alert.show();
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens the torch activity, then lets super handle the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, torch.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Frees the loaded click sound along with the pool.
		pool.release();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStop() {
		torch.ifFirst = false;
		// Keeps a worker that is still finishing from posting backmain after the activity has
		// stopped.
		flag = false;
		threadflag = false;
		super.onStop();
	}

	@Override
	protected void onPause() {
		threadflag = false;
		torch.ifFirst = false;
		SharedPreferences settings = getSharedPreferences("torchset",MODE_PRIVATE);
		Editor editor = settings.edit();
		// Records "s" under "bigB" on every pause.
		editor.putString("bigB", "s");
		editor.commit();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void setBrightness(int brightness) {
		WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// Maps 0 to 255 onto the 0 to 1 window brightness. For example, 255 gives 1.0 and 51 gives
		// 0.2.
		lp.screenBrightness = brightness / 255.0f;
		getWindow().setAttributes(lp);
	}

	@SuppressLint("NewApi")
	private void setBgColor(int color) {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.sosbg);
		rl.setBackgroundColor(color);
	}

	/**
	 * One round is 18 steps, and each step toggles ch once. The count is even, so a round ends
	 * with ch back at its starting value.
	 */
	class lightThread implements Runnable {

		@Override
		public void run() {
			flag = true;
			for (int x = 0; x < sostime; x++) {
				for (int i = 0; i < 18; i++) {
					// 被中断或被新线程取代时直接结束，不返回主界面
					if (threadflag == false || thread != Thread.currentThread()) {
						return;
					}

					int speed;
					// Steps 6 to 11 use three times the interval. With ch true at the start, the
					// lit steps are 0 to 16 in twos. With sosInterval 500, that gives three 500 ms
					// flashes, three 1500 ms flashes, then three 500 ms flashes.
					if (i >= 6 && i <= 11) {
						speed = sosInterval * 3;
					} else {
						speed = sosInterval;
					}
					if (ch) {
						Message m = new Message();
						m.what = highL;
						handler.sendMessage(m);
						ch = false;
						try {
							Thread.sleep(speed);
						} catch (Exception e) {
						}
					} else {
						Message m = new Message();
						m.what = lowL;
						handler.sendMessage(m);
						ch = true;
						try {
							// The dark gap is always 200 ms, whatever the interval setting.
							Thread.sleep(200);
						} catch (Exception e) {
						}
					}
				}
				try {
					// Pause of 500 ms between rounds.
					Thread.sleep(500);
				} catch (Exception e) {
				}
			}
			// Only reached when every round has run without a stop or a replacement.
			if (flag) {
				Message m = new Message();
				m.what = backmain;
				handler.sendMessage(m);
			}
		}
	}

	private void showMain() {
		Intent intent = new Intent(this, torch.class);
		startActivity(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// All image touches go through the gesture detector, which calls back onFling and the
		// other listener methods.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		TextView t = (TextView) findViewById(R.id.tbri);
		// A downward fling needs more than 100 px of travel and more than 200 px/s of vertical
		// speed.
		if ((e2.getY() - e1.getY()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {// 向下飞
			if (ifvib) {
				vibrator.vibrate(50);
			}
			// Each fling moves one fifth of the range. For example, 255 drops to 204, shown as
			// 80%. The clamp keeps the value at 1 or more.
			brightLevel -= 51;
			if (brightLevel < 1) {
				brightLevel = 1;
			}
			setBrightness(brightLevel);
			int pre = (brightLevel * 100) / 255;
			t.setText(getString(R.string.Tbrightness) + String.valueOf(pre)
					+ "%");
		} else if ((e1.getY() - e2.getY()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {// 向上飞
			if (ifvib) {
				vibrator.vibrate(50);
			}
			// Rises by 51 per fling and is capped at 255, shown as 100%.
			brightLevel += 51;
			if (brightLevel > 255) {
				brightLevel = 255;
			}
			setBrightness(brightLevel);
			int pre = (brightLevel * 100) / 255;
			t.setText(getString(R.string.Tbrightness) + String.valueOf(pre)
					+ "%");
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Writes every entry as a string in one commit to "torchset".
	 */
	private void saveData(HashMap<String, String> map) {
		SharedPreferences settings = getSharedPreferences("torchset",
				MODE_PRIVATE);
		Editor editor = settings.edit();
		for (String key : map.keySet()) {
			editor.putString(key, map.get(key));
		}
		editor.commit();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onFocusChange(View v, boolean focus) {
		// Gaining focus applies the selected tint and losing it restores the plain one, the same
		// tints the touch listener uses.
		if (focus) {
			v.getBackground()
					.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
		} else {
			v.getBackground().setColorFilter(
					new ColorMatrixColorFilter(BT_NOT_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
		}
	}

}
