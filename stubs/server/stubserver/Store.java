/*
 * Answers the app's service actions from in-memory maps and lists filled at construction from the
 * seed.json resource, so registrations, sessions, purchases, balances, orders and uploads last
 * only as long as this object. doAction strips any package prefix from the action name and, for
 * any action outside OPEN, requires an auth_id that matches the last login of the user named
 * before its first underscore. act then dispatches on the action name, and buy and billingNotify
 * are the only places a balance changes. Every public entry point is synchronized, except
 * activityPage, which only reads the seed.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server: its in-memory data and the doAction actions (see StubServer).
 * Seeded from seed.json beside this class; business results go in data.code / data.msg.
 */
class Store {

	/** 一次应答：头 code、头 message（ASCII）和 data */
	static class Reply {
		final int code;
		final String message;
		final Object data;

		Reply(int code, String message, Object data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	/** 不需要会话的 action */
	private static final Set<String> OPEN = new HashSet<String>(java.util.Arrays.asList(
			"LoginService$login", "AppVersionService$checkVersion", "LicenseService$protocol",
			"MusicInterfaceService$nominate", "RegisterService$register", "UserCenterService$resetPassword"));
	/** getUserinfo 返回的字符串项 */
	private static final String[] USER_KEYS = { "username", "mobile", "email", "headImg", "nickname",
			"shareId", "school", "clazz", "usedApp", "addr", "sex", "gps", "grade" };

	private final String base;
	final JSONObject seed;
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** username -> 当前 auth_id（一个账号只保留最后一次登录） */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<JSONObject> categories = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> tracks = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> infoTypes = new ArrayList<JSONObject>();
	private final List<JSONObject> infos = new ArrayList<JSONObject>();
	private final List<JSONObject> consults = new ArrayList<JSONObject>();
	private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	private final Map<String, List<String>> collections = new HashMap<String, List<String>>();
	private final Set<String> praised = new HashSet<String>();
	/** "username|music_id" -> 收听到期日 */
	private final Map<String, LocalDate> owned = new HashMap<String, LocalDate>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int seq;

	Store(String base) throws Exception {
		this.base = base;
		InputStream in = Store.class.getResourceAsStream("seed.json");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));

		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject u = a.getJSONObject(i);
			users.put(u.getString("username"), u);
		}
		a = seed.getJSONArray("categories");
		for (int i = 0; i < a.length(); i++) {
			JSONObject c = a.getJSONObject(i);
			String typeId = c.getString("type_id");
			categories.add(new JSONObject().put("type_id", typeId).put("name", c.getString("name"))
					.put("slogan", c.getString("slogan")));
			JSONArray ts = c.getJSONArray("tracks");
			for (int j = 0; j < ts.length(); j++) {
				String id = typeId + String.format("%02d", j + 1);
				tracks.put(id, new JSONObject().put("type_id", typeId).put("music_id", id)
						.put("name", ts.getJSONArray(j).getString(0)).put("price", ts.getJSONArray(j).getDouble(1))
						.put("depict", c.getString("depict")).put("size", StubServer.AUDIO_BYTES)
						.put("time", StubServer.AUDIO_SECONDS).put("download_count", 0).put("praise", 0));
			}
		}
		a = seed.getJSONArray("info_types");
		for (int i = 0; i < a.length(); i++) {
			JSONObject t = a.getJSONObject(i);
			String typeId = t.getString("type_id");
			infoTypes.add(new JSONObject().put("type_id", typeId).put("type_name", t.getString("type_name"))
					.put("img_url", base + "/img/info_type_" + typeId + ".png"));
			JSONArray is = t.getJSONArray("infos");
			for (int j = 0; j < is.length(); j++) {
				JSONArray f = is.getJSONArray(j);
				String id = typeId + String.format("%02d", j + 1);
				infos.add(new JSONObject().put("id", id).put("title", f.getString(1))
						.put("img_url", base + "/img/info_" + id + ".png").put("created_date", f.getString(0))
						.put("type_id", typeId).put("content", f.getString(2)));
			}
		}
		a = seed.getJSONArray("consults");
		for (int i = 0; i < a.length(); i++) {
			consults.add(a.getJSONObject(i));
		}
	}

	synchronized Reply doAction(String actionName, JSONObject p) throws JSONException {
		String action = actionName.substring(actionName.lastIndexOf('.') + 1);
		String user = null;
		if (!OPEN.contains(action)) {
			user = session(p.optString("auth_id"));
		}
		JSONObject data;
		if (!OPEN.contains(action) && user == null) {
			data = result(-3, "会话超时，请重新登录");
		} else {
			Object r = act(action, user, p);
			if (r instanceof Reply) {
				return (Reply) r;
			}
			data = (JSONObject) r;
		}
		// 批量收藏的监听器把 data 当字符串读
		if ("MusicInterfaceService$collectionBatch".equals(action)) {
			return new Reply(0, "OK", data.toString());
		}
		return new Reply(0, "OK", data);
	}

	private Object act(String action, String user, JSONObject p) throws JSONException {
		JSONObject u = user == null ? null : users.get(user);
		switch (action) {
		case "LoginService$login": {
			JSONObject found = users.get(p.optString("username"));
			if (found == null || !found.getString("password").equals(p.optString("password"))) {
				return new Reply(12, "wrong username or password", new JSONObject());
			}
			String authId = found.getString("username") + "_" + Long.toHexString(random.nextLong());
			sessions.put(found.getString("username"), authId);
			return result(0, "登录成功").put("auth_id", authId);
		}
		case "AppVersionService$checkVersion": {
			String version = p.optString("version");
			String latest = seed.getString("latest_version");
			if (latest.compareTo(version) > 0) {
				return result(0, "有新版本").put("latest_version", latest).put("app_url", base + "/app/gkjy.apk")
						.put("description", seed.getString("version_description"));
			}
			return result(0, "已是最新版本").put("latest_version", version);
		}
		case "AboutService$about":
			return result(0, "").put("content", seed.getString("about"));
		case "LicenseService$protocol":
			return result(0, "").put("agreement", seed.getString("agreement"));
		case "RegisterService$register": {
			String name = p.optString("username");
			if (users.containsKey(name)) {
				return result(-4, "该账户已经注册");
			}
			JSONObject nu = new JSONObject().put("password", p.optString("password")).put("sum", 0.0);
			for (String k : USER_KEYS) {
				nu.put(k, "");
			}
			nu.put("username", name).put("mobile", p.optString("mobile"));
			users.put(name, nu);
			return result(0, "注册成功");
		}
		case "UserCenterService$getUserinfo": {
			JSONObject r = result(0, "");
			for (String k : USER_KEYS) {
				r.put(k, u.optString(k));
			}
			return r.put("sum", u.getDouble("sum"));
		}
		case "UserCenterService$updateUserinfo": {
			// sum 是界面上显示的余额文字，不接受
			String[][] keys = { { "nickname", "nickname" }, { "share_id", "shareId" }, { "mobile", "mobile" },
					{ "school", "school" }, { "clazz", "clazz" }, { "used_app", "usedApp" } };
			for (String[] k : keys) {
				if (p.has(k[0])) {
					u.put(k[1], p.getString(k[0]));
				}
			}
			return result(0, "修改成功");
		}
		case "UserCenterService$updateHead":
			u.put("headImg", p.optString("head_img"));
			return result(0, "头像修改成功");
		case "UserCenterService$changePassword":
			if (!u.getString("password").equals(p.optString("old_pwd"))) {
				return result(-4, "原始密码不正确");
			}
			u.put("password", p.optString("new_pwd"));
			return result(0, "密码修改成功");
		case "UserCenterService$resetPassword": {
			JSONObject found = users.get(p.optString("username"));
			if (found == null) {
				return result(-5, "用户名不存在");
			}
			// When an email is given, the reply only says a verification message was sent to the
			// mailbox. This stub sends nothing and leaves the password unchanged; the password is
			// replaced only when no email is given.
			if (p.has("email")) {
				return result(0, "验证信息已发送至您的邮箱");
			}
			found.put("password", p.optString("password"));
			return result(0, "新密码设置成功");
		}
		case "MusicInterfaceService$musicCategory": {
			JSONArray list = new JSONArray();
			for (JSONObject c : categories) {
				list.put(new JSONObject().put("music_category", c));
			}
			return result(0, "").put("category_list", list);
		}
		case "MusicInterfaceService$musicList": {
			String typeId = p.optString("type_id");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject t : tracks.values()) {
				if (typeId.isEmpty() || "null".equals(typeId) || typeId.equals(t.getString("type_id"))) {
					list.add(t);
				}
			}
			int first = intParam(p, 0, "firstindex");
			int max = intParam(p, 8, "maxresult");
			JSONArray page = new JSONArray();
			for (int i = first; i < Math.min(list.size(), first + max); i++) {
				page.put(music(list.get(i), false));
			}
			return result(0, "").put("is_end", first + max >= list.size()).put("music_list", page);
		}
		case "MusicInterfaceService$nominate": {
			JSONArray ids = seed.getJSONArray("nominate");
			JSONArray list = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				list.put(music(tracks.get(ids.getString(i)), false));
			}
			return result(0, "").put("music_list", list);
		}
		case "MusicInterfaceService$relateMusic": {
			JSONObject m = tracks.get(p.optString("music_id"));
			JSONArray list = new JSONArray();
			if (m == null) {
				return result(-1, "音乐不存在").put("music_list", list);
			}
			for (JSONObject t : tracks.values()) {
				if (t != m && t.getString("type_id").equals(m.getString("type_id"))) {
					list.put(music(t, false));
				}
			}
			return result(0, "").put("music_list", list);
		}
		case "MusicInterfaceService$myCollection": {
			JSONArray list = new JSONArray();
			for (String id : collection(user)) {
				list.put(music(tracks.get(id), true));
			}
			return result(0, "").put("music_list", list);
		}
		case "MusicInterfaceService$collection": {
			String id = p.optString("music_id");
			if (!tracks.containsKey(id)) {
				return result(-1, "音乐不存在");
			}
			if (!collection(user).contains(id)) {
				collection(user).add(id);
			}
			return result(0, "收藏成功");
		}
		case "MusicInterfaceService$collectionBatch": {
			JSONArray list = array(p, "music_list");
			for (int i = 0; i < list.length(); i++) {
				if (!tracks.containsKey(list.getJSONObject(i).optString("music_id"))) {
					return result(-1, "音乐不存在");
				}
			}
			for (int i = 0; i < list.length(); i++) {
				String id = list.getJSONObject(i).getString("music_id");
				if (!collection(user).contains(id)) {
					collection(user).add(id);
				}
			}
			return result(0, "收藏成功");
		}
		case "MusicInterfaceService$praise": {
			JSONObject t = tracks.get(p.optString("music_id"));
			if (t == null) {
				return result(-1, "音乐不存在");
			}
			if (!praised.add(user + "|" + t.getString("music_id"))) {
				return result(-4, "您已经赞过这首音乐了");
			}
			t.put("praise", t.getInt("praise") + 1);
			return result(0, "点赞成功");
		}
		case "MusicInterfaceService$downloadMusic": {
			JSONObject t = tracks.get(p.optString("music_id"));
			if (t == null) {
				// 监听器只看头 code
				return new Reply(1, "no such music", result(-1, "音乐不存在"));
			}
			t.put("download_count", t.getInt("download_count") + 1);
			return result(0, "");
		}
		case "AccountCenter$pay": {
			JSONObject t = tracks.get(p.optString("music_id"));
			if (t == null) {
				return result(-1, "音乐不存在");
			}
			List<JSONObject> one = new ArrayList<JSONObject>();
			one.add(new JSONObject().put("music_id", t.getString("music_id")).put("cycle", p.optString("cycle")));
			return buy(u, one);
		}
		case "AccountCenter$buyBatch": {
			JSONArray list = array(p, "buy_list");
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (int i = 0; i < list.length(); i++) {
				if (!tracks.containsKey(list.getJSONObject(i).optString("music_id"))) {
					return result(-1, "音乐不存在");
				}
				items.add(list.getJSONObject(i));
			}
			return buy(u, items);
		}
		case "AccountCenter$rechargeAlipay": {
			double money = p.optDouble("money", 0);
			if (!(money > 0)) {
				return result(-1, "充值金额无效");
			}
			String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
			orders.put(orderId, new JSONObject().put("order_id", orderId).put("username", user)
					.put("amount", money(money)).put("paid", false));
			return result(0, "订单已创建").put("order_id", orderId);
		}
		case "InfoService$getInfoType": {
			JSONArray list = new JSONArray();
			for (JSONObject t : infoTypes) {
				list.put(new JSONObject().put("info_type", t));
			}
			return result(0, "").put("info_type_list", list);
		}
		case "InfoService$getInfoList": {
			String typeId = p.optString("type_id");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject f : infos) {
				if (typeId.equals(f.getString("type_id"))) {
					list.add(f);
				}
			}
			int first = intParam(p, 0, "first_index");
			int max = intParam(p, 5, "max_result");
			JSONArray page = new JSONArray();
			for (int i = first; i < Math.min(list.size(), first + max); i++) {
				page.put(new JSONObject().put("info", list.get(i)));
			}
			return result(0, "").put("is_end", first + max >= list.size()).put("info_list", page);
		}
		case "ConsultationService$ask":
			consults.add(new JSONObject().put("username", user)
					.put("ask_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("question", p.optString("question")).put("answer_content", JSONObject.NULL)
					.put("sex", p.optString("sex")).put("age", p.optString("age")));
			return result(0, "提交成功，专家会尽快回复您");
		case "ConsultationService$myConsult":
		case "ConsultationService$query": {
			String keyword = p.optString("keyword");
			JSONArray list = new JSONArray();
			for (int i = consults.size() - 1; i >= 0; i--) {
				JSONObject c = consults.get(i);
				boolean hit = action.endsWith("$query") ? c.getString("question").contains(keyword)
						: user.equals(c.getString("username"));
				if (hit) {
					list.put(new JSONObject().put("ask_time", c.getString("ask_time"))
							.put("question", c.getString("question")).put("answer_content", c.get("answer_content")));
				}
			}
			return result(0, "").put("consult_list", list);
		}
		case "FeedbackService$feedback":
			feedbacks.add(new JSONObject().put("username", p.optString("username")).put("mobile", p.optString("mobile"))
					.put("suggestion", p.optString("suggestion")).put("account", user));
			return result(0, "感谢您的反馈");
		default:
			return new Reply(1, "unknown action", new JSONObject());
		}
	}

	/** 按周期扣费购买；总价由服务器按月单价计算 */
	private JSONObject buy(JSONObject u, List<JSONObject> items) throws JSONException {
		double total = 0;
		for (JSONObject item : items) {
			int months = months(item.optString("cycle"));
			if (months == 0) {
				return result(-1, "购买周期无效");
			}
			total += tracks.get(item.getString("music_id")).getDouble("price") * months;
		}
		total = money(total);
		if (u.getDouble("sum") < total) {
			return result(-2, "账号余额不足，请充值");
		}
		u.put("sum", money(u.getDouble("sum") - total));
		for (JSONObject item : items) {
			String key = u.getString("username") + "|" + item.getString("music_id");
			LocalDate from = owned.containsKey(key) && owned.get(key).isAfter(LocalDate.now()) ? owned.get(key)
					: LocalDate.now();
			owned.put(key, from.plusMonths(months(item.getString("cycle"))));
		}
		return result(0, "购买成功，共扣除" + total + "元");
	}

	/** 计费回调：订单付款后把金额记入余额，只记一次；返回 HTTP 状态 */
	synchronized int billingNotify(String orderId, double amount) throws JSONException {
		JSONObject o = orders.get(orderId);
		if (o == null) {
			return 404;
		}
		if (!Double.isNaN(amount) && Math.abs(amount - o.getDouble("amount")) > 0.005) {
			return 400;
		}
		if (!o.getBoolean("paid")) {
			o.put("paid", true);
			JSONObject u = users.get(o.getString("username"));
			u.put("sum", money(u.getDouble("sum") + o.getDouble("amount")));
		}
		return 200;
	}

	/** 保存上传的图片，返回它的地址 */
	synchronized String saveUpload(String fileType, byte[] bytes) {
		String ext = fileType == null ? "" : fileType.replaceAll("[^A-Za-z0-9]", "");
		String name = "head_" + (++seq) + "." + (ext.isEmpty() ? "jpg" : ext);
		uploads.put(name, bytes);
		return base + "/upload/" + name;
	}

	synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	synchronized boolean hasTrack(String musicId) {
		return tracks.containsKey(musicId);
	}

	String activityPage() throws JSONException {
		return seed.getString("activity_page");
	}

	private String session(String authId) {
		int i = authId.indexOf('_');
		if (i < 0) {
			return null;
		}
		String name = authId.substring(0, i);
		return authId.equals(sessions.get(name)) ? name : null;
	}

	private List<String> collection(String user) {
		if (!collections.containsKey(user)) {
			collections.put(user, new ArrayList<String>());
		}
		return collections.get(user);
	}

	/** {"music":{...}}；收藏列表另带 play_time */
	private JSONObject music(JSONObject t, boolean playTime) throws JSONException {
		JSONObject m = new JSONObject(t.toString()).put("url", base + "/music/" + t.getString("music_id") + ".wav");
		if (playTime) {
			m.put("play_time", t.getDouble("time"));
		}
		return new JSONObject().put("music", m);
	}

	private static JSONObject result(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	/** 列表参数可能是数组，也可能是 JSON 字符串 */
	private static JSONArray array(JSONObject p, String key) throws JSONException {
		Object v = p.opt(key);
		if (v instanceof JSONArray) {
			return (JSONArray) v;
		}
		return v == null ? new JSONArray() : new JSONArray(v.toString());
	}

	private static int intParam(JSONObject p, int def, String... keys) {
		for (String k : keys) {
			if (p.has(k)) {
				return p.optInt(k, def);
			}
		}
		return def;
	}

	private static int months(String cycle) {
		return "month".equals(cycle) ? 1 : "season".equals(cycle) ? 3 : "year".equals(cycle) ? 12 : 0;
	}

	private static double money(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
