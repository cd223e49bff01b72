/*
 * Fills the screen with a vertical stack of colored cells and recolors them one at a time: a
 * background loop posts a message each tick, and a Handler on the main thread paints the next cell
 * with a random color, wrapping from the last cell back to the first. onCreate reads tick length,
 * cell count, brightness, background choice and feedback switches from the "torchset" preferences.
 * The options menu can change tick length and cell count, which rebuilds the cells, or pick
 * another mode and start Rlight. Vertical flings and a seek bar in a hidden top menu set window
 * brightness. The color loop keeps running only while threadflag is true and it is the thread held
 * in lightth, so onPause and onStop end it, and onResume or a dialog cancel starts a replacement.
 */
package com.bralaren.torch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.ExitApp;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class Rainbow extends Activity implements OnTouchListener,OnGestureListener,OnFocusChangeListener{
	/**
	 * Components of the last random color, written by addCell and the handler; each is in 0..254
	 * because Math.random()*255 is truncated.
	 */
	private int red = 0;
	private int green = 0;
	private int blue = 0;
	/**
	 * Number of cells: the stored "cell" value plus 3. It is also the wrap bound for index.
	 */
	private int cellCount;
	/**
	 * Next cell the handler repaints. Only the handler and the settings save button touch it, both
	 * on the main thread.
	 */
	private int index = 0;
	/**
	 * Milliseconds the loop sleeps between repaints: 1000 minus the stored "sosshot", so 500 gives
	 * 500 ms and 800 gives 200 ms.
	 */
	private int flashInterval;
	private LinearLayout layout;
	private List<TextView> list;
	/**
	 * Level read from preferences in onCreate, on the 0..255 scale that setBrightness divides by
	 * 255.
	 */
	public static int brightness;
	private Vibrator vibrator;
	/**
	 * Thresholds for onFling: distance in pixels, and velocity in pixels per second as
	 * GestureDetector reports it.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 200;
    private String changemodel = "one";
    /**
     * Brightness actually applied, on a 0..255 scale. The seek bar and onFling both read and write
     * it.
     */
    private int currentBrightness;
    TextView textView;
    GestureDetector gestureDetector;
    /**
     * Parsed with Boolean.valueOf, so only a stored "true" (any case) enables vibration or the
     * click sound.
     */
    private boolean ifvib;
    private boolean ifbs;
    private SoundPool pool;
    private int soundId;
    private static final int change = 1;
    /**
     * One flag for this instance and its threads. Clearing it in onPause or onStop makes the
     * running loop exit after its current sleep.
     */
    private boolean threadflag = true;
    // 正在运行的变色线程，新线程启动后旧线程结束
    private volatile Thread lightth;
    /**
     * Read by the loop thread. It is set while the settings dialog is open and cleared by its save
     * button or a cancel.
     */
    private  boolean ifsleep = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // 设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        // 背景
        Drawable drawable = this.getResources().getDrawable(R.drawable.rlightbg); 
        Drawable draw = this.getResources().getDrawable(R.drawable.none);
        SharedPreferences sp = getSharedPreferences("torchset",Context.MODE_PRIVATE);
        String screem = sp.getString("screem", "标准背景");
        brightness = Integer.parseInt(sp.getString("brightness", "255"));
        // Default "500" gives a 500 ms tick.
        flashInterval = 1000 - Integer.parseInt(sp.getString("sosshot", "500"));
        // Default "4" gives 7 cells.
        cellCount = Integer.parseInt(sp.getString("cell", "4"))+3;
        changemodel = sp.getString("changemodel","变色模式");
        ifvib = Boolean.valueOf(sp.getString("ifvib","true"));
        ifbs = Boolean.valueOf(sp.getString("ifbs", "true"));
        //加载提示音
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        // soundId is played by the back button.
        soundId = pool.load(this, R.raw.button_click, 0);
        currentBrightness = Rainbow.brightness;
        //计算亮度百分比
        int cb = currentBrightness * 100/255;
        setBrightness(Rainbow.brightness);
        // 获取震动器
        vibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);  
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 加载彩色格子
        addCell();
        RelativeLayout rel = new RelativeLayout(this);
        rel.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Uses this activity as its listener. Each cell forwards its touches here through onTouch,
        // and onFling acts on them.
        gestureDetector = new GestureDetector(this);
        // 开启变色线程
        Runnable lightr = new lightThread();
        // lightth is assigned before start, so the loop's check that it is the current lightth
        // thread passes from its first pass.
        lightth = new Thread(lightr);
        // Set true before start, or the new loop would end at once.
        threadflag = true;
        lightth.start();
        // 显示亮度改变提示
        textView = new TextView(this);
        RelativeLayout.LayoutParams paramstext = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramstext.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramstext.topMargin = 20;
        textView.setLayoutParams(paramstext);
        textView.setText(getString(R.string.Tbrightness)+String.valueOf(cb+"%"));
        textView.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams paramsimage = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Toast.makeText(this, screem, Toast.LENGTH_SHORT).show();
        // Matches "none" in three spellings; any other stored value gets the standard background.
        if(screem.equals("无")||screem.equals("無")||screem.equals("None")){
        	imageView.setImageDrawable(draw);
        }else{
        	imageView.setImageDrawable(drawable);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(paramsimage);
        // 返回按钮
        final Button goback = new Button(this);
        // 顶部菜单
        final LinearLayout topmenu = new LinearLayout(this);
        final TextView brighttitle = new TextView(this);
        // 亮度调节条
        final SeekBar brightseek = new SeekBar(this);
        brighttitle.setText(getString(R.string.Tbrightness)+String.valueOf(cb+"%"));
        LinearLayout.LayoutParams brighttitlepra = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        brighttitlepra.topMargin = 20;
        LinearLayout.LayoutParams brightseekpra = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        brightseekpra.rightMargin = 20;
        brightseekpra.leftMargin = 20;
        brightseek.setLayoutParams(brightseekpra);
        brighttitle.setLayoutParams(brighttitlepra);
        // The top menu and back button start hidden; tapping the image toggles both.
        topmenu.setVisibility(View.GONE);
        topmenu.setBackgroundColor(Color.parseColor("#6a3906"));
        RelativeLayout.LayoutParams paramstop = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramstop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramstop.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topmenu.setLayoutParams(paramstop);
        topmenu.setOrientation(LinearLayout.VERTICAL);
        brighttitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // Max of 255 lets progress be used directly as the brightness level.
        brightseek.setMax(255);
        goback.setVisibility(View.GONE);
        goback.setBackgroundDrawable(getResources().getDrawable(R.drawable.goback));
        RelativeLayout.LayoutParams gobackparams = new RelativeLayout.LayoutParams(80,80);
        gobackparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        gobackparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        gobackparams.rightMargin = 30;
        gobackparams.bottomMargin = 30;
        goback.setLayoutParams(gobackparams);
        layout.setLayoutParams(paramsimage);
        // 添加各个控件
        rel.addView(layout);
        rel.addView(textView);
        rel.addView(imageView);
        rel.addView(goback);
        rel.addView(topmenu);
        topmenu.addView(brighttitle);
        topmenu.addView(brightseek);
        setContentView(rel);
        // 背景图监听，用于显示或隐藏返回按钮
        imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(goback.getVisibility() == View.GONE){
					goback.setVisibility(View.VISIBLE);
					topmenu.setVisibility(View.VISIBLE);
					// Setting progress fires onProgressChanged, which reapplies the same level and
					// refreshes both labels.
					brightseek.setProgress(currentBrightness);
				}else{
					goback.setVisibility(View.GONE);
					topmenu.setVisibility(View.GONE);
				}
			}
        });
        // 返回按钮点击监听
        goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				torch.ifFirst = false;
				if(ifvib){
					vibrator.vibrate(50);
				}
				if(ifbs){
					pool.play(soundId,1,1,0,0,1);
				}
				showMain();
			}
		});
        // 亮度调节按钮栏的进度条监听
        brightseek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { 		
			}		
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { 		
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Integer percent, e.g. 204 gives 80. Progress 0 gives screenBrightness 0.
				int cbr = progress * 100 / 255;
				brighttitle.setText(getString(R.string.Tbrightness)+String.valueOf(cbr+"%"));
				setBrightness(progress);
				currentBrightness = progress;
				textView.setText(getString(R.string.Tbrightness)+String.valueOf(cbr+"%"));
			}
		});
        // 给返回按钮添加按钮渐变效果
        goback.setOnFocusChangeListener(this);
        goback.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					 if(event.getAction()==MotionEvent.ACTION_DOWN){
		                    // Pressed look on ACTION_DOWN and normal look on ACTION_UP. The
		                    // listener returns false, so the click listener still gets the tap.
		                    v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
		                    v.setBackgroundDrawable(v.getBackground());
	                 }
		             else if(event.getAction() == MotionEvent.ACTION_UP){
		            	    v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
		            	    v.setBackgroundDrawable(v.getBackground());
	                 }
				 return false;
			}
		});
        // 提示用户当前模式已启动
        Toast.makeText(getApplicationContext(), changemodel+" "+getString(R.string.open), Toast.LENGTH_SHORT).show();
        //activity添加到任务栈
        ExitApp.getInstance().addActivity(this);
    }
    // 添加彩色格，默认是随机色
    public void addCell() {
    	// A new list is made on each build, so the handler always indexes the current cells.
    	list = new ArrayList<TextView>();
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float ydpi = dm.ydpi;
        // Integer division; a 1280 px screen with 7 cells gives 182 px each, and the 6 px left
        // over stay uncovered.
        int cellHeight = dm.heightPixels / cellCount;        
        for (int i = 0; i <= cellCount-1; i++) {
        	TextView tv = new TextView(this);
        	LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight);
        	tv.setLayoutParams(param);
        	tv.setOnTouchListener(this);
        	// Being long-clickable lets the cell take ACTION_DOWN itself, so later move and up
        	// events still arrive here even though the gesture detector returns false for down.
        	tv.setLongClickable(true);
        	// Ids run from 1009 upward, for example 1009..1015 for 7 cells.
        	tv.setId(i + 1009);
        	red = (int) (Math.random() * 255);
        	green = (int) (Math.random() * 255);
        	blue = (int) (Math.random() * 255);
        	tv.setBackgroundColor(Color.rgb(red, green, blue));
        	layout.addView(tv);
        	list.add(tv);
        }
    }
    // 移除全部彩色格，用于设置改变后重新加载
    private void removeCell() {
    	// Clears the old cells. addCell then adds the new ones, and adding them triggers the new
    	// layout pass.
    	layout.removeAllViewsInLayout();
    }
    // 监听按返回键，跳转页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Opens the torch screen and then returns super's result, so the default back handling
    	// still runs.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(this,torch.class);
            startActivity(intent);
    	}
    	return super.onKeyDown(keyCode, event);
    }
    //页面销毁，释放提示音
    protected void onDestroy(){
    	// Frees the SoundPool; playing soundId after this has no effect.
    	pool.release();
    	super.onDestroy();
    }
    //页面停止
    protected void onStop(){
    	torch.ifFirst = false;
		threadflag = false;
		super.onStop();
    }
    // 页面暂停
    protected  void onPause(){
    	threadflag = false;
    	torch.ifFirst = false;
    	// 记录当前处于彩虹模式
    	SharedPreferences sp = getSharedPreferences("torchset", Context.MODE_PRIVATE);
    	Editor ea = sp.edit();
    	// commit writes synchronously, so the mode is stored before the pause completes.
    	ea.putString("bigB", "r");
    	ea.commit();
    	// Paired with MobclickAgent.onResume in onResume.
    	MobclickAgent.onPause(this);
    	super.onPause();
    }
    // 页面恢复,友盟统计数据
    @Override
    protected void onResume() {
    	MobclickAgent.onResume(this);
        super.onResume();
        // Pause and stop end the color loop, so it starts again here.
        if(!threadflag){
        	threadflag = true;
        	// The new thread is assigned to lightth before it starts. After onCreate the flag is
        	// already true, so the first resume starts no second thread.
        	lightth = new Thread(new lightThread());
        	lightth.start();
        }
    }
    private void setBrightness(int brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The cast comes before the division, so 128 gives about 0.502 rather than integer 0.
		lp.screenBrightness = (float) brightness/255;
		getWindow().setAttributes(lp);
    }
    // 跳转回主页
    private void showMain() {
    	// Starts torch without finishing this activity.
    	Intent intent = new Intent(this,torch.class);
    	startActivity(intent);
    }
    // 以下触屏监听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result, which is false for the gestures handled below.
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A downward fling (y grows by over 100 px at over 200 px/s) dims by 51: 255, 204, 153,
		// 102, 51, then 0 clamped to 1, which shows as 0%.
		if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
			if(ifvib){
				vibrator.vibrate(50);
			}
			currentBrightness = currentBrightness - 51;
			if(currentBrightness<1){
				currentBrightness = 1;
			}
			setBrightness(currentBrightness);
			int cbr = currentBrightness * 100 / 255;
			textView.setText(getString(R.string.Tbrightness)+String.valueOf(cbr+"%"));
		}else if(e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY){
			if(ifvib){
				vibrator.vibrate(50);
			}
			// An upward fling brightens by 51: from 1 to 52, 103, 154, 205, then 256 clamped to
			// 255.
			currentBrightness = currentBrightness + 51;
			if(currentBrightness>255){
				currentBrightness = 255;
			}
			setBrightness(currentBrightness);
			int cbr = currentBrightness * 100 / 255;
			textView.setText(getString(R.string.Tbrightness)+String.valueOf(cbr+"%"));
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
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sosmenu, menu);
		return true;
	}
	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			// Opens a dialog with two seek bars for tick length and cell count, set from the same
			// preference keys the save button writes.
			case R.id.sosset:
				// Stops color changes while the dialog is open. Both buttons and a cancel clear it again.
				ifsleep = true;
				LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE); 
				View view = inflater.inflate(R.layout.rlightset, (ViewGroup)this.findViewById(R.id.slset));
				SharedPreferences sp = getSharedPreferences("torchset",Context.MODE_PRIVATE);
				String sosshot = sp.getString("sosshot", "500");
				String cell = sp.getString("cell", "4");
		        final SeekBar seekBar = (SeekBar)view.findViewById(R.id.sosshot);
		        final SeekBar sbcell = (SeekBar)view.findViewById(R.id.cell);
		        seekBar.setProgress(Integer.parseInt(sosshot));
		        sbcell.setProgress(Integer.parseInt(cell));
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int id) {
		    			dialog.cancel();
		    			ifsleep = false;
					}
				})
				.setPositiveButton(getString(R.string.Tsave), new DialogInterface.OnClickListener() {	
					public void onClick(DialogInterface dialog, int id) {
						// Both values are stored with a single commit in saveData.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("sosshot", String.valueOf(seekBar.getProgress()));
						flashInterval = 1000 - seekBar.getProgress();
						map.put("cell", String.valueOf(sbcell.getProgress()));
						// Must be set before addCell, which sizes and counts the cells from it.
						cellCount = sbcell.getProgress()+3;
						saveData(map);
						// Reset because the handler calls list.get(index) on the rebuilt list. For
						// example, going from 10 cells to 5 with index 8 would otherwise point
						// past the end.
						index = 0;
						removeCell();
						addCell();
						// Saving dismisses without cancel, so the running loop just leaves its 500
						// ms polling and resumes posting.
						ifsleep = false;
						Toast.makeText(Rainbow.this, getString(R.string.savesuc), Toast.LENGTH_SHORT).show();
					}
				});
				builder.setTitle(getString(R.string.Tset)).setIcon(getResources().getDrawable(R.drawable.menuset));
				builder.setView(view);
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {		
					@Override
					public void onCancel(DialogInterface arg0) {
						// Cancel, including the negative button's dialog.cancel(), starts a fresh
						// color thread, which takes over from the running one.
						threadflag = true;
						ifsleep = false;
						Runnable lightr = new lightThread();
						lightth = new Thread(lightr);
						lightth.start();
					}
				});
				AlertDialog dialog = builder.create();
		        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		        // Makes the dialog window partly transparent over the cells.
		        lp.alpha = 0.7f;
		        dialog.getWindow().setAttributes(lp);
				dialog.show();
				return true;
			case R.id.soschange:		
				// Lists the modes from a string array and matches the chosen entry against its
				// spellings in three languages.
				final String [] rmenuarray = getResources().getStringArray(R.array.modelArray);
				AlertDialog.Builder builderm = new AlertDialog.Builder(this);
				builderm.setItems(rmenuarray, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences sp = getSharedPreferences("torchset",Context.MODE_PRIVATE);
				    	Editor ea = sp.edit();
						// For each other mode, stores its name as "changemodel" and starts Rlight
						// without finishing this activity. Rainbow entries start nothing.
						if(rmenuarray[which].equals("变色模式")||rmenuarray[which].equals("Default Model")||rmenuarray[which].equals("變色模式")){
							ea.putString("changemodel", rmenuarray[which]);
							ea.commit();
							Intent rlintent = new Intent(Rainbow.this,Rlight.class);
							startActivity(rlintent);
						}else if(rmenuarray[which].equals("闪烁模式")||rmenuarray[which].equals("Flash Model")||rmenuarray[which].equals("閃爍模式")){
							ea.putString("changemodel", rmenuarray[which]);
							ea.commit();
							Intent fsintent = new Intent(Rainbow.this,Rlight.class);
							startActivity(fsintent);
						}else if(rmenuarray[which].equals("警灯模式")||rmenuarray[which].equals("Alert Model")||rmenuarray[which].equals("警燈模式")){
							ea.putString("changemodel", rmenuarray[which]);
							ea.commit();
							Intent asintent = new Intent(Rainbow.this,Rlight.class);
							startActivity(asintent);
						}else if(rmenuarray[which].equals("彩虹模式")||rmenuarray[which].equals("Rainbow Model")){
							
						}else if(rmenuarray[which].equals("彩虹模式")){
							
						}						
					}
				});
				AlertDialog malert = builderm.create();
		        WindowManager.LayoutParams lpm = malert.getWindow().getAttributes();
		        lpm.alpha = 0.7f;
		        malert.getWindow().setAttributes(lpm);
				malert.show();		
		}
		// The soschange case falls through to here, so it returns super's result instead of true.
		return super.onOptionsItemSelected(item);
	}
	private void saveData(HashMap<String, String> map){
		SharedPreferences sp = getSharedPreferences("torchset",Context.MODE_PRIVATE);
    	Editor ea = sp.edit();	
    	// All keys go into one editor and are written by the single commit below.
    	Iterator<String> it = map.keySet().iterator();
    	while(it.hasNext()){
    		String key = it.next();
    		ea.putString(key, map.get(key));
    	}
    	ea.commit();
	}
    /**
     * 20-entry arrays in the 4x5 layout ColorMatrixColorFilter takes. The first is applied when
     * the back button is pressed or focused, the second when it is released or unfocused.
     */
    public static final float[] BT_SELECTED = new float[] { 2, 0, 0, 0,
        2, 0, 2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
    public static final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0,
        0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        // Registered only on the back button; gives the same pressed look as its touch listener
        // when focus changes.
        if(hasFocus){
            v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
            v.setBackgroundDrawable(v.getBackground());
        }else{
        	v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
        	v.setBackgroundDrawable(v.getBackground());
        }
	}
	// 创建一个Handle用于修改色彩格的颜色
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case change:
					red = (int) (Math.random() * 255);
					green = (int) (Math.random() * 255);
					blue = (int) (Math.random() * 255);
					// Repaints one cell per message; with 7 cells, index runs 0..6 and then
					// returns to 0.
					TextView tv = list.get(index);
					tv.setBackgroundColor(Color.rgb(red, green, blue));
					if(index == cellCount - 1){
						index = 0;
					}else{
						index = index + 1;
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	// 创建一个线程，用于改变色彩格颜色，使用随机的方式
	class lightThread implements Runnable{
		public void run(){
			// While ifsleep is set (the settings dialog is open), no color messages are sent. The
			// loop only polls every 500 ms.
			// A thread that a newer one has replaced ends after its current sleep.
			while(threadflag && lightth == Thread.currentThread()){
				if(!ifsleep){
					// One message per tick, with what set to change.
					Message msg = new Message();
					msg.what = change;
					handler.sendMessage(msg);
					try{
						// Any exception, such as an interrupt, only ends the sleep early, and the
						// loop condition is checked again.
						Thread.sleep(flashInterval);
					}catch(Exception e){			
					}
				}else{
					try{
						Thread.sleep(500);
					}catch(Exception e){			
					}
				}
			}
		}
	}
}
