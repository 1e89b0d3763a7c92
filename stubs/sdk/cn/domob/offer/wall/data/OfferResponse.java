// Stand-in for the Domob offer-wall SDK's wall data: the reply JSON and its todo_list offers.
package cn.domob.offer.wall.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferResponse {

	public static class Offer {
		String id, name, pkg, url, source, message;
		int point;
	}

	private String responseJson;
	private ArrayList<Offer> offers;

	public OfferResponse(String json) {
		responseJson = json;
		try {
			JSONArray list = new JSONObject(json).optJSONArray("todo_list");
			if (list != null) {
				offers = new ArrayList<Offer>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					Offer offer = new Offer();
					offer.id = o.optString("id", null);
					offer.name = o.optString("name", null);
					offer.pkg = o.optString("pkg", null);
					offer.url = o.optString("url", null);
					offer.source = o.optString("source", null);
					offer.message = o.optString("msg", null);
					offer.point = o.optInt("point");
					offers.add(offer);
				}
			}
		} catch (JSONException e) {
			offers = null;
		}
	}

	public ArrayList<Offer> getOffers() {
		return offers;
	}

	public String getResponseJson() {
		return responseJson;
	}
}
