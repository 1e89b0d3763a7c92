/*
 * Holds a width and height pair plus preset ad sizes; AdFetchTask copies both values into its
 * request.
 */
package com.EVTALIA.ads;

public class AdSize {
	public static final AdSize SIZE_320X50 = new AdSize(320, 50);

	public static final AdSize SIZE_300X250 = new AdSize(300, 250);

	public static final AdSize SIZE_468X60 = new AdSize(468, 60);

	public static final AdSize SIZE_728X90 = new AdSize(728, 90);

	/**
	 * Sends w=0 and h=0 in an ad request.
	 */
	public static final AdSize SIZE_UNSPECIFIED = new AdSize(0, 0);
	
	public static final AdSize SIZE_200X200 = new AdSize(200, 200);
	
	public static final AdSize SIZE_200X50  = new AdSize(200, 50);
	
	public static final AdSize SIZE_1080X150 = new AdSize(1080, 150);
	
	public static final AdSize SIZE_480X76 = new AdSize(480, 76);
	
	public static final AdSize SIZE_540X76 = new AdSize(540, 76);
	
	public static final AdSize SIZE_250X250 = new AdSize(250, 250);
	
	/**
	 * Both fields are public, so the getters return whatever was last assigned.
	 */
	public int width;
	public int height;

	public AdSize(int width, int height) {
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
