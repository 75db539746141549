// Stand-in for the ad SDK: a banner's size in dp.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int w, h;

	AdSize(int w, int h) {
		this.w = w;
		this.h = h;
	}
}
