// Stand-in for the Domob offer-wall SDK's clicked-offer info: the offer named by an action URL's id.
package cn.domob.offer.wall.data;

import android.net.Uri;

import java.util.ArrayList;

public class OfferInfo {
	private String offerId, source, message, packageName, url;

	public static OfferInfo parse(String actionUrl, ArrayList<OfferResponse.Offer> offers) {
		Uri uri = Uri.parse(actionUrl);
		OfferInfo info = new OfferInfo();
		info.offerId = uri.getQueryParameter("id");
		info.url = uri.getQueryParameter("url");
		info.packageName = uri.getQueryParameter("pkg");
		if (offers != null && info.offerId != null) {
			for (OfferResponse.Offer offer : offers) {
				if (info.offerId.equals(offer.id)) {
					info.packageName = offer.pkg;
					info.source = offer.source;
					info.message = offer.message;
					if (info.url == null) {
						info.url = offer.url;
					}
				}
			}
		}
		return info;
	}

	public String getOfferId() {
		return offerId;
	}

	public String getSource() {
		return source;
	}

	public String getMessage() {
		return message;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "OfferInfo[id=" + offerId + ", pkg=" + packageName + ", url=" + url + "]";
	}
}
