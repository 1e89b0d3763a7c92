// Replacement server, offer part: the orders each user's offer walls report (offer/add), the mobile
// account computed from them (offer/account) and the earnings from them and from the downlines'
// commissions the social part keeps (user/revenueshow); and the ZhiMeng ad server (<server>/ad):
// device init, its app list with icons and apks, install reports and each device's score. Older
// orders and payouts are made only by the server side: a test's own setup calls (addOrder, payOut)
// make them. The ad server's app list is its own, a few apps.
package com.galronia.qjwm.server;

import com.galronia.qjwm.server.StubServer.Call;
import com.galronia.qjwm.server.StubServer.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferApi {
	/** Channel names by order type 1..6, and the money (yuan) one point brings on each. */
	static final String[] CHANNELS = { "", "有米", "多盟", "力美", "指盟", "易积分", "万普" };
	static final double[] RATES = { 0, 0.010, 0.012, 0.008, 0.010, 0.009, 0.011 };
	/** How many apps one list call of the ad server answers with. */
	static final int PAGE = 3;

	public static class Order {
		public int type, point;
		public String orderId;
		/** Unix seconds. */
		public long time;
		public double money;
	}

	/** A device the ad server knows by the token init gave it. */
	public static class Device {
		public String appid;
		public double balance;
		/** Keys of the apps reported installed and not yet credited; keys already credited. */
		public final Set<String> reported = new LinkedHashSet<String>(), credited = new LinkedHashSet<String>();
	}

	final StubServer server;
	/** Orders per user id, newest first. */
	public final Map<Integer, List<Order>> orders = new HashMap<Integer, List<Order>>();
	/** Money paid out to each user id. */
	final Map<Integer, Double> paid = new HashMap<Integer, Double>();
	public final Map<String, Device> devices = new HashMap<String, Device>();
	/** The ad server's apps, in list order: title, appname, score, key, ... */
	public final List<JSONObject> apps = new ArrayList<JSONObject>();
	final Map<String, byte[]> icons = new HashMap<String, byte[]>(), apks = new HashMap<String, byte[]>();

	OfferApi(StubServer server) {
		this.server = server;
		server.route("/api/offer/add", this::add);
		server.route("/api/offer/account", this::account);
		server.route("/api/user/revenueshow", this::revenueShow);
		server.route("/ad/sys/init.php", this::init);
		server.route("/ad/sys/v.php", this::list);
		server.route("/ad/sys/report.php", this::report);
		server.route("/ad/sys/submit.php", c -> score(c, true, false));
		server.route("/ad/sys/score.php", c -> score(c, false, false));
		server.route("/ad/sys/fetch.php", c -> score(c, false, true));
		reset();
	}

	void reset() {
		orders.clear();
		paid.clear();
		devices.clear();
		apps.clear();
		String[][] list = { { "天气通", "org.example.weather", "30", "1.2M" }, { "记账本", "org.example.ledger", "20", "860K" },
				{ "象棋大师", "org.example.chess", "50", "3.4M" }, { "计步器", "org.example.steps", "10", "540K" },
				{ "单词卡", "org.example.words", "40", "2.1M" } };
		for (int i = 0; i < list.length; i++) {
			addApp("zm" + (i + 1), list[i][0], list[i][1], list[i][2], list[i][3], 0x3366cc + i * 0x203000);
		}
	}

	private void addApp(final String key, String title, String appName, String score, String size, int color) {
		try {
			JSONObject a = new JSONObject();
			a.put("title", title);
			a.put("appname", appName);
			a.put("score", score);
			a.put("desc1", size);
			a.put("desc2", "下载安装并打开" + title);
			a.put("desc3", "");
			a.put("key", key);
			a.put("scname", "积分");
			apps.add(a);
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 48; x++) {
				for (int y = 0; y < 48; y++) {
					image.setRGB(x, y, color);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			icons.put(key, png.toByteArray());
			StringBuilder apk = new StringBuilder("PK\3\4 " + appName);
			while (apk.length() < 20000) {
				apk.append(" ").append(key);
			}
			apks.put(key, apk.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		server.route("/ad/img/" + key + ".png", c -> new StubServer.Raw(icons.get(key), "image/png"));
		server.route("/ad/apk/" + key + ".apk", c -> new StubServer.Raw(apks.get(key), "application/vnd.android.package-archive"));
	}

	public byte[] apk(String key) {
		return apks.get(key);
	}

	// --- setup calls: what only the server side makes ---

	/** An order of the user's, made secondsAgo before now. */
	public synchronized Order addOrder(User u, int type, int point, String orderId, long secondsAgo) {
		Order o = new Order();
		o.type = type;
		o.point = point;
		o.orderId = orderId;
		o.time = now() - secondsAgo;
		o.money = point * RATES[type];
		List<Order> list = ordersOf(u.uid);
		int at = 0;
		while (at < list.size() && list.get(at).time > o.time) {
			at++;
		}
		list.add(at, o);
		return o;
	}

	/** Money paid out to the user: it leaves the balance. */
	public synchronized void payOut(User u, double money) {
		paid.put(u.uid, paid(u.uid) + money);
	}

	// --- orders and earnings ---

	public synchronized List<Order> ordersOf(int uid) {
		List<Order> list = orders.get(uid);
		if (list == null) {
			list = new ArrayList<Order>();
			orders.put(uid, list);
		}
		return list;
	}

	double paid(int uid) {
		Double p = paid.get(uid);
		return p == null ? 0 : p;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static LocalDate day(long seconds) {
		return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static String money(double m) {
		return String.format("%.2f", m);
	}

	Object add(Call c) {
		User u = server.user(c);
		if (u == null) {
			return StubServer.err("20006", "用户不存在");
		}
		int type, point;
		try {
			type = Integer.parseInt(c.get("type"));
			point = Integer.parseInt(c.get("point"));
		} catch (NumberFormatException e) {
			return StubServer.err("40001", "订单信息有误");
		}
		if (type < 1 || type >= CHANNELS.length || point <= 0 || c.get("orderID").length() == 0) {
			return StubServer.err("40001", "订单信息有误");
		}
		for (List<Order> list : orders.values()) {
			for (Order o : list) {
				if (o.orderId.equals(c.get("orderID"))) {
					return StubServer.err("40002", "订单已存在");
				}
			}
		}
		addOrder(u, type, point, c.get("orderID"), 0);
		return StubServer.ok();
	}

	/**
	 * The user's income on the days from first to last (inclusive): the money of the orders, their
	 * count, and the commissions the user's downlines brought (kept by the social part).
	 */
	double[] sum(int uid, LocalDate first, LocalDate last) throws Exception {
		double[] s = new double[3];
		for (Order o : ordersOf(uid)) {
			LocalDate d = day(o.time);
			if (!d.isBefore(first) && !d.isAfter(last)) {
				s[0] += o.money;
				s[1]++;
			}
		}
		for (JSONObject r : SocialApi.of(server.social.commissions, uid)) {
			LocalDate d = day(r.getLong("date"));
			if (!d.isBefore(first) && !d.isAfter(last)) {
				s[2] += r.getDouble("money");
			}
		}
		return s;
	}

	Object account(Call c) throws Exception {
		int uid = server.user(c) == null ? -1 : server.user(c).uid;
		LocalDate today = day(now()), monday = today.with(DayOfWeek.MONDAY);
		double total = sum(uid, LocalDate.MIN, today)[0];
		JSONObject o = StubServer.ok();
		o.put("day", money(sum(uid, today, today)[0]));
		o.put("week", money(sum(uid, monday, today)[0]));
		o.put("total", money(total));
		o.put("balance", money(total - paid(uid)));
		JSONArray rows = new JSONArray();
		for (Order order : ordersOf(uid)) {
			JSONObject r = new JSONObject();
			r.put("timeStamp", (int) order.time);
			r.put("name", CHANNELS[order.type]);
			r.put("earningStr", order.money);
			r.put("point", order.point);
			rows.put(r);
		}
		o.put("orders", rows);
		return o;
	}

	/** The site's download income is not kept here: the offer orders and the downlines' commissions earn. */
	Object revenueShow(Call c) throws Exception {
		int uid = server.user(c) == null ? -1 : server.user(c).uid;
		LocalDate today = day(now()), monday = today.with(DayOfWeek.MONDAY);
		double[] day = sum(uid, today, today), total = sum(uid, LocalDate.MIN, today);
		double[] week = sum(uid, monday, today), lastWeek = sum(uid, monday.minusDays(7), monday.minusDays(1));
		JSONObject o = StubServer.ok();
		o.put("moneyDay", money(day[0] + day[2]));
		o.put("downcountDay", (int) day[1]);
		o.put("balance", money(total[0] + total[2] - paid(uid)));
		o.put("mobileMoney", money(total[0]));
		o.put("referrerMoney", money(total[2]));
		o.put("PCTotal", money(0));
		o.put("moneyWeek", money(week[0] + week[2]));
		o.put("moneyTotal", money(total[0] + total[2]));
		o.put("moneyLastWeek", money(lastWeek[0] + lastWeek[2]));
		JSONArray rows = new JSONArray();
		for (int i = 0; i < 7; i++) {
			LocalDate d = today.minusDays(i);
			double[] s = sum(uid, d, d);
			JSONObject r = new JSONObject();
			r.put("date", d.toString());
			if (s[1] > 0 || s[2] > 0) {
				r.put("alldown", (int) s[1]);
				r.put("price", money(s[1] > 0 ? s[0] / s[1] : 0));
				r.put("money", money(s[0] + s[2]));
			}
			rows.put(r);
		}
		o.put("sevenDayInfo", rows);
		return o;
	}

	// --- the ZhiMeng ad server ---

	static StubServer.Raw text(String s) throws Exception {
		return new StubServer.Raw(s.getBytes("UTF-8"), "text/plain; charset=utf-8");
	}

	/** A token for the device and app id, the same each time they ask. */
	Object init(Call c) throws Exception {
		String token = "zm" + Integer.toHexString((c.get("imei") + "|" + c.get("imsi") + "|" + c.get("m") + "|"
				+ c.get("appid") + "|" + c.get("p")).hashCode());
		if (!devices.containsKey(token)) {
			Device d = new Device();
			d.appid = c.get("appid");
			devices.put(token, d);
		}
		return text(token);
	}

	/** One page of the app list from offset l. */
	Object list(Call c) throws Exception {
		int from;
		try {
			from = Math.max(0, Integer.parseInt(c.get("l")));
		} catch (NumberFormatException e) {
			from = 0;
		}
		JSONArray page = new JSONArray();
		for (int i = from; i < apps.size() && i < from + PAGE; i++) {
			JSONObject a = new JSONObject(apps.get(i).toString());
			a.put("img", server.baseUrl() + "/ad/img/" + a.getString("key") + ".png");
			a.put("url", server.baseUrl() + "/ad/apk/" + a.getString("key") + ".apk");
			page.put(a);
		}
		return new JSONObject().put("scorelist", page);
	}

	Object report(Call c) throws Exception {
		Device d = devices.get(c.get("s"));
		if (d == null || app(c.get("k")) == null) {
			return text("0");
		}
		if (!d.credited.contains(c.get("k"))) {
			d.reported.add(c.get("k"));
		}
		return text("1");
	}

	JSONObject app(String key) throws Exception {
		for (JSONObject a : apps) {
			if (a.getString("key").equals(key)) {
				return a;
			}
		}
		return null;
	}

	/** The device's score: submit credits the apps reported first; fetch hands it over and zeroes it. */
	Object score(Call c, boolean credit, boolean fetch) throws Exception {
		Device d = devices.get(c.get("s"));
		if (d == null) {
			return null;
		}
		if (credit) {
			for (String key : d.reported) {
				d.balance += Double.parseDouble(app(key).getString("score"));
				d.credited.add(key);
			}
			d.reported.clear();
		}
		double balance = d.balance;
		if (fetch) {
			d.balance = 0;
		}
		return text(String.valueOf(balance));
	}
}
