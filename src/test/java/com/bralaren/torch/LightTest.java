/*
 * Exercises the full-screen colour light: saved colour and brightness on open, taps that show the
 * controls, vertical flings that step brightness, shake and sound triggers that recolour, and the
 * settings dialog. Shake and sound are faked through AppCase's accelerometer and microphone.
 */
package com.bralaren.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LightTest extends AppCase {

	@Test
	public void screenShowsSavedColourAndBrightnessAndTapShowsControls() {
		// ifShake and ifcs "false" switch off the shake and sound triggers, so the colour stays
		// put.
		save("choosecolor", "红色", "brightness", "102", "ifShake", "false", "ifcs", "false");
		ActivityController<Light> screen = controller(Light.class, new Intent(app, Light.class));
		Light light = screen.get();
		assertEquals(Color.RED, colour(light.findViewById(R.id.lightbg)));
		// Saved brightness 102 of 255 gives a window brightness of 0.4 and the label 40%.
		assertEquals(0.4f, light.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals("亮度：40%", text(light, R.id.tbri));

		View back = light.findViewById(R.id.goback);
		// Each tap on the image toggles the back button and top menu; the seek bar shows the raw
		// saved value.
		click(light, R.id.imageView1);
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.VISIBLE, light.findViewById(R.id.topmenu).getVisibility());
		assertEquals(102, ((SeekBar) light.findViewById(R.id.brightseek)).getProgress());
		click(light, R.id.imageView1);
		assertEquals(View.GONE, back.getVisibility());

		click(light, R.id.imageView1);
		click(light, R.id.goback);
		assertStarted(torch.class);
		// Going back through goback clears torch.ifFirst, and pausing stores bigB "t", where the
		// LED screen stores "l".
		assertFalse(torch.ifFirst);
		screen.pause();
		assertEquals("t", prefs().getString("bigB", null));
	}

	@Test
	public void flingsStepBrightnessBetweenFloorAndCap() {
		save("ifShake", "false", "ifcs", "false");
		Light light = open(Light.class);
		// Each 300-pixel fling moves the label 20%. Five more downward flings reach the 0% floor,
		// and five upward ones from 20% stop at 100%; a 50-pixel move changes nothing.
		fling(light, 100, 400);
		assertEquals("亮度：80%", text(light, R.id.tbri));
		for (int i = 0; i < 5; i++) {
			fling(light, 100, 400);
		}
		assertEquals("亮度：0%", text(light, R.id.tbri));
		// At 0% the window brightness stays at 1/255 rather than 0.
		assertEquals(1 / 255f, light.getWindow().getAttributes().screenBrightness, 0.0001f);
		fling(light, 400, 100);
		assertEquals("亮度：20%", text(light, R.id.tbri));
		for (int i = 0; i < 5; i++) {
			fling(light, 400, 100);
		}
		assertEquals("亮度：100%", text(light, R.id.tbri));
		fling(light, 100, 150);
		assertEquals("亮度：100%", text(light, R.id.tbri));
	}

	@Test
	public void shakeFasterThanTheSensitivityRecolours() throws InterruptedException {
		Sensor sensor = accelerometer();
		save("sensitivity", "3000", "ifcs", "false");
		Light light = open(Light.class);
		// Readings come 110 ms apart. With sensitivity 3000 a change of 10 leaves the colour
		// white, and a jump to 100 recolours.
		shake(sensor, 0, 0);
		shake(sensor, 110, 10);
		assertEquals(Color.WHITE, colour(light.findViewById(R.id.lightbg)));
		shake(sensor, 110, 100);
		assertNotEquals(Color.WHITE, colour(light.findViewById(R.id.lightbg)));
	}

	@Test
	public void loudSoundRecolours() throws InterruptedException {
		save("sondlvl", "3000", "ifShake", "false");
		micLevel(50);
		Light light = open(Light.class);
		// More than 20 reads at level 50 show the recorder is listening while the colour stays
		// white at sondlvl 3000; level 60 then recolours.
		int heard = micReads.get();
		assertTrue(waitFor(() -> micReads.get() > heard + 20));
		assertEquals(Color.WHITE, colour(light.findViewById(R.id.lightbg)));
		micLevel(60);
		assertTrue(waitFor(() -> colour(light.findViewById(R.id.lightbg)) != Color.WHITE));
	}

	@Test
	public void settingsDialogShowsAndSavesTheLevels() throws InterruptedException {
		Sensor sensor = accelerometer();
		save("sensitivity", "1000", "sondlvl", "2500", "ifcs", "false");
		Light light = open(Light.class);
		press(light, KeyEvent.KEYCODE_MENU);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar shakeBar = (SeekBar) dialog.findViewById(R.id.ssensitivity);
		// Saved 1000 and 2500 show as 4000 and 4500. The sound bar is disabled because ifcs is
		// "false", and saving untouched writes the same strings back.
		assertEquals(4000, shakeBar.getProgress());
		assertEquals(4500, ((SeekBar) dialog.findViewById(R.id.sondlvl)).getProgress());
		assertFalse(((SeekBar) dialog.findViewById(R.id.sondlvl)).isEnabled());
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1000", prefs().getString("sensitivity", null));
		assertEquals("2500", prefs().getString("sondlvl", null));

		press(light, KeyEvent.KEYCODE_MENU);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) dialog.findViewById(R.id.ccolor)).setChecked(false);
		// Unchecking the shake box disables its bar at once; after saving, a shake that would
		// recolour leaves the screen white.
		assertFalse(dialog.findViewById(R.id.ssensitivity).isEnabled());
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("false", prefs().getString("ifShake", null));
		shake(sensor, 0, 0);
		shake(sensor, 110, 100);
		assertEquals(Color.WHITE, colour(light.findViewById(R.id.lightbg)));
	}

	@Test
	public void soundControlListensAgainWhenTheScreenComesBack() throws InterruptedException {
		save("sondlvl", "3000", "ifShake", "false");
		micLevel(50);
		ActivityController<Light> screen = controller(Light.class, new Intent(app, Light.class));
		Light light = screen.get();
		// The recorder loop ends on pause, so the colour can change only if resume starts
		// listening again.
		leaveAndReturn(screen);
		micLevel(60);
		assertTrue(waitFor(() -> colour(light.findViewById(R.id.lightbg)) != Color.WHITE));
	}

	@Test
	public void savingTheDialogWithSoundOnKeepsOneRecorderLoop() throws InterruptedException {
		save("ifShake", "false");
		Light light = open(Light.class);
		// With no ifcs saved the recorder loop runs. Saving the dialog must not add a second loop,
		// and the sleep gives one time to start.
		assertTrue(waitFor(() -> running(Light.vlThread.class) == 1));
		press(light, KeyEvent.KEYCODE_MENU);
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Thread.sleep(100);
		assertEquals(1, running(Light.vlThread.class));
	}

	private String text(Light light, int id) {
		return ((TextView) light.findViewById(id)).getText().toString();
	}

	/**
	 * Down, a midpoint move and up over 40 ms at a fixed x, so only the vertical distance varies
	 * between calls.
	 */
	private void fling(Light light, float fromY, float toY) {
		View view = light.findViewById(R.id.imageView1);
		long start = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, 100,
				(fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, 100, toY, 0));
		idle();
	}
}
