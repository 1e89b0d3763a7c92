/*
 * Front for account calls: login, registration, password recovery and third-party connect or
 * register. Each queues one task on the shared pool, which posts to a URL here through this client
 * and answers through the constructor's handler.
 */
package com.galronia.qjwm.request;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

public class UserRequest extends BaseRequest {
	static final String loginUrl = FileUtil.apiUrl + "user/login";
	static final String registerUrl = FileUtil.apiUrl + "user/register";
	static final String findPasswordUrl = FileUtil.apiUrl
			+ "user/findpassword";
	static final String thirdPartyConnectUrl = FileUtil.apiUrl
			+ "user/thirdpartyconnect";
	static final String thirdPartyRegisterUrl = FileUtil.apiUrl
			+ "user/thirdpartyregister";
	AuthApi client = new AuthApi();
	public UserRequest(MessageHub handler) {
		super(handler);
	}
	public void login(String username, String password) {
		executor.submit(new LoginTask(this,username,password));
	}
	public void register(String username, String password,
			String confirmPassword) {
		executor.submit(new RegisterTask(this,username,password,confirmPassword));
	}
	/**
	 * account and userType become the task's uid and email, so the form sends them under the keys
	 * uid and email.
	 */
	public void findPassword(String account, String userType) {
		executor.submit(new FindPasswordTask(this,account,userType));
	}
	public void thirdPartyConnect(String openid, String token, String type) {
		executor.submit(new ThirdPartyConnectTask(this,openid,token,type));
	}

	public void thirdPartyRegister(String username, String password, String email,
			String openid, String token, String type) {
		// The task takes openid, token and type before username, password and email.
		executor.submit(new ThirdPartyRegisterTask(this,openid,token,type,username,password,email));
	}
}
