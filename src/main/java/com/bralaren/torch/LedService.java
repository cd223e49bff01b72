/*
 * Background service that keeps an ongoing notification and toggles the camera LED when the phone
 * is shaken. onCreate posts the notification and registers for the first accelerometer, if there
 * is one. onSensorChanged samples readings at most every 100 ms, turns the change in x, y and z
 * into a speed figure, and flips the LED when that figure passes SHAKE_THRESHOLD. onDestroy
 * removes the notification and unregisters the listener only if registration succeeded.
 */
package com.bralaren.torch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.FloatMath;
import android.util.Log;

import com.bralaren.tools.TurnLed;

import java.util.List;

public class LedService extends Service implements SensorEventListener {

	private NotificationManager notificationMgr;
	private SensorManager sensorManager;
	/**
	 * Compared against the scaled speed figure from onSensorChanged, not against a physical unit.
	 */
	private static int SHAKE_THRESHOLD = 3000;
	private long lastUpdate;
	/**
	 * True only after registerListener succeeded; onDestroy checks it so that it unregisters only
	 * what was registered.
	 */
	private boolean reg;
	/**
	 * Previous sampled axis values. They start at 0, and lastUpdate also starts at 0, so the first
	 * event gives a huge diffTime and a speed near zero.
	 */
	private float last_x, last_y, last_z;

	public void onCreate() {
		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		displayNotificationMessage(getString(R.string.LedServiceStart), Notification.FLAG_NO_CLEAR);
		Log.i("-------------------------", "service start");
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			Sensor sensor = sensors.get(0);
			reg = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Id 1 must match the id used in displayNotificationMessage.
		notificationMgr.cancel(1);
		Log.i("-------------------------", "service stop");
		if (reg) {
			sensorManager.unregisterListener(this);
			reg = false;
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	private void displayNotificationMessage(String message, int option) {
		Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
		PendingIntent contIntent = PendingIntent.getActivity(
				this,
				0,
				new Intent(this, torch.class), 0);
		notification.setLatestEventInfo(this, 
				getString(R.string.app_name), message,
				contIntent);
		notification.flags = option;
		notificationMgr.notify(1, notification);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();

        try
		{
			TurnLed toLed = new TurnLed();
			if ((curTime - lastUpdate) > 100) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;

				float x = event.values[SensorManager.DATA_X];
				float y = event.values[SensorManager.DATA_Y];
				float z = event.values[SensorManager.DATA_Z];

				float delx = x - last_x;
				float dely = y - last_y;
				float delz = z - last_z;

				// Example: a combined change of 45 over 150 ms gives 45 / 150 * 10000 = 3000,
				// which is not above the threshold. The same change over 120 ms gives 3750 and
				// toggles the LED, and gaps of 100 ms or less are skipped by the gate above.
				float speed = FloatMath.sqrt(delx * delx + dely * dely + delz
						* delz)
						/ diffTime * 10000;

				// a shake toggles the LED
				if (speed > SHAKE_THRESHOLD) {
					if (!toLed.isEnabled()) {
						toLed.enable(true);
					} else {
						toLed.enable(false);
					}

				}
				
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
