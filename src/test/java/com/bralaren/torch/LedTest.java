/*
 * Covers the camera torch from each entry point: the LED screen, the hold-to-light SOS screen, the
 * shake service and the home-screen widget. It also covers the no-camera and htc paths. Lit state
 * is read through TurnLed, whose camera is static, so the check sees whatever any screen turned
 * on.
 */
package com.bralaren.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaren.tools.TurnLed;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LedTest extends AppCase {

	private ActivityController<Ledoff> ledScreen() {
		// Opens the LED screen with type "nm"; the widget test opens it with "wg" to compare what
		// turning off closes.
		return controller(Ledoff.class, new Intent(app, Ledoff.class).putExtra("type", "nm"));
	}

	private boolean ledOn() throws Exception {
		// A new instance reads the same static camera, so it reports the LED any screen lit. It
		// throws when no camera is registered.
		return new TurnLed().isEnabled();
	}

	@Test
	public void ledIsLitWhileInFrontAndTurnOffClosesTheScreen() throws Exception {
		ActivityController<Ledoff> screen = ledScreen();
		Ledoff led = screen.get();
		assertTrue(ledOn());
		battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("45%", ((TextView) led.findViewById(R.id.powers)).getText().toString());
		assertTrue(((LinearLayout) led.findViewById(R.id.adv)).getChildAt(0) instanceof com.google.ads.AdView);

		// Pausing must release the torch and store bigB as "l"; resuming lights it again.
		screen.pause();
		assertFalse(ledOn());
		assertEquals("l", prefs().getString("bigB", null));
		screen.resume();
		assertTrue(ledOn());

		click(led, R.id.turnoff);
		assertFalse(ledOn());
		assertTrue(led.isFinishing());
		assertFalse(torch.ifFirst);
	}

	@Test
	public void noCameraShowsTheToastInsteadOfCrashing() {
		// With no camera info, getNumberOfCameras is 0 and the TurnLed constructor throws. Both
		// screens are expected to turn that into the ifLed toast.
		ShadowCamera.clearCameraInfo();
		ledScreen();
		assertEquals(app.getString(R.string.ifLed), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		LedSos sos = open(LedSos.class);
		touch(sos.findViewById(R.id.ledon), MotionEvent.ACTION_DOWN);
		assertEquals(app.getString(R.string.ifLed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void htcDevicesWriteTheSysfsFileInsteadOfTheCamera() throws Exception {
		// Build.BRAND is a static final field, so it is set by reflection and put back in finally
		// so that later tests keep the "robolectric" brand.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "htc");
		try {
			open(torch.class);
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "BRAND", "robolectric");
		}
		assertEquals("htcg7", prefs().getString("lmode", null));
		ledScreen();
		assertFalse(ledOn());
	}

	@Test
	public void ledSosLightsOnlyWhileHeldAndSwitchesToScreenSos() throws Exception {
		LedSos sos = open(LedSos.class);
		View button = sos.findViewById(R.id.ledon);
		touch(button, MotionEvent.ACTION_DOWN);
		assertTrue(ledOn());
		touch(button, MotionEvent.ACTION_UP);
		assertFalse(ledOn());
		battery(95, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(R.drawable.battery_90, drawableOf(sos.findViewById(R.id.powers)));

		press(sos, KeyEvent.KEYCODE_MENU);
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 starts nothing; item 1 saves the screen mode and opens Slight.
		shadowOf(types).clickOnItem(0);
		assertNull(nextStarted());
		press(sos, KeyEvent.KEYCODE_MENU);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("屏闪模式", prefs().getString("sostype", null));
		assertStarted(Slight.class);

		click(sos, R.id.goback);
		assertStarted(torch.class);
		press(sos, KeyEvent.KEYCODE_BACK);
		assertStarted(torch.class);
		assertTrue(sos.isFinishing());
	}

	@Test
	public void everyTurnLedDrivesTheSameLed() throws Exception {
		// Two separate instances: the second finds the camera the first opened in the static field
		// and releases it.
		new TurnLed().enable(true);
		assertTrue(ledOn());
		new TurnLed().enable(false);
		assertFalse(ledOn());
	}

	@Test
	public void shakeServiceShowsItsNotificationAndAShakeTogglesTheLed() throws Exception {
		Sensor sensor = accelerometer();
		ServiceController<LedService> service = Robolectric.buildService(LedService.class).create();
		NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
		Notification shown = shadowOf(notifications).getNotification(1);
		assertEquals(Notification.FLAG_NO_CLEAR, shown.flags);
		assertEquals(app.getString(R.string.LedServiceStart), shown.tickerText);

		// Readings come 110 ms apart. A change of 10 leaves the LED off, a jump to 100 lights it,
		// and the next reading toggles it off again.
		shake(sensor, 0, 0);
		shake(sensor, 110, 10);
		assertFalse(ledOn());
		shake(sensor, 110, 100);
		assertTrue(ledOn());
		shake(sensor, 110, 0);
		assertFalse(ledOn());

		service.destroy();
		assertNull(shadowOf(notifications).getNotification(1));
		// After destroy the notification is gone and a shake no longer reaches the LED.
		shake(sensor, 110, 100);
		assertFalse(ledOn());
	}

	@Test
	public void widgetOpensTheLedScreenWhoseTurnOffClosesTheApp() throws Exception {
		assertEquals(LedWidget.class.getName(), app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0)
				.get(0).activityInfo.name);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int widget = widgets.createWidget(LedWidget.class, R.layout.led_widget);
		torch main = open(torch.class);
		// Discards any start queued by opening the main screen, so the next read is the widget's.
		nextStarted();
		widgets.getViewFor(widget).findViewById(R.id.ledon).performClick();
		idle();
		Intent started = nextStarted();
		assertEquals(Ledoff.class.getName(), started.getComponent().getClassName());
		assertEquals("wg", started.getStringExtra("type"));

		Ledoff led = controller(Ledoff.class, started).get();
		assertTrue(ledOn());
		click(led, R.id.turnoff);
		assertFalse(ledOn());
		assertTrue(led.isFinishing());
		// With type "wg", turning off is expected to finish the main screen as well.
		assertTrue(main.isFinishing());
	}

	private void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// One event at (10, 10) whose down time and event time match, enough for an ACTION_DOWN or
		// ACTION_UP on its own.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
		idle();
	}
}
