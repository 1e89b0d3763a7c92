// Stand-in for the Domob offer-wall SDK's error info: the error_code/error_msg of a reply, if any.
package cn.domob.offer.wall.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DomobOfferWallErrorInfo {
	private String errorCode;
	private String errorMessage;

	public DomobOfferWallErrorInfo(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/** The error a reply carries, or null when it carries none. */
	public static DomobOfferWallErrorInfo getInstance(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("error_code")) {
				return new DomobOfferWallErrorInfo(obj.getString("error_code"), obj.optString("error_msg"));
			}
		} catch (JSONException e) {
		}
		return null;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
