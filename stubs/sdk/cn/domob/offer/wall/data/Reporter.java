// Stand-in for the Domob offer-wall SDK's data and report channel.
// Loads the wall's offer list (kept by DomobOfferWallManager), hands it to the wall view, and logs
// the wall's events instead of sending them.
package cn.domob.offer.wall.data;

public class Reporter {
	private static Logger LOG = new Logger("Reporter");
	private OfferWallView view;
	private WallHost host;
	private OfferResponse wallData;

	public Reporter(OfferWallView view, WallHost host) {
		this.view = view;
		this.host = host;
		load();
	}

	private void load() {
		wallData = new OfferResponse(DomobOfferWallManager.offersJson(view.getContext()));
		view.dataLoaded = true;
	}

	public void reload() {
		load();
		if (view.templateInitialized) {
			if (wallData.getOffers() == null) {
				view.pushEmptyOffers();
			} else {
				view.presentWall(wallData.getResponseJson(), wallData.getOffers());
			}
		}
	}

	public OfferResponse getWallData() {
		return wallData;
	}

	public void reportList(String event, String ids, String trs) {
		LOG.info(event + " ids=" + ids + " trs=" + trs);
	}

	public void sendAppeal(String name, String offerId, String email) {
		LOG.info("appeal name=" + name + " id=" + offerId + " email=" + email);
		view.notifyAppealResult();
	}

	public void report(String event, String offerId, String source) {
		LOG.info(event + " id=" + offerId + " source=" + source);
	}

	public void reportClick(String event, String offerId, String source) {
		report(event, offerId, source);
	}

	public void reportAct(String event, String offerId, String source) {
		report(event, offerId, source);
	}
}
