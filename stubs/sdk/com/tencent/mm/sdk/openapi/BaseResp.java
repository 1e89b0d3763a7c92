// Stand-in for the WeChat open SDK: the response WeChat returns to the app, with its result code.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
