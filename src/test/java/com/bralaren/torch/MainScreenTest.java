/*
 * Robolectric tests of the main torch screen. They cover the launcher entry and the banner picked
 * by locale and by the "ifad" preference, the default function that opens on first start, and the
 * remembered first button. They also cover the sound and shake-service toggles saved to
 * preferences, the menu-key popup, leaving with two back presses, the market link and the battery
 * bands. Preferences are written through save and read through prefs, both from AppCase, before
 * open builds the screen. The static torch.ifFirst and the default Locale are shared process
 * state, so the order of the steps matters.
 */
package com.bralaren.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralaren.tools.TurnLed;
import com.feedback.UMFeedbackService;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import cn.domob.android.ads.DomobAdView;

public class MainScreenTest extends AppCase {

	@Test
	public void launcherOpensMainScreenWithBannerForTheLocale() {
		// Checks that the package's launch intent resolves to torch before building the screen
		// from that same intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.bralaren.torch");
		assertEquals(torch.class.getName(), launch.getComponent().getClassName());
		torch main = controller(torch.class, launch).get();
		assertEquals(R.drawable.mm_turnon, drawableOf(main.findViewById(R.id.Button1)));
		assertEquals(R.drawable.sound_on, drawableOf(main.findViewById(R.id.turnsound)));
		assertEquals(R.drawable.service_off, drawableOf(main.findViewById(R.id.serviceTurn)));
		LinearLayout adv = (LinearLayout) main.findViewById(R.id.adv);
		// Under the runner's starting locale, the first child of the adv layout is the
		// com.google.ads banner.
		assertTrue(adv.getChildAt(0) instanceof com.google.ads.AdView);

		// Locale.setDefault is process-wide and this test does not reset it, so every screen
		// opened after this line builds with Simplified Chinese.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		adv = (LinearLayout) open(torch.class).findViewById(R.id.adv);
		assertTrue(adv.getChildAt(0) instanceof DomobAdView);
		// commit writes synchronously, so the next open reads "ifad" as false and leaves adv with
		// no children.
		prefs().edit().putBoolean("ifad", false).commit();
		adv = (LinearLayout) open(torch.class).findViewById(R.id.adv);
		assertEquals(0, adv.getChildCount());
	}

	@Test
	public void defaultFunctionOpensOnlyOnTheFirstStart() {
		// With no "defFun" saved, first start opens nothing.
		open(torch.class);
		assertNull(nextStarted());

		save("defFun", "屏幕手电");
		open(torch.class);
		assertStarted(Light.class);
		torch.ifFirst = false;
		open(torch.class);
		assertNull(nextStarted());

		torch.ifFirst = true;
		save("defFun", "求救信号", "sostype", "屏闪模式");
		open(torch.class);
		assertStarted(Slight.class);
		save("defFun", "LED手电");
		open(torch.class);
		assertEquals("nm", nextStarted().getStringExtra("type"));
	}

	@Test
	public void lastUsedFunctionTakesTheFirstButton() {
		// With "bigB" at "l", Button1 takes the flashlight icon and the screen light moves to
		// Button4.
		save("bigB", "l");
		torch main = open(torch.class);
		assertEquals(R.drawable.mm_flashlight, drawableOf(main.findViewById(R.id.Button1)));
		click(main, R.id.Button1);
		Intent led = nextStarted();
		assertEquals(Ledoff.class.getName(), led.getComponent().getClassName());
		assertEquals("nm", led.getStringExtra("type"));
		Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);
		// A button press vibrates for 50 ms.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		click(main, R.id.Button4);
		assertStarted(Light.class);

		// With "r", Button1 opens the saved "changemodel" mode (Rainbow here) and Button2 opens
		// Light.
		save("bigB", "r", "changemodel", "彩虹模式");
		main = open(torch.class);
		click(main, R.id.Button1);
		assertStarted(Rainbow.class);
		click(main, R.id.Button2);
		assertStarted(Light.class);
	}

	@Test
	public void clickSoundToggleIsSavedAtOnce() {
		torch main = open(torch.class);
		// The sound flag is kept under "ifbs" as the strings "true" and "false", not as a boolean.
		// The first click turns it off from its starting on state.
		click(main, R.id.turnsound);
		assertEquals("false", prefs().getString("ifbs", null));
		assertEquals(R.drawable.sound_off, drawableOf(main.findViewById(R.id.turnsound)));
		click(main, R.id.turnsound);
		assertEquals("true", prefs().getString("ifbs", null));
		assertEquals(R.drawable.sound_on, drawableOf(main.findViewById(R.id.turnsound)));
	}

	@Test
	public void shakeServiceStartsAndStopsAndPutsTheLedOut() throws Exception {
		torch main = open(torch.class);
		click(main, R.id.serviceTurn);
		assertEquals(LedService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Unlike "ifbs", "ifservice" is stored as a real boolean.
		assertTrue(prefs().getBoolean("ifservice", false));
		assertEquals(main.getString(R.string.note2), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.service_on, drawableOf(main.findViewById(R.id.serviceTurn)));

		// The LED is switched on first so the test can show that stopping the service also turns
		// it off.
		new TurnLed().enable(true);
		click(main, R.id.serviceTurn);
		assertEquals(LedService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs().getBoolean("ifservice", true));
		assertFalse(new TurnLed().isEnabled());
		assertEquals(R.drawable.service_off, drawableOf(main.findViewById(R.id.serviceTurn)));
	}

	@Test
	public void menuKeyPopupOpensSettingsAboutHelpFeedbackAndQuit() {
		torch main = open(torch.class);
		press(main, KeyEvent.KEYCODE_MENU);
		// The popup is captured once and reused for each later menu press, so every press has to
		// show this same window again.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());

		popup.getContentView().findViewById(R.id.menu_about).performClick();
		// Choosing an item dismisses the popup before its dialog appears.
		assertFalse(popup.isShowing());
		assertEquals(main.getString(R.string.Tabout),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(main, KeyEvent.KEYCODE_MENU);
		popup.getContentView().findViewById(R.id.menu_help).performClick();
		assertEquals(main.getString(R.string.Thelp),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		press(main, KeyEvent.KEYCODE_MENU);
		popup.getContentView().findViewById(R.id.menu_set).performClick();
		assertStarted(Appset.class);

		press(main, KeyEvent.KEYCODE_MENU);
		popup.getContentView().findViewById(R.id.menu_callback).performClick();
		// The stub feedback form puts the sent text in a static list that is never cleared here,
		// so the check uses contains.
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(form).getView()).setText("brighter please");
		answer(form, DialogInterface.BUTTON_POSITIVE);
		assertTrue(UMFeedbackService.sent.contains("brighter please"));

		// A second activity is opened so the quit check can show that it finishes every open
		// screen, not just the main one.
		Appset settings = open(Appset.class);
		press(main, KeyEvent.KEYCODE_MENU);
		popup.getContentView().findViewById(R.id.menu_quit).performClick();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.msg), shadowOf(quit).getMessage());
		answer(quit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void backTwiceExits() {
		torch main = open(torch.class);
		// The first back press only shows the toast. The second one finishes the screen.
		press(main, KeyEvent.KEYCODE_BACK);
		assertEquals(main.getString(R.string.Tquitdb), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		press(main, KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}

	@Test
	public void leavingTheScreenStartsTheBackCountOver() {
		ActivityController<torch> main = controller(torch.class, new Intent(app, torch.class));
		press(main.get(), KeyEvent.KEYCODE_BACK);
		// A pause and resume between presses resets the count, so the second press only warns
		// again.
		main.pause().resume();
		press(main.get(), KeyEvent.KEYCODE_BACK);
		assertFalse(main.get().isFinishing());
	}

	@Test
	public void marketLinkOpensTheBrowser() {
		torch main = open(torch.class);
		// The link is sent as ACTION_VIEW with a fixed download address, which is left to whatever
		// app handles it.
		click(main, R.id.hiapk);
		Intent browse = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://sc.hiapk.com/Download.aspx?aid=51&sc=1", browse.getDataString());
	}

	@Test
	public void batteryTextAndIconFollowTheLevelBands() {
		torch main = open(torch.class);
		TextView powers = (TextView) main.findViewById(R.id.powers);
		// Each pair is a level and the icon it should give. The bands are 90–100 for battery_90,
		// 70–89 for battery_70 and below 10 for battery_0. For example, 89 gives battery_70 and 9
		// gives battery_0.
		int[][] bands = { { 100, R.drawable.battery_90 }, { 90, R.drawable.battery_90 },
				{ 89, R.drawable.battery_70 }, { 70, R.drawable.battery_70 },
				{ 69, R.drawable.battery_50 }, { 45, R.drawable.battery_30 },
				{ 29, R.drawable.battery_10 }, { 10, R.drawable.battery_10 },
				{ 9, R.drawable.battery_0 } };
		for (int[] band : bands) {
			battery(band[0], BatteryManager.BATTERY_STATUS_DISCHARGING);
			assertEquals(band[0] + "%", powers.getText().toString());
			assertEquals("level " + band[0], band[1], drawableOf(powers));
		}
		// While charging, the text becomes the fixed charging label, but the icon still follows
		// the level: 55 gives battery_50.
		battery(55, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("充电中", powers.getText().toString());
		assertEquals(R.drawable.battery_50, drawableOf(powers));
	}
}
