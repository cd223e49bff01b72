package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob banner view. It reaches no ad server: loadAd only marks the banner's
 * place with a plain grey strip of the banner's size.
 */
public class AdView extends TextView {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	public void loadAd(AdRequest request) {
		setText("AD " + adSize.getWidth() + "x" + adSize.getHeight());
	}
}
