/*
 * Queues referrer list and history lookups on the shared pool; both tasks read their URL and this
 * object's AuthApi client, and both replies reach the handler passed to the constructor.
 */
package com.galronia.qjwm.request;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

public class ReferrerRequest extends BaseRequest {
	static final String referrerListUrl = FileUtil.apiUrl + "user/referrerList";
	static final String referrerHistoryUrl = FileUtil.apiUrl + "user/referrerhistorylist";
	AuthApi client = new AuthApi();
	public ReferrerRequest(MessageHub handler) {
		super(handler);
	}
	public void fetchReferrerList(String page) {
		executor.submit(new ReferrerListTask(this,page));
	}
	public void fetchReferrerHistory(String page) {
		executor.submit(new ReferrerHistoryTask(this,page));
	}
}
