package com.bralaren.tools;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every activity the app opens, so that one call can close them all.
 */
public class ExitApp {
	private static ExitApp instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApp() {
	}

	/** 单例：整个进程只有一个 */
	public static synchronized ExitApp getInstance() {
		if (instance == null) {
			instance = new ExitApp();
		}
		return instance;
	}

	/** 添加Activity到容器中 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有Activity. The process is left running, as Android decides when it ends.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
