/*
 * Shows a full-screen coloured light whose background a worker thread recolours in one of three
 * patterns, with window brightness taken from saved settings, a seek bar or vertical flings.
 * onCreate reads the torchset preferences, applies brightness, wires the views and starts a
 * lightThread. That thread only posts message codes to handler, which changes the background
 * colour on the main thread. The threadflag field and the volatile lightController reference
 * together decide which thread keeps looping: pausing, stopping or opening the interval dialog
 * clears threadflag, and each restart sets it and stores a new thread in lightController before
 * starting it. The close button and the Back key open the torch activity, and the options menu
 * edits the interval and the pattern.
 */
package com.bralaren.torch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.tools.ExitApp;
import com.mobclick.android.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as its own touch, gesture and focus listener: touches on the image reach gestureDetector,
 * whose fling callback steps brightness, and focus on the close button tints it.
 */
public class Rlight extends Activity implements OnTouchListener,OnGestureListener,OnFocusChangeListener{
	/**
	 * Holds the active pattern's display name, which the lightThread loop compares to each
	 * pattern's localized names on every pass; a name matching none makes a pass send nothing and
	 * not sleep.
	 */
	private String changemodel = "one";//变色模式
	/**
	 * Message codes posted by lightThread and handled by handler: black, red and blue are fixed
	 * colours, and change picks a random one.
	 */
	public static final int black = 0;//黑色
	public static final int change = 1;//变色
	public static final int red = 2;//红色
	public static final int blue = 3;
	/**
	 * Brightness level 0 to 255 read from preferences; it is static, so every instance shares it.
	 */
	public static int brightness;
	/**
	 * Level currently applied to the window, shown as a percentage with integer division, so
	 * 128*100/255 gives 50.
	 */
	private int currentLevel;
	/**
	 * Whether presses and flings vibrate, and whether the close button plays the click sound.
	 */
	private boolean ifvib,ifbs;
	/**
	 * A fling must travel more than 100 pixels vertically and faster than 200 pixels per second to
	 * change brightness.
	 */
	private static final int FLING_MIN_DISTANCE = 100; 
	private static final int FLING_MIN_VELOCITY = 200;
	private Vibrator vibrator;
	GestureDetector gestureDetector; 
	
	public static boolean ch = true;
	public static boolean flag = true;//闪烁的标志位
	private boolean threadflag = true;//线程运行的标志位
	/**
	 * The only thread allowed to keep looping; it is volatile, so an older thread sees its
	 * replacement and ends.
	 */
	private volatile Thread lightController;//正在运行的变色线程
	/**
	 * Last random colour channels, each 0 to 254 because Math.random() is always below 1.
	 */
	private static int redValue=0,greenValue=0,blueValue=0;
	/**
	 * Milliseconds each colour is held, derived as 1000 minus the saved sosshot value.
	 */
	private int sosInterval;
	  /**
	   * Runs on the main thread, so the worker thread never touches views itself; each message
	   * code becomes one background colour.
	   */
	  Handler handler = new Handler() {
          public void handleMessage(Message msg) {
                  switch (msg.what) {
                  case black:
                	  setBgColor(Color.BLACK);
                	  break;
                  case change://变色
                	  redValue = (int)(Math.random()*255);	
          			  greenValue = (int)(Math.random()*255);
          			  blueValue = (int)(Math.random()*255);
					  setBgColor(Color.rgb(redValue, greenValue, blueValue));
					  break;
                  case red://红色
                	  setBgColor(Color.RED); 
                	  break;
                  case blue://蓝色
                	  setBgColor(Color.BLUE);
                	  break;
                  }
                  super.handleMessage(msg);
          }
  };
  /**
   * Holds the click played by the close button and is released in onDestroy.
   */
  private SoundPool pool;
	private int soundId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rlight);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR); // 不随传感器旋转
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
		SharedPreferences setpre = getSharedPreferences("torchset", MODE_PRIVATE);//只能此应用才能访问
		// Preferences store numbers as strings, so a non-numeric saved value throws here.
		brightness = Integer.parseInt(setpre.getString("brightness", "255"));
		changemodel = setpre.getString("changemodel", "变色模式");
		int sosshot = Integer.parseInt(setpre.getString("sosshot", "500"));
		// Example: the default sosshot of 500 gives 500 ms, 200 gives 800 ms, and 1000 gives 0, so
		// the thread sleeps 0 ms.
		sosInterval = 1000 - sosshot;
		// The background image below is chosen only for the listed localized names; any other
		// value leaves the image set by the layout.
		String screen = setpre.getString("screem", "标准背景");
		// Boolean.valueOf yields true only for the text true, ignoring case, so any other text
		// turns vibration or the click sound off.
		ifvib = Boolean.valueOf(setpre.getString("ifvib", "true"));
		ifbs = Boolean.valueOf(setpre.getString("ifbs", "true"));
		
		// Allows up to 10 streams on the system stream; load returns the id that play uses later.
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundId = pool.load(this, R.raw.button_click, 0); 
		
		Drawable d = getResources().getDrawable(R.drawable.rlightbg);
		Drawable n = getResources().getDrawable(R.drawable.none);
		currentLevel = brightness;
		TextView tb = (TextView)findViewById(R.id.tbri);
		int flight = currentLevel*100/255;
		tb.setText(getString(R.string.Tbrightness)+String.valueOf(flight)+"%");
		setBrightness(brightness);//设置亮度
		vibrator  = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		ImageView sosiv = (ImageView)findViewById(R.id.imageView1);
		sosiv.setScaleType(ScaleType.FIT_XY);  //设置大小
		Button bt = (Button)findViewById(R.id.goback);
		LinearLayout topmenu = (LinearLayout)findViewById(R.id.topmenu);//亮度seekbar所在的顶部菜单布局
		TextView title = (TextView)findViewById(R.id.title);
		SeekBar bri = (SeekBar)findViewById(R.id.brightseek);
		//点击切换关闭按钮和亮度调节seekbar的显示
		sosiv.setOnClickListener(new OnClickListener() {
			// A tap toggles the close button and the brightness bar together; when they are shown,
			// the bar is reset to currentLevel so it reflects any flings.
			public void onClick(View arg0) {
				if(bt.getVisibility()==View.GONE){
					bt.setVisibility(View.VISIBLE);
					topmenu.setVisibility(View.VISIBLE);
					bri.setProgress(currentLevel);
				}else {
					bt.setVisibility(View.GONE);
					topmenu.setVisibility(View.GONE);
				}
			}
		});
		//设置背景
		if(screen.equals("标准背景")||screen.equals("標準背景")||screen.equals("Default Background"))
		sosiv.setImageDrawable(d);
		else if(screen.equals("无")||screen.equals("無")||screen.equals("None")){
			sosiv.setImageDrawable(n);
		}
		// Touches reach this detector only through onTouch below; making the view long-clickable
		// lets it consume the down event, so the later move and up events that complete a fling
		// still arrive.
		gestureDetector = new GestureDetector(this); 
		sosiv.setOnTouchListener(this);
		sosiv.setLongClickable(true);
		lightThread ct = new lightThread();
		lightController = new Thread(ct);
		// Pause or stop leaves threadflag false, so it must be set again before a new thread
		// starts or the loop exits at once.
		threadflag = true;
		lightController.start();
		Toast.makeText(getApplicationContext(), changemodel +" "+ getString(R.string.open), Toast.LENGTH_SHORT).show();
		//关闭按钮，回到torch界面
		bt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clears the torch screen's static ifFirst flag before returning to it, as onPause
				// and onStop also do.
				torch.ifFirst=false;
				if(ifvib)
					vibrator.vibrate(50);
				if(ifbs)
	            	pool.play(soundId, 1, 1, 0, 0, 1);
				showMain();
			}
		});
		//进度条拖动和调节亮度
		bri.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			// Treats progress as a 0 to 255 level: it updates both the title and the tbri label
			// and becomes currentLevel, so a later fling steps from here; progress 0 sets window
			// brightness to 0.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int f = progress*100/255;
				title.setText(getString(R.string.Tbrightness)+String.valueOf(f)+"%");
				setBrightness(progress);
				currentLevel = progress;
				TextView tb = (TextView)findViewById(R.id.tbri);
				tb.setText(getString(R.string.Tbrightness)+String.valueOf(f)+"%");
			}
		});
		bt.setOnFocusChangeListener(this);
		bt.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)  {  
					// Applies the brightening matrix on press and the identity matrix on release;
					// returning false lets the click listener still fire.
					v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));//按下时高亮
					v.setBackgroundDrawable(v.getBackground());
				}else if(event.getAction() == MotionEvent.ACTION_UP) {  
					v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));//恢复原色  
					v.setBackgroundDrawable(v.getBackground());
				}  
				return false;
			}
		});
	    ExitApp.getInstance().addActivity(this);
	}
	@Override
	protected void onDestroy() {
		// Frees the sound pool, so the click cannot play after this.
		pool.release();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		torch.ifFirst=false;
		flag = false;
		threadflag = false;//停止线程
		super.onStop();
	}
	@Override
	protected void onPause() 
	{
		// Ends the colour loop; onResume starts a new thread.
		threadflag = false;
		torch.ifFirst=false;
		SharedPreferences setpre = getSharedPreferences("torchset", MODE_PRIVATE);
		SharedPreferences.Editor editor=setpre.edit();
		// Records r under the bigB key in the shared torchset settings.
		editor.putString("bigB", "r");
		editor.commit();
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Pause and stop end the colour loop, so it starts again here.
		if(!threadflag){
			threadflag = true;
			lightController = new Thread(new lightThread());
			lightController.start();
		}
	}
	/*
	 * 设置亮度
	 */
	private void setBrightness(int brightness) {  
		// Window brightness is a float from 0 to 1, so level 255 gives 1.0 and 51 gives 0.2; it
		// applies to this window only.
		WindowManager.LayoutParams lp = getWindow().getAttributes();   //获取当前屏幕的属性
        lp.screenBrightness = brightness / 255.0f;   
        getWindow().setAttributes(lp);
    }
	/*
	 * 设置背景色
	 */
	private void setBgColor(int color) {
		// Looks the layout up on every call; only handler calls it, so it runs on the main thread.
		RelativeLayout t = (RelativeLayout)findViewById(R.id.sosbg);
		t.setBackgroundColor(color);
	}
	/**
     * 显示主界面
     */
    private void showMain() {
        Intent intent = new Intent(this, torch.class);
        startActivity(intent);
    }
    /**
     * Passes each touch on the image to gestureDetector, and its result decides whether the touch
     * is consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {  
        return gestureDetector.onTouchEvent(event);  
    }
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	//使用手势调节亮度
	//e1：第1个ACTION_DOWN MotionEvent
	//e2：最后一个ACTION_MOVE MotionEvent
	//velocityX：X轴上的移动速度，像素/秒
	//velocityY：Y轴上的移动速度，像素/秒
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		TextView t = (TextView)findViewById(R.id.tbri);
		//e1.getY()减去e2.getY()是正数时，手指向上移动；反之是负数
		if(e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY )  {	
		 if(ifvib)//振动
		 vibrator.vibrate(50);
		 currentLevel-=51;
		 if(currentLevel<1) currentLevel = 1;
		 setBrightness(currentLevel);
		 int f = currentLevel*100/255;
		 t.setText(getString(R.string.Tbrightness)+String.valueOf(f)+"%");
		}
		else if(e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY )  {	
		 if(ifvib)
		 vibrator.vibrate(50);
		 currentLevel+=51;
		 if(currentLevel>255) currentLevel = 255;
		 setBrightness(currentLevel);	
		 int f = currentLevel*100/255;
		 t.setText(getString(R.string.Tbrightness)+String.valueOf(f)+"%");
		}
		// Returns false in both cases, so the fling is not reported as consumed.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	//物理返回键打开torch界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens the torch activity and still passes the key on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(Rlight.this, torch.class));
		}
		return super.onKeyDown(keyCode, event);
	}
	//menu菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sosmenu, menu);
		return true;
	}
	//点击menu菜单
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.sosset:
			// Stops the colour loop while the interval dialog is open; each exit from the dialog
			// starts a new thread.
			threadflag = false;
			LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);//得到LayoutInflater
    		View sosview = li.inflate(R.layout.rlightset, (ViewGroup)findViewById(R.id.slset));//得到设置选项布局
    		SharedPreferences pre = getSharedPreferences("torchset", MODE_PRIVATE);//以torchset文件类型读取
    		String ss = pre.getString("sosshot", "500");
    		SeekBar interval = (SeekBar)sosview.findViewById(R.id.sosshot);
    		// The bar starts at the saved sosshot value.
    		interval.setProgress(Integer.parseInt(ss));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);//弹出设置窗口
			//取消按钮
			builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				// dialog.cancel() also triggers the cancel listener below, so this path starts one
				// thread and the listener starts another; the lightController check lets only the
				// thread stored last keep looping.
				public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						//回复正常闪烁
						threadflag = true;
						lightThread ct = new lightThread();
						lightController = new Thread(ct);
						lightController.start();
					}
			});
			//保存闪烁间隔设置
			builder.setPositiveButton(getString(R.string.Tsave), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					HashMap<String,String> set = new HashMap<String,String>();
					// Saves the raw bar position and derives the interval from it, so position 300
					// gives 700 ms.
					set.put("sosshot", String.valueOf(interval.getProgress()));//保存进度条的位置
					sosInterval = 1000-interval.getProgress();
					saveData(set);//保存到文件中
					threadflag = true;
					lightThread ct = new lightThread();
					lightController = new Thread(ct);
					lightController.start();
					Toast.makeText(Rlight.this, getString(R.string.savesuc), Toast.LENGTH_SHORT).show();
				}
			});
			builder.setTitle(getString(R.string.Tset)).setIcon(getResources().getDrawable(R.drawable.menuset));
			builder.setView(sosview);
			builder.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					//回复正常闪烁
					threadflag = true;
					lightThread ct = new lightThread();
					lightController = new Thread(ct);
					lightController.start();
				}
			});
			AlertDialog dialog = builder.create();
			// Makes the dialog 70% opaque so the light stays visible behind it.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  
			lp.alpha=0.7f;
			dialog.getWindow().setAttributes(lp); 
			dialog.show();
			break;
		case R.id.soschange:
			// Each chosen item is matched by its localized text; text that matches none of the
			// four groups changes nothing before the thread restarts.
			final String[] rmenuarray = getResources().getStringArray(R.array.modelArray);//读取模式字符串数组
			AlertDialog.Builder builder2 = new AlertDialog.Builder(Rlight.this);
			builder2.setItems(rmenuarray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					SharedPreferences setpre = getSharedPreferences("torchset", MODE_PRIVATE);
					SharedPreferences.Editor editor=setpre.edit();
					if(rmenuarray[which].equals("变色模式")||rmenuarray[which].equals("Default Model")||rmenuarray[which].equals("變色模式")){
						editor.putString("changemodel", rmenuarray[which]);
						editor.commit();
						changemodel = rmenuarray[which];
					}
					else if(rmenuarray[which].equals("闪烁模式")||rmenuarray[which].equals("Flash Model")||rmenuarray[which].equals("閃爍模式")){
						editor.putString("changemodel", rmenuarray[which]);
						editor.commit();
						changemodel = rmenuarray[which];
					}
					else if(rmenuarray[which].equals("警灯模式")||rmenuarray[which].equals("Alert Model")||rmenuarray[which].equals("警燈模式")){
						editor.putString("changemodel", rmenuarray[which]);
						editor.commit();
						changemodel = rmenuarray[which]; 
					}
					else if(rmenuarray[which].equals("彩虹模式")||rmenuarray[which].equals("Rainbow Model")||rmenuarray[which].equals("彩虹模式")){
						// Rainbow is saved as the mode, but changemodel keeps its old value and
						// the Rainbow activity opens instead.
						editor.putString("changemodel", rmenuarray[which]);
						editor.commit();
						startActivity(new Intent(Rlight.this, Rainbow.class));
					}
					//停止线程
					threadflag = false;
					// Storing the new thread in lightController makes the old loop end after its
					// current sleep, because it no longer matches.
					lightThread ct = new lightThread();
					threadflag = true;
					lightController = new Thread(ct);
					lightController.start();
					Toast.makeText(getApplicationContext(), changemodel +" "+ getString(R.string.open), Toast.LENGTH_SHORT).show();
				}
			});
			AlertDialog dialog2 = builder2.create();
			WindowManager.LayoutParams lp2 = dialog2.getWindow().getAttributes();  
			lp2.alpha=0.7f;
			dialog2.getWindow().setAttributes(lp2); 
			dialog2.show();
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	/**
	 * Writes each map entry under the same key in torchset, with a single commit.
	 */
	private void saveData(HashMap<String,String> hashMap) {
		SharedPreferences pre = getSharedPreferences("torchset", MODE_PRIVATE);
		SharedPreferences.Editor et = pre.edit();//获得修改器
		Iterator<String> it = hashMap.keySet().iterator();
		while(it.hasNext())
		{ 
			String name = it.next();
			et.putString(name, hashMap.get(name));
		}
		et.commit();
	}
	/**
	 * Each row of the colour matrix gives one output channel: R, G and B are doubled and offset by
	 * 2, while alpha is kept, which brightens the button.
	 */
	public static final float[] BT_SELECTED = new float[] {  //选中时的颜色和亮度
		2, 0, 0, 0, 2,  
		0, 2, 0, 0, 2, 
		0, 0, 2, 0, 2,
		0, 0, 0, 1, 0 }; 
   /**
    * Identity matrix, which restores the button's own colours.
    */
   public static final float[] BT_NOT_SELECTED = new float[] { //原色  
	    1, 0, 0, 0, 0,  
	    0, 1, 0, 0, 0, 
	    0, 0, 1, 0, 0,  
	    0, 0, 0, 1, 0 };
	/**
	 * Uses the same tint as pressing the close button, so focus from keys is visible.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {  
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));//获得焦点时高亮
			v.setBackgroundDrawable(v.getBackground());
		} else {  //焦点离开，恢复原色   
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));  
			v.setBackgroundDrawable(v.getBackground());
		}  
	}
	/*
	 * 按当前模式切换背景色的线程
	 */
	class lightThread implements Runnable{
		 /**
		  * Tracks which half of a two-step pattern comes next; each new lightThread starts at
		  * true, so flash begins with a colour and alert begins with blue.
		  */
		 private boolean fflag=true;
		 /**
		  * Synchronized on its own Runnable, and each thread gets a fresh one, so the lock does
		  * not order threads against each other.
		  */
		 @Override
		 public synchronized void run() {
			 // A thread that a newer one has replaced ends after its current step.
			 while(threadflag && lightController == Thread.currentThread()){
				 if(changemodel.equals("变色模式")||changemodel.equals("Default Model")||changemodel.equals("變色模式")){
		             	Message msg = new Message();
		             	msg.what = change;
		             	handler.sendMessage(msg);
		             	try {
							 // Any exception is ignored and the loop continues, including an
							 // interrupt or the IllegalArgumentException that a negative interval
							 // (from sosshot above 1000) causes.
							 Thread.sleep(sosInterval);
						 } catch (Exception e) {}
		            }
				 else if(changemodel.equals("闪烁模式")||changemodel.equals("Flash Model")||changemodel.equals("閃爍模式")){
					// Flash shows a random colour for the full interval, then black for half of
					// it: 500 ms and then 250 ms.
					if(fflag)
		            {	
		             	Message msg = new Message();
		             	msg.what = change;
		             	handler.sendMessage(msg);
		             	try {
							 Thread.sleep(sosInterval);
						 } catch (Exception e) {}
		             	fflag = false;
		            }
					else
					{
		             	Message msg = new Message();
		             	msg.what = black;
		             	handler.sendMessage(msg);
		             	try {
							 Thread.sleep(sosInterval/2);
						 } catch (Exception e) {}
		             	fflag = true;
		            }
				 }
				 else if(changemodel.equals("警灯模式")||changemodel.equals("Alert Model")||changemodel.equals("警燈模式")){
					 // Alert alternates blue and red, holding each for the full interval.
					 if(fflag)
		             {
						 	Message msg = new Message();
		             		msg.what = blue;
		             		handler.sendMessage(msg);
		             		try {
								 Thread.sleep(sosInterval);
							 } catch (Exception e) {}
		             		fflag = false;
		             }
					 else
					 {
							Message msg = new Message();
		             		msg.what = red;
		             		handler.sendMessage(msg);
		             		try {
								 Thread.sleep(sosInterval);
							 } catch (Exception e) {}
		             		fflag = true;
					 }
				 }
			 }
		 }
	 }
}
