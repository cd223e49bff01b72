/*
 * Checks the two colour-light screens: Rlight cycling its background by the saved mode and
 * interval, and Rainbow recolouring a grid of cells. It also covers the menus that switch mode or
 * save the interval. The loops run on their own threads, so assertions go through waitFor and
 * AppCase's thread counts.
 */
package com.bralaren.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ColourLightTest extends AppCase {

	@Test
	public void colourLightRunsTheSavedModeAndTheMenuSwitchesIt() throws Exception {
		save("changemodel", "警灯模式", "sosshot", "900");
		Rlight light = open(Rlight.class);
		View screen = light.findViewById(R.id.sosbg);
		// In the saved warning mode the background is expected to pass through blue and then red
		// within waitFor's bounded wait.
		assertTrue(waitFor(() -> colour(screen) == Color.BLUE));
		assertTrue(waitFor(() -> colour(screen) == Color.RED));

		menu(light, R.id.soschange);
		// Item 1 saves the flashing mode; its loop is expected to reach black and then leave it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("闪烁模式", prefs().getString("changemodel", null));
		assertTrue(waitFor(() -> colour(screen) == Color.BLACK));
		assertTrue(waitFor(() -> colour(screen) != Color.BLACK));

		menu(light, R.id.soschange);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("彩虹模式", prefs().getString("changemodel", null));
		assertStarted(Rainbow.class);
	}

	@Test
	public void colourLightSettingsSaveTheInterval() {
		save("sosshot", "300");
		Rlight light = open(Rlight.class);
		menu(light, R.id.sosset);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar interval = (SeekBar) dialog.findViewById(R.id.sosshot);
		assertEquals(300, interval.getProgress());
		interval.setProgress(600);
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("600", prefs().getString("sosshot", null));
	}

	@Test
	public void colourLightKeepsOneLoopAfterCancelAndRunsAgainOnResume() throws Exception {
		save("sosshot", "900");
		// A controller rather than open, so the screen can be paused and resumed below.
		ActivityController<Rlight> screen = controller(Rlight.class, new Intent(app, Rlight.class));
		View background = screen.get().findViewById(R.id.sosbg);
		menu(screen.get(), R.id.sosset);
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Gives a second loop time to appear, if the cancelled dialog started one, before the
		// count is taken.
		Thread.sleep(300);
		assertTrue(waitFor(() -> running(Rlight.lightThread.class) == 1));

		// Pausing ends the loop; the colour must change again after resume, which shows a fresh
		// loop starts.
		leaveAndReturn(screen);
		int seen = colour(background);
		assertTrue(waitFor(() -> colour(background) != seen));
	}

	@Test
	public void rainbowKeepsOneLoopAfterItsDialogIsCancelledAndRunsAgainOnResume() throws Exception {
		save("cell", "0", "sosshot", "900");
		ActivityController<Rainbow> screen = controller(Rainbow.class, new Intent(app, Rainbow.class));
		// With "cell" 0 the first cell is expected to carry view id 1009.
		View first = screen.get().findViewById(1009);
		menu(screen.get(), R.id.sosset);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		// Four successive changes show the loop survives the dialog being cancelled rather than
		// answered.
		for (int round = 0; round < 4; round++) {
			int seen = colour(first);
			assertTrue(waitFor(() -> colour(first) != seen));
		}
		assertTrue(waitFor(() -> running(Rainbow.lightThread.class) == 1));

		leaveAndReturn(screen);
		int seen = colour(first);
		assertTrue(waitFor(() -> colour(first) != seen));
	}

	@Test
	public void rainbowRecoloursItsCellsInTurnAndRebuildsTheGrid() throws Exception {
		save("cell", "2", "sosshot", "900");
		Rainbow rainbow = open(Rainbow.class);
		// With "cell" 2 the grid reaches id 1013 but not 1014. After 0 is saved below, 1012 no
		// longer exists, so the grid is rebuilt from the new count.
		assertNotNull(rainbow.findViewById(1013));
		assertNull(rainbow.findViewById(1014));
		View last = rainbow.findViewById(1013);
		int before = colour(last);
		assertTrue(waitFor(() -> colour(last) != before));

		menu(rainbow, R.id.sosset);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar cells = (SeekBar) dialog.findViewById(R.id.cell);
		assertEquals(2, cells.getProgress());
		cells.setProgress(0);
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", prefs().getString("cell", null));
		assertNull(rainbow.findViewById(1012));
		View first = rainbow.findViewById(1009);
		for (int round = 0; round < 2; round++) {
			int seen = colour(first);
			assertTrue(waitFor(() -> colour(first) != seen));
		}

		menu(rainbow, R.id.soschange);
		// From Rainbow, item 2 saves the warning mode and hands over to Rlight.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("警灯模式", prefs().getString("changemodel", null));
		assertStarted(Rlight.class);
	}
}
