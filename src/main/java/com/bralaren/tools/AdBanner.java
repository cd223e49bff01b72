/*
 * Builds a Domob banner ad view, sized 320x50, for the given activity and returns it as a plain
 * View.
 */
package com.bralaren.tools;

import android.app.Activity;
import android.view.View;

import cn.domob.android.ads.DomobAdView;

public class AdBanner {
	public static View getAdBanner(Activity activity) {
		DomobAdView adSamp = new DomobAdView(activity, "YOUR_DOMOB_PUBLISHER_ID", "320x50");
		return adSamp;
	}
}
