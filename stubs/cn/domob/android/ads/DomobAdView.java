package cn.domob.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Domob ad network's banner view. It loads no ad and only marks the banner's
 * place with a plain grey strip.
 */
public class DomobAdView extends TextView {
	public DomobAdView(Activity activity, String publisherId, String size) {
		super(activity);
		setText("AD " + size);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}
}
