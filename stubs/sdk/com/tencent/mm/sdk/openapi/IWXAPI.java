// Stand-in for the WeChat open SDK: the app's handle on WeChat. A response arrives as an intent
// carrying the int extra EXTRA_RESP_ERR_CODE (tests start WXEntryActivity with one).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	String EXTRA_RESP_ERR_CODE = "wxapi_resp_err_code";

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
