// Replacement server, account part: users, sessions, third-party bindings, push client ids and the
// app's version info with its apk.
package com.galronia.qjwm.server;

import com.galronia.qjwm.server.StubServer.Call;
import com.galronia.qjwm.server.StubServer.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountApi {
	final StubServer server;
	/** openid -> user id. */
	public final Map<String, Integer> openids = new HashMap<String, Integer>();
	/** The newest version the server offers; 0 = none. */
	public int latestCode;
	public String latestVersion = "", latestInfo = "";
	public byte[] apk = new byte[0];

	AccountApi(StubServer server) {
		this.server = server;
		server.route("/api/user/login", this::login);
		server.route("/api/user/register", this::register);
		server.route("/api/user/findpassword", this::findPassword);
		server.route("/api/user/thirdpartyconnect", this::thirdPartyConnect);
		server.route("/api/user/thirdpartyregister", this::thirdPartyRegister);
		server.route("/api/user/updateclient", this::updateClient);
		server.route("/api/more/versioncheck", this::versionCheck);
		server.route("/apk/latest.apk", c -> new StubServer.Raw(apk, "application/vnd.android.package-archive"));
	}

	void reset() {
		openids.clear();
		latestCode = 0;
		latestVersion = latestInfo = "";
		apk = new byte[0];
	}

	/** Offers a newer version of the app, with its apk. */
	public void offerVersion(int code, String version, String info, byte[] apkBytes) {
		latestCode = code;
		latestVersion = version;
		latestInfo = info;
		apk = apkBytes;
	}

	Object login(Call c) throws Exception {
		User u = server.userByName(c.get("username"));
		if (u == null) {
			return StubServer.err("20001", "用户名不存在");
		}
		if (!u.password.equals(c.get("password"))) {
			return StubServer.err("20002", "密码错误");
		}
		return signedIn(u);
	}

	private JSONObject signedIn(User u) throws Exception {
		JSONObject o = StubServer.ok();
		o.put("uid", String.valueOf(u.uid));
		o.put("session_id", server.newSession(u));
		o.put("username", u.username);
		o.put("email", u.email);
		o.put("emailstatus", u.emailStatus);
		o.put("permission", u.permission);
		return o;
	}

	Object register(Call c) {
		String name = c.get("username");
		if (name.length() == 0 || !c.get("password").equals(c.get("confirmPassword"))) {
			return StubServer.err("20003", "注册信息不完整");
		}
		if (server.userByName(name) != null) {
			return StubServer.err("20004", "用户名已存在");
		}
		server.addUser(name, c.get("password"));
		return StubServer.ok();
	}

	Object findPassword(Call c) {
		User u = server.userByName(c.get("uid"));
		if (u == null || u.email.length() == 0 || !u.email.equals(c.get("email"))) {
			return StubServer.err("20005", "用户名与邮箱不匹配");
		}
		return StubServer.ok();
	}

	Object thirdPartyConnect(Call c) throws Exception {
		Integer uid = openids.get(c.get("type") + ":" + c.get("openid"));
		if (uid == null) {
			JSONObject o = StubServer.ok();
			o.put("status", "insert");
			return o;
		}
		return signedIn(server.users.get(uid));
	}

	Object thirdPartyRegister(Call c) throws Exception {
		String name = c.get("username");
		if (server.userByName(name) != null) {
			return StubServer.err("20004", "用户名已存在");
		}
		User u = server.addUser(name, c.get("password"));
		u.email = c.get("email");
		bind(c.get("type"), c.get("openid"), u);
		return signedIn(u);
	}

	/** Binds a third-party account (type "qq", its openid) to the user. */
	public void bind(String type, String openid, User u) {
		openids.put(type + ":" + openid, u.uid);
	}

	Object updateClient(Call c) {
		User u = server.user(c);
		if (u == null) {
			return StubServer.err("20006", "用户不存在");
		}
		u.clientId = c.get("clientid");
		return StubServer.ok();
	}

	Object versionCheck(Call c) throws Exception {
		int code = Integer.parseInt(c.get("versionCode"));
		if (latestCode <= code) {
			return StubServer.err("1", "已是最新版本");
		}
		JSONObject o = StubServer.ok();
		o.put("version", latestVersion);
		o.put("address", server.baseUrl() + "/apk/latest.apk");
		o.put("info", latestInfo);
		return o;
	}
}
