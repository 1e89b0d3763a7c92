// Stand-in for the YouMi SDK's wall display settings: whether the wall shows the points bar.
package e.r.t.os;

public class OffersBrowserConfig {
	static boolean pointsLayoutVisible = true;

	public static void setPointsLayoutVisibility(boolean visible) {
		pointsLayoutVisible = visible;
	}
}
