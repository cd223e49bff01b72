package com.bralaren.mutil;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for an ad network's entry point (app key and market channel). It loads no ad and only
 * marks the banner's place at the bottom of the activity.
 */
public class MediaManager {
	public static void startAd(Activity activity, int position, String appKey, String channel) {
		TextView banner = new TextView(activity);
		banner.setText("AD " + channel);
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		activity.addContentView(banner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}
}
