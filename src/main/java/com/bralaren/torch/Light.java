/*
 * Runs a full-screen light whose background color, brightness and backdrop image come from stored
 * settings, and keeps the screen on while shown. Shaking the device (accelerometer callbacks) or
 * loud sound (a background recording loop posting levels to a main-thread Handler) both call
 * changeColor to pick a random color, with an optional short vibration. Vertical flings step the
 * window brightness, a tap toggles a menu with a brightness slider and a back button, and the menu
 * key opens a dialog that saves the shake and sound thresholds. Pausing unregisters the sensor and
 * ends the recording loop, and resuming restarts both.
 */
package com.bralaren.torch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.ExitApp;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Light extends Activity implements SensorEventListener,
		View.OnTouchListener, GestureDetector.OnGestureListener,
		View.OnFocusChangeListener {
	/**
	 * Minimum computed shake speed that triggers a color change; loaded from the "sensitivity"
	 * setting and replaced when the settings dialog is saved. Being static, it is shared by every
	 * instance of this activity.
	 */
	private static int SHAKE_THRESHOLD = 0;
	private static boolean ifShake = true;
	private static int rightColor = 0;
	private static int SAMPLE_RATE_IN_HZ = 8000;
	/**
	 * Sound level above which the handler changes color; loaded from "sondlvl" and replaced when
	 * the dialog is saved.
	 */
	private static int SONDLVL = 3000;
	/**
	 * 4x5 color matrix applied to a button background while pressed or focused; BT_NOT_SELECTED is
	 * applied on release or loss of focus.
	 */
	public static final float[] BT_SELECTED = new float[] { 2, 0, 0, 0, 2, 0,
			2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
	public static final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
	/**
	 * Time of the last processed accelerometer sample; it starts at 0, so the first sample's
	 * elapsed time is huge and its speed near zero.
	 */
	private long lastUpdate;
	private float last_x;
	private float last_y;
	private float last_z;
	private SensorManager sensorManager;
	private boolean registered;
	/**
	 * Byte size of each microphone read, the minimum the platform reports for 8000 Hz mono 16-bit
	 * PCM.
	 */
	private int bufferSize;
	/**
	 * Current recording thread; a new Thread is created for each restart because a finished Thread
	 * cannot be started again.
	 */
	private Thread thread;
	/**
	 * Brightness on the 0..255 scale, shared by the slider, flings and the percentage labels.
	 */
	private int brightnessLevel;
	private Vibrator vibrator;
	private boolean ifbs;
	private boolean ifcs;
	private boolean ifvib;
	private SoundPool pool;
	private int soundId;
	private ArrayList colorList;
	private AudioRecord audioRecord;
	/**
	 * Loop flag for the recording thread: set true when it starts, cleared by onPause and onStop
	 * so the loop ends after its current read.
	 */
	private boolean isRun = false;
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.torch);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// All settings are kept as strings in the "torchset" preferences and parsed here; a
		// non-numeric stored number would make parseInt throw.
		SharedPreferences sp = getSharedPreferences("torchset", MODE_PRIVATE);
		String choosecolor = sp.getString("choosecolor", "白色");
		String screem = sp.getString("screem", "标准背景");
		SONDLVL = Integer.parseInt(sp.getString("sondlvl", "3000"));
		// Boolean.valueOf yields true only for the text "true" in any case, so any other stored
		// value turns the option off.
		ifvib = Boolean.valueOf(sp.getString("ifvib", "true"));
		ifcs = Boolean.valueOf(sp.getString("ifcs", "true"));
		ifbs = Boolean.valueOf(sp.getString("ifbs", "true"));
		// Up to 10 streams on the system stream; the loaded click is played by the back button
		// when button sounds are on.
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundId = pool.load(this, R.raw.button_click, 0);
		Drawable bgdef = getResources().getDrawable(R.drawable.lightoff);
		Drawable bgnone = getResources().getDrawable(R.drawable.none);
		SHAKE_THRESHOLD = Integer.parseInt(sp.getString("sensitivity",
				"3000"));
		ifShake = Boolean.valueOf(sp.getString("ifShake", "true"));
		if (ifShake == true) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.Tccolor) + getString(R.string.open), Toast.LENGTH_SHORT)
					.show();
		}
		if (ifcs == true) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.Tsoundc) + getString(R.string.open), Toast.LENGTH_SHORT)
					.show();
		}
		// Each color accepts several stored spellings, including the English name; any
		// unrecognized value falls back to white.
		if (choosecolor.equals("白色") || choosecolor.equals("White"))
			setBgColor(Color.WHITE);
		else if (choosecolor.equals("红色") || choosecolor.equals("Red"))
			setBgColor(Color.RED);
		else if (choosecolor.equals("黄色") || choosecolor.equals("Yellow")
				|| choosecolor.equals("黃色"))
			setBgColor(Color.YELLOW);
		else if (choosecolor.equals("蓝色") || choosecolor.equals("Blue")
				|| choosecolor.equals("藍色"))
			setBgColor(Color.BLUE);
		else if (choosecolor.equals("青色") || choosecolor.equals("Cyan"))
			setBgColor(Color.CYAN);
		else if (choosecolor.equals("灰色") || choosecolor.equals("Gray"))
			setBgColor(Color.LTGRAY);
		else if (choosecolor.equals("紫色") || choosecolor.equals("Magenta"))
			setBgColor(Color.MAGENTA);
		else
			setBgColor(Color.WHITE);
		// Applied to the window and also kept in brightnessLevel, so flings and the slider start
		// from the stored value.
		setBrightness(Integer.parseInt(sp.getString("brightness", "255")));
		brightnessLevel = Integer.parseInt(sp.getString("brightness", "255"));
		vibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		final ImageView view = (ImageView) findViewById(R.id.imageView1);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// An unrecognized backdrop setting leaves the layout's own image in place.
		if (screem.equals("标准背景") || screem.equals("標準背景")
				|| screem.equals("Default Background"))
			view.setImageDrawable(bgdef);
		else if (screem.equals("无") || screem.equals("無") || screem.equals("None")) {
			view.setImageDrawable(bgnone);
		}
		vibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		TextView tBri = (TextView) findViewById(R.id.tbri);
		// Integer percent of the 0..255 scale: 255 gives 100, and 128 gives 12800 / 255 = 50.
		int btemp = brightnessLevel * 100 / 255;
		tBri.setText(getString(R.string.Tbrightness) + String.valueOf(btemp)
				+ "%");
		final Button goback = (Button) findViewById(R.id.goback);
		final LinearLayout topmenu = (LinearLayout) findViewById(R.id.topmenu);

		final TextView brighttitle = (TextView) findViewById(R.id.title);

		final SeekBar brightseek = (SeekBar) this.findViewById(R.id.brightseek);
		// A tap on the light toggles the back button and top menu; opening syncs the slider to the
		// current level, which flings may have changed.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goback.getVisibility() == View.GONE) {
					goback.setVisibility(View.VISIBLE);
					topmenu.setVisibility(View.VISIBLE);
					brightseek.setProgress(brightnessLevel);
				} else {
					goback.setVisibility(View.GONE);
					topmenu.setVisibility(View.GONE);
				}
			}
		});
		gestureDetector = new GestureDetector(this);
		view.setOnTouchListener(this);
		view.setLongClickable(true);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// The loop starts here only when sound control is on; onResume, which follows onCreate,
		// finds it alive and does not start a second one.
		vlThread vl = new vlThread();
		thread = new Thread(vl);
		if (ifcs) {
			thread.start();
		}
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the shared flag on the torch class before opening that activity.
				torch.ifFirst = false;
				if (ifvib)
					vibrator.vibrate(50);
				if (ifbs)
					pool.play(soundId, 1, 1, 0, 0, 1);
				showMain();
			}
		});
		brightseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress runs 0..255 in the same units as brightnessLevel, so both labels show
				// the same percent and the new level carries into later flings.
				int temp = progress * 100 / 255;
				brighttitle.setText(getString(R.string.Tbrightness)
						+ String.valueOf(temp) + "%");
				setBrightness(progress);
				brightnessLevel = progress;
				TextView tBri = (TextView) findViewById(R.id.tbri);
				tBri.setText(getString(R.string.Tbrightness)
						+ String.valueOf(temp) + "%");
			}
		});
		goback.setOnFocusChangeListener(this);
		// Tints the background while pressed; returning false lets the click listener still fire.
		goback.setOnTouchListener(new Button.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
	protected void onResume() {
		super.onResume();
		// Uses the first accelerometer if there is one; registered records success so pause and
		// stop unregister only once.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			Sensor s = sensors.get(0);
			registered = sensorManager.registerListener(this, s,
					SensorManager.SENSOR_DELAY_GAME);
		}
		// A pause ends the recorder loop, so it is started again here unless it still runs.
		if (ifcs && !thread.isAlive()) {
			thread = new Thread(new vlThread());
			thread.start();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Frees the loaded click sound; the pool cannot play after this.
		pool.release();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same cleanup as onPause; the registered flag turns the second unregister into a no-op.
		if (registered) {
			sensorManager.unregisterListener(this);
			registered = false;
		}
		torch.ifFirst = false;
		if (ifcs) {
			isRun = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (registered) {
			sensorManager.unregisterListener(this);
			registered = false;
		}
		MobclickAgent.onPause(this);
		torch.ifFirst = false;
		if (ifcs) {
			isRun = false;
		}
		// Writes "bigB" = "t" to the shared settings on every pause.
		SharedPreferences sp = getSharedPreferences("torchset", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("bigB", "t");
		ed.commit();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		if (ifShake) {
			long curTime = System.currentTimeMillis();
			// Samples closer than 100 ms to the last processed one are dropped, which also keeps
			// diffTime above zero for the division.
			if (curTime - lastUpdate > 100) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;
				float x = event.values[SensorManager.DATA_X];
				float y = event.values[SensorManager.DATA_Y];
				float z = event.values[SensorManager.DATA_Z];
				float x2 = x - last_x;
				float y2 = y - last_y;
				float z2 = z - last_z;
				// Length of the change vector per millisecond, scaled by 10000: a change of (3, 4,
				// 0) over 125 ms gives 5 / 125 * 10000 = 400, well below the default threshold of
				// 3000.
				float speed = FloatMath
						.sqrt(x2 * x2 + y2 * y2 + z2 * z2) / diffTime * 10000;
				if (speed > SHAKE_THRESHOLD) {
					changeColor();
					if (ifvib) {
						vibrator.vibrate(50);
					}
				}
				// Stored only for processed samples, so the next change is measured across the
				// same gap as diffTime.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

	private void changeColor() {
		// Each channel is 0..254 because the random value stays below 1 before truncation.
		int r = (int) (Math.random() * 255);
		int g = (int) (Math.random() * 255);
		int b = (int) (Math.random() * 255);
		setBgColor(Color.rgb(r, g, b));
	}

	private void setBrightness(int light) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Maps 0..255 onto the 0..1 window brightness; 255 gives 1.0 and the fling minimum of 1
		// gives about 0.004.
		lp.screenBrightness = (light / 255f);
		getWindow().setAttributes(lp);
	}

	private void setBgColor(int color) {
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.lightbg);
		bg.setBackgroundColor(color);
	}

	private void showMain() {
		// Starts the torch activity; this one is not finished here.
		Intent it = new Intent(this, torch.class);
		Light.this.startActivity(it);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the light is fed to the gesture detector, which reports flings to
		// onFling.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		TextView tBri = (TextView) findViewById(R.id.tbri);
		LinearLayout topmenu = (LinearLayout) findViewById(R.id.topmenu);
		// A downward swipe of more than 100 px at more than 200 px/s dims by 51, a fifth of the
		// scale: from 255 it goes 204, 153, 102, 51, then 0, which is clamped to 1.
		if ((e2.getY() - e1.getY()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
			if (ifvib)
				vibrator.vibrate(50);
			brightnessLevel -= 51;
			if (brightnessLevel < 1)
				brightnessLevel = 1;
			setBrightness(brightnessLevel);
			int btemp = (brightnessLevel * 100) / 255;
			tBri.setText(this.getString(R.string.Tbrightness)
					+ String.valueOf(btemp) + "%");
		} else if ((e1.getY() - e2.getY()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
			if (ifvib)
				vibrator.vibrate(50);
			// Upward swipes brighten by 51 with a cap at 255, so from 1 the steps are 52, 103,
			// 154, 205, then 256 clamped to 255.
			brightnessLevel += 51;
			if (brightnessLevel > 255)
				brightnessLevel = 255;
			setBrightness(brightnessLevel);
			int btemp = brightnessLevel * 100 / 255;
			tBri.setText(this.getString(R.string.Tbrightness)
					+ String.valueOf(btemp) + "%");
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * The menu key opens a settings dialog; the event is still passed to the superclass in every
	 * case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.lightset,
					(ViewGroup) findViewById(R.id.lightset));
			SharedPreferences sp = getSharedPreferences("torchset",
					MODE_PRIVATE);
			final SeekBar seekBar = (SeekBar) layout
					.findViewById(R.id.ssensitivity);
			final SeekBar seekBar2 = (SeekBar) layout
					.findViewById(R.id.sondlvl);
			// Sliders show inverted thresholds, progress = 5000 - sensitivity and 7000 - sondlvl,
			// so the default 3000 shows as 2000 and 4000 and moving right lowers the threshold.
			seekBar.setProgress(5000 - Integer.parseInt(sp.getString("sensitivity", "3000")));
			seekBar2.setProgress(7000 - Integer.parseInt(sp.getString("sondlvl", "3000")));
			final CheckBox ccolor = (CheckBox) layout.findViewById(R.id.ccolor);
			// Each checkbox enables its own slider, so a threshold can only be edited while its
			// feature is ticked.
			ccolor.setChecked(ifShake);
			seekBar.setEnabled(ifShake);
			ccolor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
					seekBar.setEnabled(isChecked);
				}
			});
			final CheckBox csound = (CheckBox) layout.findViewById(R.id.csound);
			csound.setChecked(ifcs);
			seekBar2.setEnabled(ifcs);
			csound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
					seekBar2.setEnabled(isChecked);
				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).setPositiveButton(
					getString(R.string.Tsave),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							HashMap<String, String> hash = new HashMap<String, String>();
							hash.put("ifShake", String.valueOf(ccolor
									.isChecked()));
							hash.put("ifcs", String.valueOf(csound
									.isChecked()));
							// Saving inverts the progress back; for example, progress 1000 on the
							// shake slider saves sensitivity 4000.
							hash.put("sensitivity", String.valueOf(5000 - seekBar
									.getProgress()));
							hash.put("sondlvl", String.valueOf(7000 - seekBar2
									.getProgress()));
							saveData(hash);
							// Applied to the running activity at once, so shakes and sound levels
							// use the new values; saving sound control as off ends a running loop
							// after its current read.
							ifShake = ccolor.isChecked();
							ifcs = csound.isChecked();
							SONDLVL = 7000 - seekBar2.getProgress();
							SHAKE_THRESHOLD = 5000 - seekBar.getProgress();
							// A recorder thread is started when sound control is saved as on and
							// none runs; a loop that still runs keeps going with the new level.
							if (ifcs && !thread.isAlive()) {
								vlThread vl = new vlThread();
								thread = new Thread(vl);
								thread.start();
							}
							Toast.makeText(Light.this,
									getString(R.string.savesuc),
									Toast.LENGTH_SHORT).show();
						}
					});
			builder.setTitle(getString(R.string.ScrSet)).setIcon(
					getResources().getDrawable(R.drawable.menuset));
			builder.setView(layout);
			AlertDialog alertDialog = builder.create();
			WindowManager.LayoutParams lp = alertDialog.getWindow()
					.getAttributes();
			// Makes the dialog window 70% opaque so the light behind it stays visible.
			lp.alpha = 0.7f;
			alertDialog.getWindow().setAttributes(lp);
			alertDialog.show();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes every entry as a string in one commit; onCreate parses them back on the next start.
	 */
	private void saveData(HashMap<String, String> map) {
		SharedPreferences sp = getSharedPreferences("torchset", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String tag = iterator.next();
			ed.putString(tag, map.get(tag));
		}
		ed.commit();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Same tinting as the back button's touch listener, applied when focus moves by keys.
		if (hasFocus) {
			v.getBackground().setColorFilter(
					new ColorMatrixColorFilter(BT_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
		} else {
			v.getBackground().setColorFilter(
					new ColorMatrixColorFilter(BT_NOT_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
		}
	}

	/**
	 * Each pass of its loop reads one buffer, computes a level and posts it to handler, since the
	 * color change has to run on the UI thread.
	 */
	class vlThread implements Runnable {
		public synchronized void run() {
			audioRecord.startRecording();
			byte[] buffer = new byte[bufferSize];
			isRun = true;
			// Ends when onPause or onStop clears isRun or a save turns sound control off; the
			// recorder is then stopped but not released, so a later thread can start it again.
			while (isRun && ifcs) {
				int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
				// average energy of the recorded samples
				int sumv = 0;
				for (int i = 0; i < buffer.length; i++) {
					// Squares every byte of the buffer as a signed value.
					sumv += buffer[i] * buffer[i];
				}
				// Divided by the count actually read; with a full read of bytes all of magnitude
				// 60 the level is 3600, above the default of 3000.
				sumv /= bufferReadResult;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("v", sumv);
				msg.setData(b);
				msg.what = 1;
				// what = 1 is the only case the handler acts on.
				handler.sendMessage(msg);
			}
			audioRecord.stop();
		}
	}

	/**
	 * Created with the activity on the main thread, so levels are handled there; a level above
	 * SONDLVL changes color and vibrates just like a shake.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle b = msg.getData();
				int v = b.getInt("v");
				if (v > SONDLVL) {
					changeColor();
					if (ifvib)
						vibrator.vibrate(50);
				}
				break;
			default:
				break;
			}
		}
	};
}
