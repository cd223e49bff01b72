/*
 * Gives each placed LED widget a tap target that opens Ledoff with the extra type "wg". Each
 * update rebinds the layout's ledon view for every widget id it is given.
 */
package com.bralaren.torch;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * 桌面LED小部件：点击后以 "wg" 方式打开 Ledoff，关灯时退出整个程序。
 */
public class LedWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			Intent intent = new Intent(context, Ledoff.class);
			intent.putExtra("type", "wg");
			// Needed because the activity is started from the widget host rather than from inside
			// an existing activity task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.led_widget);
			views.setOnClickPendingIntent(R.id.ledon, contIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
