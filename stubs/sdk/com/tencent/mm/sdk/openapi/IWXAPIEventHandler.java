// Stand-in for the WeChat open SDK: receives what handleIntent finds in an intent from WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
