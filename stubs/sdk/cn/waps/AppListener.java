// Stand-in for the WanPu SDK's app listener: told when the offer wall closes.
package cn.waps;

public class AppListener {
	public AppListener() {
	}

	public void onOffersClose() {
	}
}
