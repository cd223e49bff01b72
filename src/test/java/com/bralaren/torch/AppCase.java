package com.bralaren.torch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.bralaren.tools.TurnLed;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What every screen test shares: a device with a camera and a quiet microphone, the app's
 * static state as a fresh process has it, and screens that are paused when the test ends so that
 * their light threads stop.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final AtomicInteger micReads = new AtomicInteger();
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void freshDevice() {
		torch.ifFirst = true;
		torch.update = 0;
		Slight.ch = true;
		Locale.setDefault(Locale.US);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		micLevel(0);
		try {
			new TurnLed().enable(false);
		} catch (Exception e) {
		}
	}

	@After
	public void closeScreens() throws InterruptedException {
		for (ActivityController<?> controller : opened) {
			try {
				controller.pause();
			} catch (RuntimeException alreadyPaused) {
			}
		}
		// Paused screens end their threads after the current step; the next test's screens
		// share their static flags, so wait for them here.
		endThreads();
		ShadowAudioRecord.clearSource();
	}

	/** Waits for the app's own threads to end, as they do after their screen pauses. */
	protected void endThreads() throws InterruptedException {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread()
						&& frame.getClassName().startsWith("com.bralaren.torch.")) {
					thread.getKey().join(5000);
					break;
				}
			}
		}
	}

	/** The user leaves the screen and comes back once its threads have ended. */
	protected void leaveAndReturn(ActivityController<?> screen) throws InterruptedException {
		screen.pause();
		endThreads();
		idle();
		screen.resume();
	}

	/** How many live threads are running the given loop. */
	protected int running(Class<?> loop) {
		int count = 0;
		for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : frames) {
				if (frame.getClassName().equals(loop.getName())) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	/** The microphone hears every byte at this value, one buffer each 5 ms as a real one would. */
	protected void micLevel(final int level) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				micReads.incrementAndGet();
				Arrays.fill(buffer, offset, offset + size, (byte) level);
				return size;
			}
		});
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("torchset", 0);
	}

	protected void save(String... keyValues) {
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 0; i < keyValues.length; i += 2) {
			editor.putString(keyValues[i], keyValues[i + 1]);
		}
		editor.commit();
	}

	protected <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		opened.add(controller);
		controller.setup();
		idle();
		return controller;
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return controller(screen, new Intent(app, screen)).get();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the screen's own thread run, handling its messages one by one, a bounded number of
	 * times, until the condition holds.
	 */
	protected boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) {
			if (looper.isIdle()) {
				Thread.sleep(2);
			} else {
				looper.runOneTask();
			}
		}
		return condition.getAsBoolean();
	}

	protected void press(Activity screen, int keyCode) {
		View decor = screen.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	protected void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	protected void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	protected int colour(View view) {
		return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
	}

	protected void menu(Activity screen, int item) {
		press(screen, KeyEvent.KEYCODE_MENU);
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
		idle();
	}

	protected int drawableOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	protected Sensor accelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE)).addSensor(sensor);
		return sensor;
	}

	/** One accelerometer reading, taken the given time after the one before (the app reads the
	 * real clock). */
	protected void shake(Sensor sensor, long afterMillis, float x) throws InterruptedException {
		Thread.sleep(afterMillis);
		shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE))
				.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(sensor).setValues(new float[] { x, 0, 0 }).build());
		idle();
	}

	protected void battery(int level, int status) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("status", status));
		idle();
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected void assertStarted(Class<?> screen) {
		Intent next = nextStarted();
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
	}
}
