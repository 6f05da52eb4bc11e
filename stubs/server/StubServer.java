/*
 * A stand-in for the app's back-end server: it answers the requests the app sends, computed from
 * stubs/data. It listens on 127.0.0.1 and answers
 *   /managermobile.do?reqCode=<name>  every request name in Contant, from the form fields sent
 *                                     (POST application/x-www-form-urlencoded, or the query string),
 *   /uploaddata/<file>                the files under <data>/uploaddata (thumbnails, photos, video),
 *   /<apkname>                        the update file named by the data's update entry.
 * Every answer is computed from <data>/data.json, read again on each request, and the request's
 * fields. A request whose token is not the data's system token answers resultcode 98 (login
 * expired). An unknown reqCode answers resultcode 99.
 * Settings (system properties): stub.port (default 18080), stub.data (default "stubs/data",
 * relative to the working directory), stub.von (overrides the update entry's von).
 * Start: java -cp target/classes:<gson jar> server.StubServer
 */
package server;

import com.dorlarix.lbs.m.Contant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	public static final int DEFAULT_PORT = 18080;
	/** Staff whose last report is at most this many minutes old are online. */
	private static final int ONLINE_MINUTES = 30;
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("stub.port", DEFAULT_PORT);
		start(port);
		System.out.println("stub server on http://127.0.0.1:" + port + "/ with data from "
				+ dataDir().getAbsolutePath());
	}

	/**
	 * Starts the server on 127.0.0.1:port and returns it; stop it with stop(0).
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new RootHandler());
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	static File dataDir() {
		return new File(System.getProperty("stub.data", "stubs/data"));
	}

	static JsonObject loadData() throws IOException {
		try (Reader in = new InputStreamReader(Files.newInputStream(new File(dataDir(), "data.json").toPath()),
				StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	private static class RootHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				File upload = new File(dataDir(), "uploaddata");
				if ("/managermobile.do".equals(path)) {
					Map<String, String> fields = parseForm(ex.getRequestURI().getRawQuery());
					fields.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
					String answer = GSON.toJson(answer(fields.get("reqCode"), fields, loadData()));
					send(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
				} else if (path.startsWith("/uploaddata/")) {
					sendFile(ex, upload, path.substring("/uploaddata/".length()));
				} else if (path.length() > 1
						&& path.substring(1).equals(str(loadData().getAsJsonObject("update"), "apkname"))) {
					sendFile(ex, upload, path.substring(1));
				} else {
					send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}
	}

	/**
	 * The answer to one request; reqCode is the request name the app puts after "reqCode=".
	 */
	static JsonElement answer(String reqCode, Map<String, String> f, JsonObject data) {
		if (reqCode == null) {
			return result("99");
		}
		if (f.containsKey("token") && !str(data.getAsJsonObject("system"), "token").equals(f.get("token"))) {
			return result(Contant.ERR_TOKEN);
		}
		switch (reqCode) {
		case Contant.ACTION_LOGIN:
			return login(data, f.get("e_id"), f.get("account"), f.get("password"));
		case Contant.ACTION_INFOLIST:
			return infoList(data, f);
		case Contant.ACTION_INFOVIEW:
			return infoDetail(data, f.get("upid"));
		case Contant.ACTION_PLANLIST:
			return planList(data, f);
		case Contant.ACTION_PLANVIEW:
			return planDetail(data, f.get("planid"));
		case Contant.ACTION_CHECKING:
			return checkingList(data, f);
		case Contant.ACTION_CHECKINGVIEW:
			return checkingDetail(data, f.get("cid"));
		case Contant.ACTION_CHECKINGBYDATE:
			return checkingByDate(data, f.get("date1"), f.get("date2"));
		case Contant.QueryForAndroidManager:
			return version(data);
		case Contant.GROUP_DATA:
			return withUpdateCode(groupList(data), f.get("type"));
		case Contant.PersonnelData:
			return withUpdateCode(personnelList(data), f.get("type"));
		case Contant.PersonnelStatus:
			return personnelStatus(data);
		case Contant.PersonnelLocation:
			return personnelLocation(data, f.get("gpsid"));
		default:
			return result("99");
		}
	}

	// ---- login and update ----

	/**
	 * 1 ok, 2 unknown system number, 3 unknown account, 4 wrong password, 5 account disabled.
	 */
	static JsonObject login(JsonObject data, String eId, String account, String password) {
		JsonObject system = data.getAsJsonObject("system");
		if (!str(system, "e_id").equals(eId)) {
			return result("2");
		}
		JsonObject user = null;
		for (JsonElement e : system.getAsJsonArray("accounts")) {
			if (str(e.getAsJsonObject(), "account").equals(account)) {
				user = e.getAsJsonObject();
			}
		}
		if (user == null) {
			return result("3");
		}
		if (!str(user, "password").equals(password)) {
			return result("4");
		}
		if (!user.get("enabled").getAsBoolean()) {
			return result("5");
		}
		JsonObject o = result("1");
		o.addProperty("e_name", str(system, "e_name"));
		o.addProperty("username", str(user, "username"));
		o.addProperty("e_menu", str(user, "e_menu"));
		return o;
	}

	/**
	 * [{"von":..,"vername":..,"apkname":..}]; the system property stub.von overrides the data's von.
	 */
	static JsonArray version(JsonObject data) {
		JsonObject update = data.getAsJsonObject("update");
		String von = System.getProperty("stub.von", str(update, "von"));
		JsonObject o = new JsonObject();
		try {
			o.addProperty("von", Integer.parseInt(von.trim()));
		} catch (NumberFormatException e) {
			o.addProperty("von", von);
		}
		o.addProperty("vername", str(update, "vername"));
		o.addProperty("apkname", str(update, "apkname"));
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	// ---- info uploads ----

	static JsonObject infoList(JsonObject data, Map<String, String> f) {
		Map<String, JsonObject> staff = staffById(data);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("infos")) {
			JsonObject r = e.getAsJsonObject();
			String pName = str(staff.get(str(r, "p_id")), "p_name");
			if (matches(f.get("queryparam"), str(r, "title"), pName, str(r, "location"))) {
				JsonObject row = pick(r, "upid", "title", "date");
				row.addProperty("p_name", pName);
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing((JsonObject r) -> str(r, "date")).reversed());
		return page(rows, f);
	}

	static JsonObject infoDetail(JsonObject data, String upid) {
		for (JsonElement e : data.getAsJsonArray("infos")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "upid").equals(upid)) {
				JsonObject o = result("1");
				copy(r, o, "upid", "date", "title", "location", "lon", "lat", "accuracy", "remark", "img_file",
						"video_file", "video_file_img");
				o.addProperty("p_name", str(staffById(data).get(str(r, "p_id")), "p_name"));
				return o;
			}
		}
		return result("99");
	}

	// ---- plans ----

	static JsonObject planList(JsonObject data, Map<String, String> f) {
		Map<String, JsonObject> staff = staffById(data);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("plans")) {
			JsonObject r = e.getAsJsonObject();
			String pName = str(staff.get(str(r, "p_id")), "p_name");
			if (matches(f.get("queryparam"), str(r, "title"), pName)) {
				JsonObject row = pick(r, "planid", "title", "rdate", "status");
				row.addProperty("p_name", pName);
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing((JsonObject r) -> str(r, "rdate")).reversed());
		return page(rows, f);
	}

	static JsonObject planDetail(JsonObject data, String planid) {
		for (JsonElement e : data.getAsJsonArray("plans")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "planid").equals(planid)) {
				JsonObject o = result("1");
				copy(r, o, "planid", "title", "date1", "remark", "location", "lon", "lat", "date2", "plantext",
						"uplocation", "uplon", "uplat", "img_file", "upaccuracy");
				o.addProperty("p_name", str(staffById(data).get(str(r, "p_id")), "p_name"));
				return o;
			}
		}
		return result("99");
	}

	// ---- attendance ----

	/**
	 * One punch with its computed values: the date from daysAgo (relative to today), the person and
	 * the attendance rule of the person's department.
	 */
	private static class Punch {
		JsonObject r;
		JsonObject person;
		JsonObject rule;
		LocalDate date;
		String time;
		String ctype;

		String cdate() {
			return date.format(DATE) + " " + time;
		}

		/** 1 on time in, 2 on time out, 3 late, 4 early, 6 no rule. */
		String cstatus() {
			if (rule == null) {
				return "6";
			}
			if ("0".equals(ctype)) {
				return time.compareTo(str(rule, "checkingdate")) <= 0 ? "1" : "3";
			}
			return time.compareTo(str(rule, "checkoutdate")) >= 0 ? "2" : "4";
		}
	}

	private static List<Punch> punches(JsonObject data) {
		Map<String, JsonObject> staff = staffById(data);
		LocalDate today = LocalDate.now();
		List<Punch> list = new ArrayList<Punch>();
		for (JsonElement e : data.getAsJsonArray("checkings")) {
			Punch p = new Punch();
			p.r = e.getAsJsonObject();
			p.person = staff.get(str(p.r, "p_id"));
			p.rule = rule(data, str(p.person, "g_id"));
			p.date = today.minusDays(p.r.get("daysAgo").getAsLong());
			p.time = str(p.r, "time");
			p.ctype = str(p.r, "ctype");
			list.add(p);
		}
		return list;
	}

	static JsonObject checkingList(JsonObject data, Map<String, String> f) {
		List<Punch> punches = punches(data);
		punches.sort(Comparator.comparing(Punch::cdate).thenComparing(p -> str(p.r, "cid")).reversed());
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Punch p : punches) {
			if (matches(f.get("queryparam"), str(p.person, "p_name"), str(p.r, "location"))) {
				JsonObject row = pick(p.r, "cid", "ctype");
				row.addProperty("p_name", str(p.person, "p_name"));
				row.addProperty("cdate", p.cdate());
				row.addProperty("cstatus", p.cstatus());
				rows.add(row);
			}
		}
		return page(rows, f);
	}

	static JsonObject checkingDetail(JsonObject data, String cid) {
		for (Punch p : punches(data)) {
			if (str(p.r, "cid").equals(cid)) {
				JsonObject o = result("1");
				copy(p.r, o, "cid", "ctype", "location", "lon", "lat", "accuracy");
				o.addProperty("cdate", p.cdate());
				o.addProperty("cstatus", p.cstatus());
				o.addProperty("p_name", str(p.person, "p_name"));
				o.addProperty("checkingdate", str(p.rule, "checkingdate"));
				o.addProperty("checkoutdate", str(p.rule, "checkoutdate"));
				o.addProperty("layername", str(p.rule, "layername"));
				return o;
			}
		}
		return result("99");
	}

	/**
	 * One row per person and day of date1..date2 (yyyy-MM-dd) that has a punch: the first sign-in
	 * and the last sign-out of that day side by side.
	 */
	static JsonObject checkingByDate(JsonObject data, String date1, String date2) {
		LocalDate from;
		LocalDate to;
		try {
			from = LocalDate.parse(date1, DATE);
			to = LocalDate.parse(date2, DATE);
		} catch (Exception e) {
			return result("99");
		}
		List<Punch> punches = punches(data);
		punches.sort(Comparator.comparing((Punch p) -> p.date).thenComparing(p -> str(p.person, "p_id"))
				.thenComparing(p -> p.time));
		Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
		for (Punch p : punches) {
			if (p.date.isBefore(from) || p.date.isAfter(to)) {
				continue;
			}
			String key = p.date + "|" + str(p.person, "p_id");
			JsonObject row = rows.get(key);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("p_id", str(p.person, "p_id"));
				row.addProperty("p_name", str(p.person, "p_name"));
				row.addProperty("sim_phone", str(p.person, "phone"));
				row.addProperty("group_name", groupName(data, str(p.person, "g_id")));
				row.addProperty("checking_date", p.date.format(DATE));
				row.addProperty("layer_name", str(p.rule, "layername"));
				row.addProperty("company_checking_time", p.rule == null ? ""
						: str(p.rule, "checkingdate") + "-" + str(p.rule, "checkoutdate"));
				for (String k : new String[] { "checking_time", "checking_location", "checking_status",
						"checkout_time", "checkout_location", "checkout_status" }) {
					row.addProperty(k, "");
				}
				rows.put(key, row);
			}
			// punches are in time order: keep the first sign-in and the last sign-out
			String side = "0".equals(p.ctype) ? "checking" : "checkout";
			if ("checkout".equals(side) || "".equals(str(row, "checking_time"))) {
				row.addProperty(side + "_time", p.time);
				row.addProperty(side + "_location", str(p.r, "location"));
				row.addProperty(side + "_status", p.cstatus());
			}
		}
		JsonObject o = result("1");
		JsonArray a = new JsonArray();
		for (JsonObject row : rows.values()) {
			a.add(row);
		}
		o.add("data", a);
		return o;
	}

	// ---- departments and staff ----

	static JsonArray groupList(JsonObject data) {
		JsonArray a = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("groups")) {
			a.add(pick(e.getAsJsonObject(), "g_id", "g_name", "level", "parent_id"));
		}
		return a;
	}

	static JsonArray personnelList(JsonObject data) {
		JsonArray a = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("staff")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject o = pick(s, "p_id", "p_name", "phone", "gpsid", "g_id");
			o.addProperty("g_name", groupName(data, str(s, "g_id")));
			o.addProperty("status", status(s));
			a.add(o);
		}
		return a;
	}

	/**
	 * type 1: the update code of the list; type 2: the code and the list. The code is computed from
	 * the list, so it changes when the list does.
	 */
	static JsonObject withUpdateCode(JsonArray list, String type) {
		if (!"1".equals(type) && !"2".equals(type)) {
			return result("99");
		}
		JsonObject o = result("1");
		o.addProperty("updatecode", md5(GSON.toJson(list)).substring(0, 16));
		if ("2".equals(type)) {
			o.add("data", list);
		}
		return o;
	}

	static JsonObject personnelStatus(JsonObject data) {
		JsonArray a = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("staff")) {
			JsonObject s = e.getAsJsonObject();
			if (!"".equals(str(s, "gpsid"))) {
				JsonObject o = pick(s, "gpsid");
				o.addProperty("status", status(s));
				a.add(o);
			}
		}
		JsonObject o = result("1");
		o.add("data", a);
		return o;
	}

	/**
	 * The positions of the gpsids sent as "a|b|c", in that order; a gpsid without a position gives
	 * nothing.
	 */
	static JsonObject personnelLocation(JsonObject data, String gpsids) {
		LocalDateTime now = LocalDateTime.now();
		JsonArray a = new JsonArray();
		for (String gpsid : (gpsids == null ? "" : gpsids).split("\\|")) {
			for (JsonElement e : data.getAsJsonArray("staff")) {
				JsonObject s = e.getAsJsonObject();
				if (!gpsid.isEmpty() && str(s, "gpsid").equals(gpsid) && s.has("position")) {
					JsonObject o = pick(s.getAsJsonObject("position"), "lon", "lat", "location", "battery",
							"accuracy");
					copy(s, o, "gpsid", "p_name", "g_id");
					o.addProperty("status", status(s));
					o.addProperty("date", now.minusMinutes(s.get("reportMinutesAgo").getAsLong()).format(DATE_TIME));
					a.add(o);
				}
			}
		}
		JsonObject o = result("1");
		o.add("data", a);
		return o;
	}

	/** 0 not activated, 1 online (reported in the last ONLINE_MINUTES), 2 offline. */
	private static String status(JsonObject s) {
		if (!s.get("activated").getAsBoolean() || !s.has("reportMinutesAgo")) {
			return "0";
		}
		return s.get("reportMinutesAgo").getAsLong() <= ONLINE_MINUTES ? "1" : "2";
	}

	private static Map<String, JsonObject> staffById(JsonObject data) {
		Map<String, JsonObject> m = new HashMap<String, JsonObject>();
		for (JsonElement e : data.getAsJsonArray("staff")) {
			m.put(str(e.getAsJsonObject(), "p_id"), e.getAsJsonObject());
		}
		return m;
	}

	private static JsonObject group(JsonObject data, String gId) {
		for (JsonElement e : data.getAsJsonArray("groups")) {
			if (str(e.getAsJsonObject(), "g_id").equals(gId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String groupName(JsonObject data, String gId) {
		return str(group(data, gId), "g_name");
	}

	/**
	 * The attendance rule of the department or of its nearest parent that has one; null if none.
	 */
	private static JsonObject rule(JsonObject data, String gId) {
		for (int depth = 0; gId != null && !gId.isEmpty() && depth < 20; depth++) {
			for (JsonElement e : data.getAsJsonArray("rules")) {
				if (str(e.getAsJsonObject(), "g_id").equals(gId)) {
					return e.getAsJsonObject();
				}
			}
			gId = str(group(data, gId), "parent_id");
		}
		return null;
	}

	// ---- helpers ----

	private static JsonObject result(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("resultcode", code);
		return o;
	}

	/**
	 * Page "page" (from 1) of "number" rows: {"resultcode":"1","data":[..]}.
	 */
	private static JsonObject page(List<JsonObject> rows, Map<String, String> f) {
		int page = Math.max(1, toInt(f.get("page"), 1));
		int number = toInt(f.get("number"), Contant.NUMBER);
		if (number < 1) {
			number = Contant.NUMBER;
		}
		JsonArray a = new JsonArray();
		long first = (long) (page - 1) * number;
		for (long i = first; i < first + number && i < rows.size(); i++) {
			a.add(rows.get((int) i));
		}
		JsonObject o = result("1");
		o.add("data", a);
		return o;
	}

	/** True when the query is empty or a substring of one of the values. */
	private static boolean matches(String query, String... values) {
		if (query == null || query.trim().isEmpty()) {
			return true;
		}
		for (String v : values) {
			if (v.contains(query.trim())) {
				return true;
			}
		}
		return false;
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** The value as text; "" when the object or the key is missing or null. */
	static String str(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		return o.get(key).getAsString();
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		copy(from, o, keys);
		return o;
	}

	private static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys) {
			to.addProperty(k, str(from, k));
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return m;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Sends dir/name when it is a file inside dir, else 404.
	 */
	private static void sendFile(HttpExchange ex, File dir, String name) throws IOException {
		File file = new File(dir, name).getCanonicalFile();
		if (!file.isFile() || !file.getPath().startsWith(dir.getCanonicalPath() + File.separator)) {
			send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = "application/octet-stream";
		if (name.endsWith(".png")) {
			type = "image/png";
		} else if (name.endsWith(".mp4")) {
			type = "video/mp4";
		} else if (name.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		}
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
