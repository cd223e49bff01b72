/*
 * Shows the settings screen for the torch app. It loads each stored setting into seek bars,
 * spinners and check boxes, and writes them all back when the save button is pressed. getSaveData
 * reads every key from the "torchset" preferences with a default, and onCreate pushes those values
 * into the widgets. The widget listeners then copy each later change into the public static
 * fields. The save handler gathers the seek bar positions and those static fields into one map,
 * passes it to saveData and starts the torch activity; five titled panels work as an accordion in
 * which opening one collapses the rest.
 */
package com.bralaren.torch;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.ExitApp;
import com.mobclick.android.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Keeps the current choice of each spinner and check box as a string in static fields, so the
 * listeners and the save handler share one copy. Spinner fields hold the label text from the
 * string arrays, and the flags hold "true" or "false".
 */
public class Appset extends Activity {
	/**
	 * The six spinner fields (colorSelected, sosSelected, funselected, modselected, scrselected,
	 * sostypeselected) are written only by their spinner's onItemSelected. That callback also
	 * reports the index chosen with setSelection once the spinner is laid out.
	 */
	public static String colorSelected;
	/**
	 * The five check box flags are seeded in onCreate from the stored values, then rewritten by
	 * each box's listener.
	 */
	public static String schecked;
	public static String bchecked;
	public static String vchecked;	
	public static String cschecked;
	public static String sosSelected;
	public static String rchecked;
	public static String funselected;
	public static String modselected;
	public static String scrselected;
	public static String sostypeselected;
	/**
	 * Obtained near the end of onCreate and used only for a 50 ms pulse on save when vibration
	 * feedback is on.
	 */
	private Vibrator vibrator;
	private com.google.ads.AdView adView2 = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignores the rotation sensor, so turning the device does not rotate this screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.appset);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adv);

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				finish();

			}
		});
		// Used only for sosshot; all other initial values come from getSaveData.
		SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
		// getSaveData fills every key with either the stored text or its default, so each of these
		// lookups finds a value.
		HashMap<String, String> demap = getSaveData();
		String brightness = demap.get("brightness");
		String choosecolor = demap.get("choosecolor");
		String sostime = demap.get("sostime");
		String defFun = demap.get("defFun");
		String defMod = demap.get("changemodel");
		String defScreem = demap.get("screem");
		String defsostype = demap.get("sostype");
		// Boolean.valueOf yields true only for the text "true", ignoring case; any other stored
		// text reads as false.
		boolean ifShake = Boolean.valueOf(demap.get("ifShake"));
		boolean ifRadom = Boolean.valueOf(demap.get("ifRadom"));
		boolean ifbs = Boolean.valueOf(demap.get("ifbs"));
		boolean ifvib = Boolean.valueOf(demap.get("ifvib"));
		boolean ifcs = Boolean.valueOf(demap.get("ifcs"));
		String sensitivity = demap.get("sensitivity");
		// Read directly rather than from demap, with the same "500" default that getSaveData uses.
		String sosshot = settings.getString("sosshot", "500");
		String sondlvl = demap.get("sondlvl");
		String cell = demap.get("cell");
		// Reused as the default index for each spinner in turn, set back to 0 before each one so
		// that a label missing from its array selects the first entry.
		int defchoose = 0;
		SeekBar sbsosshot = (SeekBar) findViewById(R.id.sosshot);
		// parseInt throws NumberFormatException if the stored text is not a whole number, which
		// aborts onCreate. This screen writes these keys only from seek bar progress, so the
		// values it saves parse.
		sbsosshot.setProgress(Integer.parseInt(sosshot));
		SeekBar sbcell = (SeekBar) findViewById(R.id.cell);
		sbcell.setProgress(Integer.parseInt(cell));
		SeekBar sbset = (SeekBar) findViewById(R.id.brightness);
		sbset.setProgress(Integer.parseInt(brightness));
		// 颜色选择
		Spinner spinner = (Spinner) findViewById(R.id.changecolor);// 获取spinner
		ArrayAdapter<String> color = new ArrayAdapter<String>(Appset.this,
				android.R.layout.simple_spinner_dropdown_item);// 获取适配器
		String[] colorArray = getResources().getStringArray(R.array.colorArray);
		// The loop has no break, so if a label appears twice, the last matching index is selected.
		// The match is exact and case sensitive, so a stored label that is not in the current
		// array leaves the first entry selected.
		for (int i = 0; i < colorArray.length; i++) {
			if (colorArray[i].equals(choosecolor)) {
				defchoose = i;
			}
			color.add(colorArray[i]);
		}
		spinner.setAdapter(color);
		// Selecting before the spinner is laid out makes it report this index through
		// onItemSelected, which is what first fills colorSelected.
		spinner.setSelection(defchoose);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				final TextView color = (TextView) findViewById(R.id.showcolor);
				// Matches on the label text rather than the position, accepting each color under
				// several spellings. A label that matches none of them keeps the preview's
				// previous background but still becomes colorSelected.
				if (parent.getItemAtPosition(position).toString().equals("白色")
						|| parent.getItemAtPosition(position).toString()
								.equals("White")) {
					color.setBackgroundColor(Color.WHITE);
				} else if (parent.getItemAtPosition(position).toString()
						.equals("红色")
						|| parent.getItemAtPosition(position).toString()
								.equals("Red")) {
					color.setBackgroundColor(Color.RED);
				} else if (parent.getItemAtPosition(position).toString()
						.equals("黄色")
						|| parent.getItemAtPosition(position).toString()
								.equals("Yellow")
						|| parent.getItemAtPosition(position).toString()
								.equals("黃色")) {
					color.setBackgroundColor(Color.YELLOW);
				} else if (parent.getItemAtPosition(position).toString()
						.equals("蓝色")
						|| parent.getItemAtPosition(position).toString()
								.equals("Blue")
						|| parent.getItemAtPosition(position).toString()
								.equals("藍色")) {
					color.setBackgroundColor(Color.BLUE);
				} else if (parent.getItemAtPosition(position).toString()
						.equals("青色")
						|| parent.getItemAtPosition(position).toString()
								.equals("Cyan")) {
					color.setBackgroundColor(Color.CYAN);
				} else if (parent.getItemAtPosition(position).toString()
						.equals("灰色")
						|| parent.getItemAtPosition(position).toString()
								.equals("Gray")) {
					// Gray is shown with Color.LTGRAY, not Color.GRAY.
					color.setBackgroundColor(Color.LTGRAY);
				} else if (parent.getItemAtPosition(position).toString()
						.equals("紫色")
						|| parent.getItemAtPosition(position).toString()
								.equals("Magenta")) {
					color.setBackgroundColor(Color.MAGENTA);
				}

				colorSelected = parent.getItemAtPosition(position).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// SOS时间选择
		Spinner spinner2 = (Spinner) findViewById(R.id.sostime);// 获取spinner
		ArrayAdapter<String> sostimes = new ArrayAdapter<String>(Appset.this,
				android.R.layout.simple_spinner_dropdown_item);// 获取适配器
		String[] sostimeArray = getResources().getStringArray(R.array.sostimeArray);
		defchoose = 0;
		for (int i = 0; i < sostimeArray.length; i++) {
			if (sostimeArray[i].equals(sostime)) {
				defchoose = i;
			}
			sostimes.add(sostimeArray[i]);
		}
		spinner2.setAdapter(sostimes);
		spinner2.setSelection(defchoose);
		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Stores the label text, not the position, so the saved value is the display
				// string that the next onCreate looks up in sostimeArray.
				sosSelected = parent.getItemAtPosition(position).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 功能选择
		Spinner spinner3 = (Spinner) findViewById(R.id.functions);// 获取spinner
		ArrayAdapter<String> functions = new ArrayAdapter<String>(Appset.this,
				android.R.layout.simple_spinner_dropdown_item);// 获取适配器
		String[] functionArray = getResources().getStringArray(R.array.functionArray);
		defchoose = 0;
		for (int i = 0; i < functionArray.length; i++) {
			if (functionArray[i].equals(defFun)) {
				defchoose = i;
			}
			functions.add(functionArray[i]);
		}
		spinner3.setAdapter(functions);
		spinner3.setSelection(defchoose);
		spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				funselected = parent.getItemAtPosition(position).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 摇晃控制
		final CheckBox ccolor = (CheckBox) findViewById(R.id.ccolor);
		// setChecked runs before the listener is attached, so it fires no callback; that is why
		// schecked is seeded by hand just below.
		ccolor.setChecked(ifShake);
		// Flags are kept as "true"/"false" strings because saveData stores every value with
		// putString.
		schecked = String.valueOf(ifShake);
		final SeekBar ssensitivity = (SeekBar) findViewById(R.id.ssensitivity);
		// The bar is inverted against 5000. The default 3000 gives progress 2000, and on save a
		// progress of 4000 is stored as 1000, so moving the thumb right lowers the stored number.
		// setProgress clamps to the bar's range, so a stored value outside that range is saved
		// back changed.
		ssensitivity.setProgress(5000-Integer.parseInt(sensitivity));
		// Keeps the sensitivity bar usable only while shake control is on.
		ccolor.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					schecked = "true";
					ssensitivity.setEnabled(true);
				} else {
					schecked = "false";
					ssensitivity.setEnabled(false);
				}

			}

		});
		// Needed because the listener fires only on later changes; without this step the bar would
		// keep its layout state even when shaking is off.
		if (ccolor.isChecked()) {

			ssensitivity.setEnabled(true);

		} else {

			ssensitivity.setEnabled(false);

		}
		// 颜色随机
		final CheckBox rcolor = (CheckBox) findViewById(R.id.rcolor);
		// Same pattern as the shake box: set the box silently, then seed rchecked, then let the
		// listener track changes.
		rcolor.setChecked(ifRadom);
		rchecked = String.valueOf(ifRadom);
		rcolor.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rchecked = "true";
				} else {
					rchecked = "false";
				}

			}

		});
		final CheckBox bsound = (CheckBox) findViewById(R.id.bsound);
		// Seeded before the listener is attached, as with the other flags.
		bsound.setChecked(ifbs);
		bchecked = String.valueOf(ifbs);
		bsound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					bchecked = "true";
				} else {
					bchecked = "false";
				}

			}

		});
		// 震动反馈
		final CheckBox cvibrator = (CheckBox) findViewById(R.id.cvibrator);
		// vchecked also decides whether the save click vibrates, and it uses the value as just
		// chosen rather than the stored one.
		cvibrator.setChecked(ifvib);
		vchecked = String.valueOf(ifvib);
		cvibrator.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					vchecked = "true";
				} else {
					vchecked = "false";
				}

			}

		});
		// 声音控制
		final CheckBox csound = (CheckBox) findViewById(R.id.csound);
		csound.setChecked(ifcs);
		cschecked = String.valueOf(ifcs);
		final SeekBar sbsondlvl = (SeekBar) findViewById(R.id.sondlvl);
		// Inverted against 7000: the default 3000 gives progress 4000, and a progress of 5000
		// saves as 2000.
		sbsondlvl.setProgress(7000-Integer.parseInt(sondlvl));
		csound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cschecked = "true";
					sbsondlvl.setEnabled(true);
				} else {
					cschecked = "false";
					sbsondlvl.setEnabled(false);
				}

			}

		});
		// Same reason as the sensitivity bar: the initial enabled state must match the box,
		// because the listener only sees later changes.
		if (csound.isChecked()) {

			sbsondlvl.setEnabled(true);

		} else {

			sbsondlvl.setEnabled(false);

		}
		// 变色
		Spinner spinner4 = (Spinner) findViewById(R.id.changemodel);// 获取spinner
		ArrayAdapter<String> models = new ArrayAdapter<String>(Appset.this,
				android.R.layout.simple_spinner_dropdown_item);// 获取适配器
		String[] modelArray = getResources().getStringArray(R.array.modelArray);
		defchoose = 0;
		for (int i = 0; i < modelArray.length; i++) {
			// Stored labels are compared exactly, as in the color spinner, so an unknown value
			// falls back to index 0.
			if (modelArray[i].equals(defMod)) {
				defchoose = i;
			}
			models.add(modelArray[i]);
		}
		spinner4.setAdapter(models);
		spinner4.setSelection(defchoose);
		spinner4.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				modselected = parent.getItemAtPosition(position).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 屏幕背景
		Spinner spinner5 = (Spinner) findViewById(R.id.lightbg);// 获取spinner
		ArrayAdapter<String> screens = new ArrayAdapter<String>(Appset.this,
				android.R.layout.simple_spinner_dropdown_item);// 获取适配器
		String[] scrArray = getResources().getStringArray(R.array.screemArray);
		defchoose = 0;
		for (int i = 0; i < scrArray.length; i++) {
			// Same lookup as the other spinners; the default "screem" value only selects a
			// non-zero entry if it appears in screemArray.
			if (scrArray[i].equals(defScreem)) {
				defchoose = i;
			}
			screens.add(scrArray[i]);
		}
		spinner5.setAdapter(screens);
		spinner5.setSelection(defchoose);
		spinner5.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				scrselected = parent.getItemAtPosition(position).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// SOS类型
		Spinner spinner6 = (Spinner) findViewById(R.id.changesos);// 获取spinner
		ArrayAdapter<String> sostypes = new ArrayAdapter<String>(Appset.this,
				android.R.layout.simple_spinner_dropdown_item);// 获取适配器
		String[] sostypeArray = getResources().getStringArray(R.array.sostypeArray);
		defchoose = 0;
		for (int i = 0; i < sostypeArray.length; i++) {
			// Same lookup; defsostype falls back to the first entry when it is not found.
			if (sostypeArray[i].equals(defsostype)) {
				defchoose = i;
			}
			sostypes.add(sostypeArray[i]);
		}
		spinner6.setAdapter(sostypes);
		spinner6.setSelection(defchoose);
		spinner6.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sostypeselected = parent.getItemAtPosition(position).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 震动
		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE); // 定义震动
		// 点击保存
		Button save = (Button) findViewById(R.id.save);
		// Built once and reused by every save click; each click starts torch with it, and this
		// activity is not finished here.
		final Intent intent = new Intent(this,
				torch.class);

		save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
						// A fresh map on each click, holding all sixteen keys that getSaveData
						// reads, so every setting is rewritten, changed or not.
						HashMap<String, String> map = new HashMap<String, String>();
				map.put("brightness",
								String.valueOf(sbset.getProgress()));
				// Converts the inverted bar back: progress 2000 stores 5000 - 2000 = 3000.
				map.put("sensitivity",
						String.valueOf(5000-ssensitivity.getProgress()));
				// Same inversion against 7000: progress 4000 stores 3000.
				map.put("sondlvl",
						String.valueOf(7000-sbsondlvl.getProgress()));
				map.put("sosshot",
						String.valueOf(sbsosshot.getProgress()));
				map.put("cell",
						String.valueOf(sbcell.getProgress()));
				// These come straight from the static fields, so they reflect the last spinner
				// callback rather than a fresh read of each spinner.
				map.put("choosecolor", colorSelected);
				map.put("sostime", sosSelected);
				map.put("ifShake", schecked);
				map.put("defFun", funselected);
				map.put("ifRadom", rchecked);
				map.put("changemodel", modselected);
				map.put("screem", scrselected);
				map.put("ifbs", bchecked);
				map.put("ifvib", vchecked);
				map.put("sostype", sostypeselected);
				map.put("ifcs", cschecked);
				// Vibrates before writing, so the pulse gives feedback even though the write
				// happens afterwards.
				if (Boolean.valueOf(vchecked))
					vibrator.vibrate(50);
				// commit writes synchronously, so the values are stored before the toast shows and
				// torch starts.
				saveData(map);
				Toast.makeText(getApplicationContext(), getString(R.string.savesuc),
						Toast.LENGTH_SHORT).show();
				Appset.this.startActivity(intent);

			}
		});

		final TextView tsysset = (TextView) findViewById(R.id.tsysset);
		final TextView tcomset = (TextView) findViewById(R.id.tcomset);
		final TextView tscrset = (TextView) findViewById(R.id.tscrset);
		final TextView tsosset = (TextView) findViewById(R.id.tsosset);
		final TextView trlset = (TextView) findViewById(R.id.trlset);
		final LinearLayout sysset = (LinearLayout) findViewById(R.id.sysset);
		final LinearLayout comset = (LinearLayout) findViewById(R.id.comset);
		final LinearLayout scrset = (LinearLayout) findViewById(R.id.scrset);
		final LinearLayout sosset = (LinearLayout) findViewById(R.id.sosset);
		final LinearLayout rlset = (LinearLayout) findViewById(R.id.rlset);
		// Opening a panel hides the other four and gives their titles the closed drawable.
		// Clicking the title of an open panel only collapses that panel, so after any opening
		// click exactly one of the five panels is visible.
		tsysset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (sysset.getVisibility() == View.GONE) {
					sysset.setVisibility(View.VISIBLE);
					tsysset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleopen));
					comset.setVisibility(View.GONE);
					scrset.setVisibility(View.GONE);
					sosset.setVisibility(View.GONE);
					rlset.setVisibility(View.GONE);
					tcomset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tscrset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tsosset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					trlset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				} else {
					sysset.setVisibility(View.GONE);
					tsysset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				}
			}
		});
		// Mirrors the handler above for the comset panel; any change to the panel set must be made
		// in all five handlers.
		tcomset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (comset.getVisibility() == View.GONE) {
					comset.setVisibility(View.VISIBLE);
					tcomset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleopen));
					sysset.setVisibility(View.GONE);
					scrset.setVisibility(View.GONE);
					sosset.setVisibility(View.GONE);
					rlset.setVisibility(View.GONE);
					tsysset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tscrset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tsosset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					trlset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				} else {
					comset.setVisibility(View.GONE);
					tcomset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				}
			}
		});
		// Same accordion rule for scrset.
		tscrset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (scrset.getVisibility() == View.GONE) {
					scrset.setVisibility(View.VISIBLE);
					tscrset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleopen));
					sysset.setVisibility(View.GONE);
					comset.setVisibility(View.GONE);
					sosset.setVisibility(View.GONE);
					rlset.setVisibility(View.GONE);
					tsysset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tcomset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tsosset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					trlset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				} else {
					scrset.setVisibility(View.GONE);
					tscrset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				}
			}
		});
		// Same accordion rule for sosset.
		tsosset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (sosset.getVisibility() == View.GONE) {
					sosset.setVisibility(View.VISIBLE);
					tsosset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleopen));
					sysset.setVisibility(View.GONE);
					comset.setVisibility(View.GONE);
					scrset.setVisibility(View.GONE);
					rlset.setVisibility(View.GONE);
					tsysset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tcomset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tscrset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					trlset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				} else {
					sosset.setVisibility(View.GONE);
					tsosset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				}
			}
		});
		// Same accordion rule for rlset.
		trlset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (rlset.getVisibility() == View.GONE) {
					rlset.setVisibility(View.VISIBLE);
					trlset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleopen));
					sysset.setVisibility(View.GONE);
					comset.setVisibility(View.GONE);
					scrset.setVisibility(View.GONE);
					sosset.setVisibility(View.GONE);
					tsysset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tcomset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tscrset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
					tsosset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				} else {
					rlset.setVisibility(View.GONE);
					trlset.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.titleclose));
				}
			}
		});


		// Registers this activity with the shared ExitApp instance once all widgets are wired.
		ExitApp.getInstance().addActivity(this);
	}

	/**
	 * Builds a language-country tag such as "zh-CN" from the default Locale and returns true only
	 * for that exact pair. For example "zh-TW" or plain "zh" with an empty country ("zh-") both
	 * return false.
	 */
	public boolean isChineseLocale() {

		String currentLocale = Locale.getDefault().getLanguage() + "-"
				+ Locale.getDefault().getCountry();
		if (currentLocale.equals("zh-CN")) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		// MobclickAgent.onPause is paired with the onResume call below on each pause and resume.
		MobclickAgent.onPause(this);
		 super.onPause();
		 // Sets the static torch.update to 1 on every pause, including the pause caused by the
		 // save click starting torch.
		 torch.update = 1;
		}

		@Override
		protected void onResume() {
		 MobclickAgent.onResume(this);
		 super.onResume();
		}

	/**
	 * Reads sixteen keys, each with a fallback default, so the returned map holds a non-null value
	 * for every key onCreate asks for. Numbers and flags come back as text and are parsed by the
	 * caller.
	 */
	private HashMap<String, String> getSaveData() {
		HashMap<String, String> saveMap = new HashMap<String, String>();
		// The file name must match the one used in saveData and onCreate, or reads and writes go
		// to different stores.
		SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
		// The defaults here are the only source of first-run values. For example, a fresh install
		// shows brightness 255 and a sensitivity bar at 5000 - 3000 = 2000.
		String brightness = settings.getString("brightness", "255");
		String choosecolor = settings.getString("choosecolor", "白色");
		String sostime = settings.getString("sostime", "1");
		String ifShake = settings.getString("ifShake", "true");
		String ifRadom = settings.getString("ifRadom", "true");
		String sensitivity = settings.getString("sensitivity", "3000");
		String defFun = settings.getString("defFun", "无");
		String changemodel = settings.getString("changemodel", "变色模式");
		String screem = settings.getString("screem", "标准背景");
		String ifbs = settings.getString("ifbs", "true");
		String ifvib = settings.getString("ifvib", "true");
		String sostype = settings.getString("sostype", "LED模式");
		String ifcs = settings.getString("ifcs", "true");
		String sondlvl = settings.getString("sondlvl", "3000");
		String sosshot = settings.getString("sosshot", "500");
		// A default that is not a number would make parseInt fail in onCreate, so numeric defaults
		// must stay whole numbers.
		String cell = settings.getString("cell", "7");
		// 将得到的值放到hashmap里
		saveMap.put("brightness", brightness);
		saveMap.put("choosecolor", choosecolor);
		saveMap.put("sostime", sostime);
		saveMap.put("ifRadom", ifRadom);
		saveMap.put("ifShake", ifShake);
		saveMap.put("sensitivity", sensitivity);
		saveMap.put("defFun", defFun);
		saveMap.put("changemodel", changemodel);
		saveMap.put("screem", screem);
		saveMap.put("ifbs", ifbs);
		saveMap.put("ifcs", ifcs);
		saveMap.put("ifvib", ifvib);
		saveMap.put("sostype", sostype);
		saveMap.put("sondlvl", sondlvl);
		saveMap.put("sosshot", sosshot);
		saveMap.put("cell", cell);
		return saveMap;
	}

	/**
	 * Writes every key in the map as a string, including ones that did not change. A null value
	 * removes its key, so the default from getSaveData applies on the next read.
	 */
	private void saveData(HashMap<String, String> saveMap) {
		// 将项目状态信息写入存储空间
		SharedPreferences settings = getSharedPreferences("torchset", MODE_PRIVATE);
		// All puts go into one editor and take effect together in the single commit below.
		SharedPreferences.Editor settingsEdit = settings.edit();
		// 将保存设置的hashMap迭代保存信息
		for (Iterator<String> it = saveMap.keySet().iterator(); it.hasNext();) {
			// 取出一组key和value，将value根据key存储到SharedPreferences里
			String key = it.next();
			// Uses putString for every value, so later reads must use getString. Reading these
			// keys with getInt or getBoolean would throw ClassCastException.
			settingsEdit.putString(key, saveMap.get(key));
		}
		// 提交写入
		settingsEdit.commit();
	}
}
