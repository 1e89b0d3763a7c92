/*
 * Queues a ClientUpdateTask on the shared pool; the task posts to updateClientUrl through this
 * object's AuthApi client and reports to the constructor's handler.
 */
package com.galronia.qjwm.request;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

public class ClientUpdateRequest extends BaseRequest {
	static final String updateClientUrl = FileUtil.apiUrl + "user/updateclient";
	AuthApi client = new AuthApi();
	public ClientUpdateRequest(MessageHub handler) {
		super(handler);
	}
	public void updateClient(String clientId) {
		executor.submit(new ClientUpdateTask(this,clientId));
	}
}
