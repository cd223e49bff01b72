/*
 * Tests of the Slight SOS screen, whose sosbg view changes colour from a worker thread. waitFor
 * polls a condition. Settings come from the "sostime", "sosshot", "ifRadom" and "choosecolor"
 * preferences, and the options menu edits them.
 */
package com.bralaren.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SosTest extends AppCase {

	@Test
	public void sosFlashesNineTimesInTheSavedColourThenReturnsToTorch() throws Exception {
		// One round with a 900 shot, a fixed red colour and random colour off should give nine red
		// flashes and then return to torch.
		save("sostime", "1", "sosshot", "900", "ifRadom", "false", "choosecolor", "红色");
		Slight sos = open(Slight.class);
		// Only colour changes are recorded, so each red run counts once.
		List<Integer> seen = new ArrayList<Integer>();
		seen.add(colour(sos.findViewById(R.id.sosbg)));
		assertTrue(waitFor(() -> {
			int colour = colour(sos.findViewById(R.id.sosbg));
			if (colour != seen.get(seen.size() - 1)) {
				seen.add(colour);
			}
			// peekNextStartedActivity leaves the intent queued, so assertStarted below can still
			// read it.
			return shadowOf(app).peekNextStartedActivity() != null;
		}));
		assertStarted(torch.class);
		int flashes = 0;
		for (int colour : seen) {
			assertTrue(colour == Color.RED || colour == Color.BLACK);
			flashes += colour == Color.RED ? 1 : 0;
		}
		assertEquals(9, flashes);
	}

	@Test
	public void cancellingTheSettingsWhileAFlashIsHeldKeepsOneSignal() throws Exception {
		// "∞" repeats with a zero shot keep it flashing while the settings dialog is opened and
		// cancelled during a red phase, twice.
		save("sostime", "∞", "sosshot", "0", "ifRadom", "false", "choosecolor", "红色");
		Slight sos = open(Slight.class);
		View screen = sos.findViewById(R.id.sosbg);
		for (int i = 0; i < 2; i++) {
			assertTrue(waitFor(() -> colour(screen) == Color.BLACK));
			assertTrue(waitFor(() -> colour(screen) == Color.RED));
			menu(sos, R.id.sosset);
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			idle();
		}
		Thread.sleep(100);
		// However many times the dialog is cancelled, exactly one lightThread may still be
		// running.
		assertTrue(waitFor(() -> running(Slight.lightThread.class) == 1));
	}

	@Test
	public void optionsMenuSavesTheSettingsAndSwitchesToLedSos() {
		save("sostime", "2", "sosshot", "900");
		Slight sos = open(Slight.class);
		menu(sos, R.id.sosset);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner repeats = (Spinner) dialog.findViewById(R.id.sostime);
		assertEquals("2", repeats.getSelectedItem());
		repeats.setSelection(repeats.getCount() - 1);
		((CheckBox) dialog.findViewById(R.id.rcolor)).setChecked(false);
		((SeekBar) dialog.findViewById(R.id.sosshot)).setProgress(700);
		// idle lets the widgets' change listeners run before the positive button is pressed.
		idle();
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("∞", prefs().getString("sostime", null));
		assertEquals("false", prefs().getString("ifRadom", null));
		assertEquals("700", prefs().getString("sosshot", null));
		// "∞" is held in Slight.sostime as 99999.
		assertEquals(99999, Slight.sostime);

		menu(sos, R.id.soschange);
		// Item 0 of the change dialog saves the LED type and switches to LedSos.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("LED模式", prefs().getString("sostype", null));
		assertStarted(LedSos.class);
	}
}
