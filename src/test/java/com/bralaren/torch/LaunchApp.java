package com.bralaren.torch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here: asks the package manager for the launcher's intent, starts that activity
 * as a launcher would and prints what is on its screen. Not named like a test, so only
 * `mvn -q test -Dtest=LaunchApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bralaren.torch");
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).create().start().resume()
				.visible().get();
		System.out.println("Started " + activity.getLocalClassName() + " ("
				+ activity.getTitle() + ")");
		print(activity.findViewById(android.R.id.content), activity);
	}

	private static void print(View view, Activity activity) {
		boolean named = view.getId() > 0 && view.getId() != android.R.id.content;
		if (named || view instanceof TextView) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println("  " + (named ? activity.getResources().getResourceEntryName(view.getId())
					: "-") + " " + view.getClass().getSimpleName() + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), activity);
			}
		}
	}
}
