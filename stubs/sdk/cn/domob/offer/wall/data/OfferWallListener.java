// Stand-in for the Domob offer-wall SDK's wall-view listener.
package cn.domob.offer.wall.data;

public interface OfferWallListener {
	void onRefreshed(OfferWallView view);

	void onClosed(OfferWallView view);

	void onPresented(OfferWallView view);
}
