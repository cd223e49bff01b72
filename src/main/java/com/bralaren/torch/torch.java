/*
 * Runs the app's main launcher screen. It reads saved settings from the "torchset" preferences and
 * may open a default light mode straight away. It maps four light buttons to their modes in a
 * rotated order, shows the battery level from system broadcasts, and toggles a background LED
 * service. The same preferences link the settings, the sound toggle and the service button across
 * launches. Lifecycle order matters: the battery receiver is registered in onResume and
 * unregistered in onPause, and the back-press counter is reset whenever the screen is left.
 */
package com.bralaren.torch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.ColorMatrixColorFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.AdBanner;
import com.bralaren.tools.ExitApp;
import com.bralaren.tools.TurnLed;
import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.util.Locale;

/**
 * Main activity. It listens to touch and focus on its buttons only to tint their backgrounds,
 * leaving click handling to the per-button listeners.
 */
public class torch extends Activity implements OnTouchListener,
		OnFocusChangeListener {
	
	/**
	 * Static, so its value is shared by every instance in the process; onCreate opens the saved
	 * default mode only while it is true.
	 */
	public static boolean ifFirst=true;//为true时启动默认功能
	/**
	 * Kept in preferences as the string "true" or "false", not as a boolean, so it must be read
	 * with getString and parsed.
	 */
	private boolean ifbs;//是否按键响应
	private boolean ifvib;//是否震动
	private boolean ifad;//是否显示广告
	/**
	 * Mirrors the boolean preference "ifservice", which is reread on every service-button click
	 * and in onResume, so the preference is what decides.
	 */
	private boolean ifservice;
	/**
	 * The "one" value never survives onCreate, which overwrites it from preferences.
	 */
	private String changemodel = "one";
	private SoundPool pool;//音轨池
	private int soundId;
	private Vibrator vibrator;
	private PopupWindow popupWindow;//弹出菜单
	/**
	 * Compared against fixed labels in showSlight to pick the SOS screen.
	 */
	private String sostype;//求救信号模式

	private AdView adView2 = null;

	/**
	 * Counts back presses: 1 means the next press only warns, and 2 means the next press exits.
	 */
	private int quitcount = 1;//判断是否第一次关闭
	private boolean hasad=true;
	/**
	 * Updates the battery label from each ACTION_BATTERY_CHANGED broadcast; it works only between
	 * onResume and onPause, where it is registered.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// A missing extra falls back to level 0, which selects the empty-battery picture.
				int level = intent.getIntExtra("level", 0);
				int status = intent.getIntExtra("status", -1);
				
				TextView ltext = (TextView) findViewById(R.id.powers);
				// While charging, the text shows a charging label instead of the percentage, but
				// the background picture is still chosen from the level.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					ltext.setText("充电中");
				} else {
					ltext.setText(level + "%");
				}

				// Ranges are checked top-down; for example, level 75 fails ">= 90", then matches
				// 70–89 and shows battery_70.
				if (level >= 90) {
					ltext.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_90));
				} else if (level < 90 && level >= 70) {
					ltext.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_70));
				} else if (level < 70 && level >= 50) {
					ltext.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_50));
				} else if (level < 50 && level >= 30) {
					ltext.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_30));
				} else if (level < 30 && level >= 10) {
					ltext.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_10));
				} else if (level < 10) {
					ltext.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.battery_0));
				}
			}
		}
	};
	/**
	 * Static flag so the update check runs once per process, not on every new instance of this
	 * activity.
	 */
	public static int update=0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to a fixed orientation and ignores the sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main);
		if(update==0){
			MobclickAgent.setUpdateOnlyWifi(false);
			MobclickAgent.update(this);
			update=1;
		}
		//开启反馈新回复提醒
		UMFeedbackService.enableNewReplyNotification(torch.this, NotificationType.AlertDialog);

		// For one brand the LED mode preference "lmode" is forced to a fixed value on every
		// launch, overriding any saved choice.
		if (Build.BRAND.contains("htc") || Build.BRAND.contains("HTC")) {
			SharedPreferences settings = getSharedPreferences("torchset",
					MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putString("lmode", "htcg7");
			editor.commit();
		}
		SharedPreferences preferences = getSharedPreferences("torchset", MODE_PRIVATE);
		//相应设置取出
		String defFun=preferences.getString("defFun", "无");
		changemodel=preferences.getString("changemodel","变色模式");
		ifbs=Boolean.valueOf(preferences.getString("ifbs", "true"));
		ifvib=Boolean.valueOf(preferences.getString("ifvib", "true"));
		ifad=preferences.getBoolean("ifad", true);
		sostype=preferences.getString("sostype", "LED模式");
		final Button turnsound=(Button) findViewById(R.id.turnsound);
		if(ifbs){
			turnsound.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_on));
		}else{
			turnsound.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_off));
		}
		turnsound.setOnClickListener(new View.OnClickListener() {
			// The editor is created once, when the listener is built, and the same editor is
			// reused and committed on each click.
			SharedPreferences.Editor editor=getSharedPreferences("torchset",MODE_PRIVATE).edit();
			public void onClick(View v) {
				if(ifbs){
					turnsound.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sound_off));
					editor.putString("ifbs", "false");
					ifbs=false;
				}else{
					turnsound.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sound_on));
					editor.putString("ifbs", "true");
					ifbs=true;
				}
				editor.commit();
			}
		});
		// Labels are matched in English and in both Chinese scripts because the saved value is the
		// visible label in the chosen language.
		if ((defFun.equals("Screem Light")||defFun.equals("屏幕手电")||defFun.equals("屏幕手電"))&&ifFirst) {
			showLight();
		}else if((defFun.equals("Flash Light")||defFun.equals("LED手电")||defFun.equals("LED手電"))&&ifFirst){
			showLed();
		}else if((defFun.equals("SOS Light")||defFun.equals("求救信号")||defFun.equals("求救信號"))&&ifFirst){
			showSlight();
		}else if((defFun.equals("Rainbow Light")||defFun.equals("变色彩灯")||defFun.equals("變色彩燈"))&&ifFirst){
			showRlight();
		}

		// 语言区域判断
		LinearLayout ad = (LinearLayout) findViewById(R.id.adv);
		ad.setOrientation(LinearLayout.VERTICAL);
		// Only the zh-CN locale gets the banner from AdBanner, and only when ifad is set; every
		// other locale always gets the AdView banner at index 0.
		if (isChineseLocale()) {
			if(ifad){
			ad.addView(AdBanner.getAdBanner(torch.this));
			}
		} else {
			adView2 = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			ad.addView(adView2, 0);
			AdRequest andrequest2 = new AdRequest();
			adView2.loadAd(andrequest2);
		}

		// 按键音效和震动
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundId = pool.load(this, R.raw.button_click, 0);
		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		// 系统设置按钮
		Button set = (Button) this.findViewById(R.id.set);
		// The touch and focus listeners only tint the button; the click listener does the work.
		set.setOnTouchListener(this);
		set.setOnFocusChangeListener(this);
		set.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(ifbs){
				pool.play(soundId, 1, 1, 0, 0, 1f);
				}
				if(ifvib){
				vibrator.vibrate(50);
				}
				showAppSet();
			}
		});
		// 应用市场评价
		Button hiapk = (Button) findViewById(R.id.hiapk);
		hiapk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String scUrl = "http://sc.hiapk.com/Download.aspx?aid=51&sc=1";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(scUrl));
				startActivity(intent);
			}
		});
		
		//启动服务
		final Button serviceTurn=(Button) findViewById(R.id.serviceTurn);
		serviceTurn.setOnClickListener(new View.OnClickListener() {
			// One Intent, built with the listener, is used both to start and to stop the same
			// service.
			Intent intent=new Intent(torch.this,LedService.class);
			public void onClick(View v) {
				SharedPreferences.Editor editor=getSharedPreferences("torchset",MODE_PRIVATE).edit();
			    SharedPreferences sett = getSharedPreferences("torchset", MODE_PRIVATE);
				// Reading the state back from preferences keeps this toggle in line with the value
				// set in onResume or elsewhere.
				ifservice=sett.getBoolean("ifservice", false);
				if(ifservice){
				   stopService(intent);
				   ifservice=false;
				   serviceTurn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.service_off));
				   Toast.makeText(torch.this, R.string.note3, Toast.LENGTH_SHORT).show();
				   editor.putBoolean("ifservice", ifservice);
				   editor.commit();
				   // After the service stops, the LED is also switched off if it is still on; any
				   // exception there is ignored, so the toggle has already finished.
				   try{
					   TurnLed toff=new TurnLed();
					   if(toff.isEnabled()){
						   toff.enable(false);
					   }
				   }catch (Exception e) {
					}
				   
				}else{
				   startService(intent);
				   ifservice=true;
				   serviceTurn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.service_on));
				   Toast.makeText(torch.this, R.string.note2, Toast.LENGTH_SHORT).show();
				   editor.putBoolean("ifservice", ifservice);
				   editor.commit();
				}
			}
		});
		
		// 添加到activity管理机器中
		ExitApp.getInstance().addActivity(this);
	}

	/**
	 * Builds "language-country", for example "zh-CN" or "zh-TW"; only the exact "zh-CN" returns
	 * true.
	 */
	public boolean isChineseLocale() {
		boolean ifch;
		String lan = Locale.getDefault().getLanguage() + "-"
				+ Locale.getDefault().getCountry();
		if (lan.equals("zh-CN")) {
			ifch = true;
		} else
			ifch = false;
		return ifch;
	}

	/** 显示弹出菜单 **/
	public boolean onCreateOptionsMenu(Menu menu) {
		// Builds the popup on first use; if it already exists, it is only dismissed, and the next
		// line shows it again.
		getPopupWindow();
		popupWindow.showAtLocation((View) this.findViewById(R.id.tableLayout1),
				Gravity.LEFT | Gravity.BOTTOM, 0, 0);
		// Returning false keeps the system options menu hidden, so the popup takes its place.
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event1) {
		boolean handled;
		// A repeat count of 0 ignores key repeats from a held Back key, so only separate presses
		// move the counter.
		if (keyCode == KeyEvent.KEYCODE_BACK && event1.getRepeatCount() == 0) {

			if (quitcount == 1) {
				Toast.makeText(this, getString(R.string.Tquitdb),
						Toast.LENGTH_SHORT).show();
				quitcount++;
			} else if (quitcount == 2) {
				ExitApp.getInstance().exit();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event1);
		}
		return handled;
	}

	/** 创建Popuwindow菜单内容 **/
	protected void initPopupWindow() {
		// Inflated without a parent, so the popup window owns the menu view.
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.main_menu, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// A touch on the menu view dismisses it and clears the field, so the next Menu press
		// builds a fresh popup; returning false still lets the buttons get their clicks.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow_view.setFocusableInTouchMode(true);
		// Back or Menu only dismisses the popup and keeps the field, so the next Menu press
		// reshows this same instance.
		popupWindow_view.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (popupWindow.isShowing())
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					popupWindow.dismiss();
					return true;
				} else if ((keyCode == KeyEvent.KEYCODE_MENU)
						&& (popupWindow.isShowing())
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		Button menu_set = (Button) popupWindow_view
				.findViewById(R.id.menu_set);
		Button menu_about = (Button) popupWindow_view
				.findViewById(R.id.menu_about);
		Button menu_help = (Button) popupWindow_view
				.findViewById(R.id.menu_help);
		Button menu_callback = (Button) popupWindow_view
				.findViewById(R.id.menu_callback);
		Button menu_quit = (Button) popupWindow_view
				.findViewById(R.id.menu_quit);

		menu_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAppSet();
				popupWindow.dismiss();
			}
		});
		menu_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(2);
				popupWindow.dismiss();
			}
		});
		menu_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(1);
				popupWindow.dismiss();
			}
		});
		menu_callback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UMFeedbackService.openUmengFeedbackSDK(torch.this);
				popupWindow.dismiss();
			}
		});
		menu_quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quit();
				popupWindow.dismiss();
			}
		});
	}

	/** 获取PopupWindow实例 **/
	private void getPopupWindow() {
		// Called before every show, so a popup that already exists is reused rather than inflated
		// again.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopupWindow();
		}
	}

	/**
	 * Resetting the counter means a Back press after the user has left and come back only warns
	 * again.
	 */
	protected void onPause() {
		quitcount = 1;
		MobclickAgent.onPause(this);
		super.onPause();
		// Paired with the registration in onResume.
		unregisterReceiver(batteryReceiver);
	}

	protected void onResume() {
		SharedPreferences set = getSharedPreferences("torchset", MODE_PRIVATE);
		// "bigB" picks which button slot holds the screen-light function; the other three modes
		// rotate around it, and "t" is the default.
		String bigB = set.getString("bigB", "t");
		// 按钮各自触摸事件
		Button mTurnlight = (Button) this.findViewById(R.id.Button1);
		mTurnlight.setOnTouchListener(this);
		mTurnlight.setOnFocusChangeListener(this);
		Button mLedlight = (Button) this.findViewById(R.id.Button2);
		mLedlight.setOnTouchListener(this);
		mLedlight.setOnFocusChangeListener(this);
		Button mSoslight = (Button) this.findViewById(R.id.Button3);
		mSoslight.setOnTouchListener(this);
		mSoslight.setOnFocusChangeListener(this);
		Button mRlight = (Button) this.findViewById(R.id.Button4);
		mRlight.setOnTouchListener(this);
		mRlight.setOnFocusChangeListener(this);
		// For example, with "l", Button1 opens the LED light and Button4 opens the screen light;
		// with a value that matches no case, no click handler or picture is set.
		if (bigB.equals("t")) {
			setTurnOn(mTurnlight);
			setLedOn(mLedlight);
			setSosOn(mSoslight);
			setRlightOn(mRlight);
		} else if (bigB.equals("l")) {
			setTurnOn(mRlight);
			setLedOn(mTurnlight);
			setSosOn(mLedlight);
			setRlightOn(mSoslight);
		} else if (bigB.equals("s")) {
			setTurnOn(mSoslight);
			setLedOn(mRlight);
			setSosOn(mTurnlight);
			setRlightOn(mLedlight);
		} else if (bigB.equals("r")) {
			setTurnOn(mLedlight);
			setLedOn(mSoslight);
			setSosOn(mRlight);
			setRlightOn(mTurnlight);
		}
		// 统计分析(友盟)
		MobclickAgent.onResume(this);
		super.onResume();

		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		final Button serviceTurn=(Button) findViewById(R.id.serviceTurn);
		// Refreshes the service button picture from the saved state each time the screen returns.
		ifservice=set.getBoolean("ifservice", false);
		if(ifservice){
			serviceTurn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.service_on));
		}else{
			serviceTurn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.service_off));
		}
		
		 
	}

	/**
	 * These four helpers follow the same pattern: set the mode's picture, then on click play the
	 * sound and vibrate when enabled, and open the mode.
	 */
	private void setTurnOn(Button ltn) {
		ltn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mm_turnon));
		ltn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(ifbs){
				pool.play(soundId, 1, 1, 0, 0, 1f);
				}
				if(ifvib){
				vibrator.vibrate(50);
				}
				showLight();
			}
		});
	}

	private void setLedOn(Button ltn) {
		ltn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mm_flashlight));
		ltn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(ifbs){
				pool.play(soundId, 1, 1, 0, 0, 1f);
				}
				if(ifvib){
				vibrator.vibrate(50);
				}
				showLed();
			}
		});
	}

	private void setSosOn(Button ltn) {
		ltn.setBackgroundDrawable(getResources().getDrawable(R.drawable.mm_sos));
		ltn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(ifbs){
				pool.play(soundId, 1, 1, 0, 0, 1f);
				}
				if(ifvib){
				vibrator.vibrate(50);
				}
				showSlight();
			}
		});
	}

	private void setRlightOn(Button ltn) {
		ltn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mm_rlight));
		ltn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(ifbs){
				pool.play(soundId, 1, 1, 0, 0, 1f);
				}
				if(ifvib){
				vibrator.vibrate(50);
				}
				showRlight();
			}
		});
	}

	protected void onStop() {
		quitcount = 1;
		super.onStop();
	}

	private void quit() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.title))
				.setMessage(getString(R.string.msg))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 关闭所有Activity并退出
								ExitApp.getInstance().exit();
							}
						})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();

	}

	public void showLight() {
		Intent tLight = new Intent(torch.this, Light.class);
		startActivity(tLight);
	}

	private void showLed() {
		Intent ledon = new Intent(torch.this, Ledoff.class);
		// The "nm" type extra tells the Ledoff screen how it was opened.
		ledon.putExtra("type", "nm");
		startActivity(ledon);
	}

	/**
	 * Id 1 builds the help dialog and id 2 the about dialog; with showDialog the platform calls
	 * this once per id and reuses the dialog after that.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog alertDialog = null;
		switch (id) {
		case 1:
			// 帮助AlertDialog
			LayoutInflater factory2 = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View myView2 = factory2.inflate(R.layout.apphelp,
					(ViewGroup) findViewById(R.id.apphelp));
			AlertDialog.Builder messageDialog = new AlertDialog.Builder(this);
			messageDialog.setNegativeButton(getString(R.string.close),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			messageDialog
					.setTitle(getString(R.string.Thelp))
					.setIcon(
							getResources().getDrawable(R.drawable.menuhelp));
			messageDialog.setView(myView2);
			alertDialog = messageDialog.create();
			break;
		case 2:
			// 关于AlertDialog
			LayoutInflater factory = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View myView = factory.inflate(R.layout.about,
					(ViewGroup) findViewById(R.id.about));
			AlertDialog.Builder aboutDialog = new AlertDialog.Builder(this);
			aboutDialog.setNegativeButton(getString(R.string.close),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			aboutDialog
					.setTitle(getString(R.string.Tabout))
					.setIcon(
							getResources().getDrawable(R.drawable.menuabout));
			aboutDialog.setView(myView);
			alertDialog = aboutDialog.create();
			break;
		default:
			alertDialog = super.onCreateDialog(id);
			break;
		}
		return alertDialog;
	}

	private void showSlight() {
		Intent sos = new Intent();

		// Both Chinese and English labels are accepted for each SOS type, as saved by the settings
		// screen.
		if (sostype.equals("LED模式")||sostype.equals("LED SOS")) {
			sos.setClass(torch.this, LedSos.class);
		} else if (sostype.equals("屏闪模式")||sostype.equals("Screem SOS")||sostype.equals("屏閃模式")) {
			sos.setClass(torch.this, Slight.class);
		}
		startActivity(sos);
	}

	private void showAppSet() {
		Intent appset = new Intent(torch.this, Appset.class);
		startActivity(appset);
	}
	
	/**
	 * A 4x5 ColorMatrix that doubles red, green and blue and adds a small offset to each, leaving
	 * alpha as it is, so a pressed or focused button looks brighter.
	 */
	public static final float[]BT_SELECTED=new float[]{2,0,0,0,2
		,0,2,0,0,2
		,0,0,2,0,2
		,0,0,0,1,0};
	
	/**
	 * Identity ColorMatrix, which gives the button back its normal colors.
	 */
	public static final float[]BT_NOT_SELECTED=new float[]{1,0,0,0,0
		,0,1,0,0,0
		,0,0,1,0,0
		,0,0,0,1,0};
	

	private void showRlight() {
		// Only the rainbow labels open Rainbow; any other value, including the default "变色模式",
		// opens Rlight.
		if(changemodel.equalsIgnoreCase("彩虹模式")||changemodel.equalsIgnoreCase("Rainbow Model")){
			Intent RainBow=new Intent(torch.this,Rainbow.class);
			startActivity(RainBow);
		}else
		{
		Intent rlight = new Intent(torch.this, Rlight.class);
		startActivity(rlight);
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the sound pool created in onCreate.
		pool.release();
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tint is set on the shared background drawable and the drawable is assigned again so
		// the view redraws with it.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
		}
		// Returning false lets the click listener still get the touch.
		return false;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gives keyboard or trackball focus the same highlight as a pressed button.
		if(hasFocus){
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
		}else
		{
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			v.setBackgroundDrawable(v.getBackground());
		}
	}
}
