// Stand-in for the Domob offer-wall SDK's host of the wall view.
// Closes the wall and hands out the add-wall listener.
package cn.domob.offer.wall.data;

public interface WallHost {
	void close();

	DomobOfferWallManager.AddWallListener getCallback();
}
