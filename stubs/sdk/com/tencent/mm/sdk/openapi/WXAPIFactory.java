// Stand-in for the WeChat open SDK: makes the WeChat handle. There is no WeChat client; registerApp
// records the app id (test hook getRegisteredAppId) and handleIntent delivers the response an
// intent carries.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	private static String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi();
	}

	/** Test hook: the app id last given to registerApp, or null. */
	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	private static class WXApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_RESP_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_RESP_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
			return true;
		}
	}
}
