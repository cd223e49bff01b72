/*
 * Holds only the fixed 320 by 50 banner size, which the AdView stub reads through its two getters.
 */
package com.google.ads;

/**
 * Stand-in for the AdMob banner size.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
