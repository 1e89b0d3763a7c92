// Replacement server, social part: each user's messages (read, deleted, counts), downline users with
// the commissions they bring and their file dynamics, capacity, email and Weibo binds, feedback,
// apps by id; and the avatar image host (<server>/img): upload and serve back.
// Messages, downlines, commissions, dynamics, quotas and apps are made only by the server side:
// a test's own setup calls (send, addDownline, addCommission, addDynamic, setQuota, addApp) make them.
package com.galronia.qjwm.server;

import com.galronia.qjwm.server.StubServer.Call;
import com.galronia.qjwm.server.StubServer.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialApi {
	final StubServer server;
	/** Inbox per user id, newest first; a deleted message leaves it. */
	public final Map<Integer, List<JSONObject>> inbox = new HashMap<Integer, List<JSONObject>>();
	/** Downline user ids per referrer id, newest first, and when each joined (unix seconds). */
	final Map<Integer, List<Integer>> downlines = new HashMap<Integer, List<Integer>>();
	final Map<Integer, Long> joined = new HashMap<Integer, Long>();
	/** Commission records per referrer id, newest first: uid (downline), money, date. */
	final Map<Integer, List<JSONObject>> commissions = new HashMap<Integer, List<JSONObject>>();
	/** File events per user id, newest first: filename, the file's id, event, lastime. */
	final Map<Integer, List<JSONObject>> dynamics = new HashMap<Integer, List<JSONObject>>();
	/** Per user id: grouptitle, capacity (bytes used), maxCapacity (MB, 0 = unlimited). */
	final Map<Integer, JSONObject> quotas = new HashMap<Integer, JSONObject>();
	/** Weibo binds per user id: type ("0" Sina, "1" Tencent) -> token (and open id). */
	public final Map<Integer, Map<String, String>> weibo = new HashMap<Integer, Map<String, String>>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** The avatar host's images by file name (<uid>_big.jpg). */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** Apps by id, as app/appdownload serves them. */
	public final Map<String, byte[]> apps = new HashMap<String, byte[]>();
	int nextMessage = 1;

	SocialApi(StubServer server) {
		this.server = server;
		server.route("/api/user/messagelist", this::messageList);
		server.route("/api/user/messagecount", this::messageCount);
		server.route("/api/user/changemsgstatus", this::changeStatus);
		server.route("/api/user/messagedetail", this::messageDetail);
		server.route("/api/friend/friendlist", this::friendList);
		server.route("/api/friend/frienddynamic", this::friendDynamic);
		server.route("/api/user/referrerList", this::referrerList);
		server.route("/api/user/referrerhistorylist", this::referrerHistory);
		server.route("/api/user/capacitycheck", this::capacityCheck);
		server.route("/api/user/bindEmail", this::bindEmail);
		server.route("/api/user/weibobindstate", this::weiboState);
		server.route("/api/user/bindweibo", this::bindWeibo);
		server.route("/api/more/feedback", this::feedback);
		server.route("/api/app/appdownload", c -> apps.containsKey(c.get("id"))
				? new StubServer.Raw(apps.get(c.get("id")), "application/vnd.android.package-archive") : null);
		server.route("/img/my/imgUp.html", this::imageUpload);
	}

	void reset() {
		inbox.clear();
		downlines.clear();
		joined.clear();
		commissions.clear();
		dynamics.clear();
		quotas.clear();
		weibo.clear();
		feedback.clear();
		images.clear();
		apps.clear();
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static <T> List<T> of(Map<Integer, List<T>> map, int uid) {
		List<T> list = map.get(uid);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(uid, list);
		}
		return list;
	}

	/** The rows of one page ("" or a bad page is page 1). */
	static JSONArray page(List<JSONObject> rows, Call c) {
		int page, number;
		try {
			page = Math.max(1, Integer.parseInt(c.get("page")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		try {
			number = Integer.parseInt(c.get("number"));
		} catch (NumberFormatException e) {
			number = 10;
		}
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * number; i < rows.size() && i < page * number; i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	static String money(double m) {
		return String.format("%.2f", m);
	}

	// --- setup calls: what only the server side makes ---

	/** Sends the user a message (author "" = the system); its HTML is what the app shows. Returns its id. */
	public synchronized String send(User to, String author, String html) throws Exception {
		User from = server.userByName(author);
		JSONObject m = new JSONObject();
		m.put("id", String.valueOf(nextMessage++));
		m.put("authorid", from == null ? 0 : from.uid);
		m.put("author", author);
		m.put("numbers", 1);
		m.put("message", html);
		m.put("dateline", String.valueOf(now()));
		m.put("status", 0);
		of(inbox, to.uid).add(0, m);
		return m.getString("id");
	}

	/** A user who registered under the referrer (made if the server lacks it). */
	public synchronized User addDownline(User referrer, String name) {
		User u = server.userByName(name);
		if (u == null) {
			u = server.addUser(name, "null");
		}
		of(downlines, referrer.uid).add(0, u.uid);
		joined.put(u.uid, now());
		return u;
	}

	/** A commission the referrer earns from a downline user, dated secondsAgo before now. */
	public synchronized void addCommission(User referrer, User downline, double money, long secondsAgo) throws Exception {
		JSONObject r = new JSONObject();
		r.put("uid", String.valueOf(downline.uid));
		r.put("money", money);
		r.put("date", now() - secondsAgo);
		of(commissions, referrer.uid).add(0, r);
	}

	/** A file event of the user's (e.g. "上传了文件"): the file's name and id. */
	public synchronized void addDynamic(User user, String fileName, String fileId, String event) throws Exception {
		JSONObject file = new JSONObject();
		file.put("filename", fileName);
		// The app reads the file's id under the key its code names (blank in the app's source).
		file.put("", fileId);
		JSONObject d = new JSONObject();
		d.put("dynamic", file.toString());
		d.put("event", event);
		d.put("lastime", now());
		of(dynamics, user.uid).add(0, d);
	}

	/** The user's level and capacity: bytes used, the most in MB (0 = unlimited). */
	public synchronized void setQuota(User user, String group, long usedBytes, long maxMB) throws Exception {
		JSONObject q = new JSONObject();
		q.put("grouptitle", group);
		q.put("capacity", usedBytes);
		q.put("maxCapacity", maxMB);
		quotas.put(user.uid, q);
	}

	public synchronized void addApp(String id, byte[] apk) {
		apps.put(id, apk);
	}

	// --- messages ---

	Object messageList(Call c) throws Exception {
		JSONObject o = StubServer.ok();
		o.put("message", page(of(inbox, uid(c)), c));
		return o;
	}

	Object messageCount(Call c) throws Exception {
		int unread = 0, read = 0;
		for (JSONObject m : of(inbox, uid(c))) {
			if (m.getInt("status") == 0) {
				unread++;
			} else {
				read++;
			}
		}
		JSONObject o = StubServer.ok();
		o.put("unReadCount", unread);
		o.put("ReadedCount", read);
		return o;
	}

	Object changeStatus(Call c) throws Exception {
		List<JSONObject> box = of(inbox, uid(c));
		int changed = 0;
		for (String id : c.get("msgids").split(";")) {
			for (JSONObject m : new ArrayList<JSONObject>(box)) {
				if (m.getString("id").equals(id)) {
					changed++;
					if (c.get("status").equals("-1")) {
						box.remove(m);
					} else {
						m.put("status", Integer.parseInt(c.get("status")));
					}
				}
			}
		}
		return changed == 0 ? StubServer.err("30001", "消息不存在") : StubServer.ok();
	}

	Object messageDetail(Call c) throws Exception {
		for (JSONObject m : of(inbox, uid(c))) {
			if (m.getString("id").equals(c.get("gpmid"))) {
				JSONObject o = StubServer.ok();
				for (String k : new String[] { "id", "authorid", "author", "numbers", "message", "dateline", "status" }) {
					o.put(k, m.get(k));
				}
				return o;
			}
		}
		return StubServer.err("30001", "消息不存在");
	}

	// --- downlines, their dynamics and commissions ---

	/** Total, and today's, commission the referrer has from one downline user. */
	double earned(int referrer, int downline, boolean today) throws Exception {
		double sum = 0;
		long dayStart = now() - now() % 86400;
		for (JSONObject r : of(commissions, referrer)) {
			if (r.getString("uid").equals(String.valueOf(downline)) && (!today || r.getLong("date") >= dayStart)) {
				sum += r.getDouble("money");
			}
		}
		return sum;
	}

	List<JSONObject> downlineRows(int referrer) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int d : of(downlines, referrer)) {
			JSONObject r = new JSONObject();
			r.put("uid", String.valueOf(d));
			r.put("username", server.users.get(d).username);
			r.put("money", earned(referrer, d, false));
			r.put("nowmoney", money(earned(referrer, d, true)));
			r.put("date", joined.get(d));
			rows.add(r);
		}
		return rows;
	}

	Object friendList(Call c) throws Exception {
		JSONObject o = StubServer.ok();
		o.put("friendlist", page(downlineRows(uid(c)), c));
		return o;
	}

	Object friendDynamic(Call c) throws Exception {
		JSONObject o = StubServer.ok();
		o.put("frienddynamic", page(of(dynamics, Integer.parseInt(c.get("fid"))), c));
		return o;
	}

	JSONObject totals(int referrer) throws Exception {
		double sum = 0;
		for (JSONObject r : of(commissions, referrer)) {
			sum += r.getDouble("money");
		}
		JSONObject o = StubServer.ok();
		o.put("totalcount", of(downlines, referrer).size());
		o.put("totalmoney", money(sum));
		return o;
	}

	Object referrerList(Call c) throws Exception {
		List<JSONObject> rows = downlineRows(uid(c));
		for (JSONObject r : rows) {
			r.put("money", money(r.getDouble("money")));
		}
		return totals(uid(c)).put("result", page(rows, c));
	}

	Object referrerHistory(Call c) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : of(commissions, uid(c))) {
			JSONObject row = new JSONObject(r.toString());
			row.put("lineusername", server.users.get(r.getInt("uid")).username);
			row.put("money", money(r.getDouble("money")));
			rows.add(row);
		}
		return totals(uid(c)).put("result", page(rows, c));
	}

	// --- settings: capacity, binds, feedback ---

	Object capacityCheck(Call c) throws Exception {
		JSONObject q = quotas.get(uid(c));
		JSONObject o = StubServer.ok();
		o.put("grouptitle", q == null ? "普通会员" : q.get("grouptitle"));
		o.put("capacity", q == null ? 0L : q.getLong("capacity"));
		o.put("maxCapacity", q == null ? 0L : q.getLong("maxCapacity"));
		return o;
	}

	Object bindEmail(Call c) {
		User u = server.user(c);
		if (u == null || c.get("email").length() == 0) {
			return StubServer.err("20007", "邮箱不能为空");
		}
		u.email = c.get("email");
		u.emailStatus = "1";
		return StubServer.ok();
	}

	Object weiboState(Call c) throws Exception {
		Map<String, String> binds = weibo.get(uid(c));
		JSONObject o = StubServer.ok();
		o.put("sinastatus", binds != null && binds.containsKey("0") ? 1 : 0);
		o.put("tencentstatus", binds != null && binds.containsKey("1") ? 1 : 0);
		return o;
	}

	Object bindWeibo(Call c) {
		String type = c.get("type");
		if (server.user(c) == null || c.get("access_token").length() == 0 || !(type.equals("0") || type.equals("1"))) {
			return StubServer.err("20008", "绑定失败");
		}
		Map<String, String> binds = weibo.get(uid(c));
		if (binds == null) {
			binds = new HashMap<String, String>();
			weibo.put(uid(c), binds);
		}
		binds.put(type, c.get("access_token") + (type.equals("1") ? " " + c.get("open_id") : ""));
		return StubServer.ok();
	}

	Object feedback(Call c) throws Exception {
		if (c.get("content").length() == 0) {
			return StubServer.err("20009", "反馈信息不能为空");
		}
		JSONObject f = new JSONObject();
		f.put("uid", c.get("uid"));
		f.put("content", c.get("content"));
		f.put("email", c.get("email"));
		feedback.add(f);
		return StubServer.ok();
	}

	// --- the avatar host ---

	/** Stores the multipart "file" part under its file name and serves it at /img/avatar/data/<name>. */
	Object imageUpload(Call c) {
		String body = new String(c.body, StandardCharsets.ISO_8859_1);
		int name = body.indexOf("filename=\"") + 10;
		int start = body.indexOf("\r\n\r\n", name) + 4;
		int end = body.lastIndexOf("\r\n--");
		if (name < 10 || start < 4 || end < start) {
			return StubServer.err("30013", "上传失败");
		}
		final String file = body.substring(name, body.indexOf('"', name));
		images.put(file, body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
		server.route("/img/avatar/data/" + file, g -> images.containsKey(file) ? new StubServer.Raw(images.get(file), "image/jpeg") : null);
		return StubServer.ok();
	}

	int uid(Call c) {
		User u = server.user(c);
		return u == null ? -1 : u.uid;
	}
}
