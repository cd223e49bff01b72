/*
 * Drives the settings screen through its views: collapsible sections, the saved value each spinner
 * and seek bar loads, and what the save button writes back. Preferences are seeded with
 * AppCase.save before the screen opens, because the screen reads them while it is set up.
 */
package com.bralaren.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

public class AppsetTest extends AppCase {
	/**
	 * Parallel to SECTIONS: clicking TITLES[i] is expected to open SECTIONS[i] and close every
	 * other section.
	 */
	private static final int[] TITLES = { R.id.tsysset, R.id.tcomset, R.id.tscrset, R.id.tsosset, R.id.trlset };
	private static final int[] SECTIONS = { R.id.sysset, R.id.comset, R.id.scrset, R.id.sosset, R.id.rlset };

	@Test
	public void openingASectionClosesTheOthersAndBackCloses() {
		Appset settings = open(Appset.class);
		// The system section starts open, so this first click closes it and flips its title to the
		// closed drawable, while the next section stays visible.
		click(settings, R.id.tsysset);
		assertEquals(View.GONE, settings.findViewById(R.id.sysset).getVisibility());
		assertEquals(R.drawable.titleclose, drawableOf(settings.findViewById(R.id.tsysset)));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.comset).getVisibility());
		// Each pass leaves exactly one section open; at pass 0 this reopens the system section
		// closed just above.
		for (int open = 0; open < TITLES.length; open++) {
			click(settings, TITLES[open]);
			for (int i = 0; i < SECTIONS.length; i++) {
				assertEquals(i == open ? View.VISIBLE : View.GONE,
						settings.findViewById(SECTIONS[i]).getVisibility());
				assertEquals(i == open ? R.drawable.titleopen : R.drawable.titleclose,
						drawableOf(settings.findViewById(TITLES[i])));
			}
		}

		click(settings, R.id.back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void savedDefaultsAreFoundInEverySpinner() {
		Appset settings = open(Appset.class);
		// With nothing stored these are the items a fresh install shows; the missing-label test
		// expects the same items as its fallbacks.
		assertEquals("白色", selected(settings, R.id.changecolor));
		assertEquals("1", selected(settings, R.id.sostime));
		assertEquals("无", selected(settings, R.id.functions));
		assertEquals("变色模式", selected(settings, R.id.changemodel));
		assertEquals("标准背景", selected(settings, R.id.lightbg));
		assertEquals("LED模式", selected(settings, R.id.changesos));
		assertEquals(2000, bar(settings, R.id.ssensitivity));
		assertEquals(4000, bar(settings, R.id.sondlvl));
	}

	@Test
	public void everyControlLoadsTheSavedValueAndSaveWritesItBack() {
		save("brightness", "128", "choosecolor", "蓝色", "sostime", "∞", "ifShake", "false",
				"ifRadom", "true", "sensitivity", "1000", "defFun", "LED手电",
				"changemodel", "警灯模式", "screem", "无", "ifbs", "true", "ifvib", "false",
				"sostype", "屏闪模式", "ifcs", "true", "sondlvl", "2500", "sosshot", "300",
				"cell", "5");
		// A sorted copy taken before the screen opens, so the unchanged save below must reproduce
		// every key and value exactly. That proves each bar's scaling round-trips: sensitivity
		// "1000" shows as 4000 and is written back as "1000".
		Map<String, ?> saved = new TreeMap<String, Object>(prefs().getAll());
		Appset settings = open(Appset.class);
		assertEquals(128, bar(settings, R.id.brightness));
		assertEquals(4000, bar(settings, R.id.ssensitivity));
		assertEquals(4500, bar(settings, R.id.sondlvl));
		assertEquals(300, bar(settings, R.id.sosshot));
		assertEquals(5, bar(settings, R.id.cell));
		assertEquals("蓝色", selected(settings, R.id.changecolor));
		assertEquals(Color.BLUE, colour(settings.findViewById(R.id.showcolor)));
		assertEquals("LED手电", selected(settings, R.id.functions));
		assertFalse(((CheckBox) settings.findViewById(R.id.ccolor)).isChecked());
		// ifShake "false" leaves the shake box unchecked and its bar disabled, while ifcs "true"
		// keeps the sound bar enabled.
		assertFalse(settings.findViewById(R.id.ssensitivity).isEnabled());
		assertTrue(settings.findViewById(R.id.sondlvl).isEnabled());

		click(settings, R.id.save);
		assertEquals(saved, new TreeMap<String, Object>(prefs().getAll()));
		assertEquals(settings.getString(R.string.savesuc), ShadowToast.getTextOfLatestToast());
		assertStarted(torch.class);

		((CheckBox) settings.findViewById(R.id.cvibrator)).setChecked(true);
		((Spinner) settings.findViewById(R.id.changecolor)).setSelection(1);
		// The selection listener runs from the main looper, so it must idle before the preview
		// colour is read.
		idle();
		assertEquals(Color.RED, colour(settings.findViewById(R.id.showcolor)));
		click(settings, R.id.save);
		assertEquals("true", prefs().getString("ifvib", null));
		assertEquals("红色", prefs().getString("choosecolor", null));
	}

	@Test
	public void aLabelMissingFromItsArrayOpensTheFirstChoiceNotTheSpinnerBefore() {
		// "7", "Flash Model" and "Screem SOS" are expected to fall back to the same items as with
		// nothing saved, while valid labels such as "无" are kept.
		save("choosecolor", "红色", "sostime", "7", "defFun", "求救信号", "changemodel", "Flash Model",
				"screem", "无", "sostype", "Screem SOS");
		Appset settings = open(Appset.class);
		assertEquals("红色", selected(settings, R.id.changecolor));
		assertEquals("1", selected(settings, R.id.sostime));
		assertEquals("求救信号", selected(settings, R.id.functions));
		assertEquals("变色模式", selected(settings, R.id.changemodel));
		assertEquals("无", selected(settings, R.id.lightbg));
		assertEquals("LED模式", selected(settings, R.id.changesos));
	}

	private Object selected(Appset settings, int id) {
		return ((Spinner) settings.findViewById(id)).getSelectedItem();
	}

	private int bar(Appset settings, int id) {
		return ((SeekBar) settings.findViewById(id)).getProgress();
	}
}
