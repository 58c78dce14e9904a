// Stand-in for the app's backend server: one loopback HTTP server that answers the service,
// platform, task, update and download paths and the WebView pages, each reply computed from its state.
package stubserver;

import com.bigdata.location.protobuf.GPSLocation;
import com.bigdata.location.protobuf.GPSLocationList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The backend the app talks to, on 127.0.0.1 and a free port. Couriers, codes, orders, invoices,
 * bills, files and uploads live in memory; what other parties create (pick-up calls, news,
 * evaluations, bills, problem types, cancel reasons, express companies, the version on offer, ads,
 * help) comes from /seed.json on the classpath.
 *
 * Record kinds for {@link #records(String)}:
 * <ul>
 * <li>"addlocation", "addlocations", "feedback": the request body text (JSON)</li>
 * <li>"protobuf": the AddLocationsProtobuf body decoded, as JSON {KEY,ST,ET,LIST:[{KEY,X,Y,D,A,V,T1,T2,LT}]}</li>
 * <li>"networkstatus": the networkStatusServlet json param</li>
 * <li>"status", "userimg", "pushfeedback", "invoice" (cmd=add), "report", "task" (updatestatus):
 * the request params as a JSON object</li>
 * <li>"upload": each new file code; "signupload": "billno=filecode"</li>
 * <li>"register": each new courier as stored (JSON)</li>
 * <li>"order:&lt;orderno&gt;": each status the order got ("0" when grabbed, then take/update)</li>
 * </ul>
 */
public class CourierServer implements HttpHandler {

	private static final String[] PREFIXES = { "/postermonitor/service/", "/app/service/", "/appupdate/service/" };
	private static final List<String> RAW = Arrays.asList("file/upload", "t4customer/signupload", "addlocation",
			"addlocations", "AddLocationsProtobuf", "feedback");

	private final Gson gson = new Gson();
	private final Random rnd = new Random();
	private final JsonObject seed;
	private HttpServer http;
	private ExecutorService pool;

	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> calls = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> invoices = new HashMap<String, String>();
	private final Map<String, JsonObject> bills = new LinkedHashMap<String, JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, List<String>> records = new HashMap<String, List<String>>();
	private int fileCount;

	private CourierServer(JsonObject seed) throws IOException {
		this.seed = seed;
		long now = System.currentTimeMillis();
		for (JsonElement e : seed.getAsJsonArray("calls")) {
			JsonObject call = e.getAsJsonObject();
			call.addProperty("idatetime", now);
			calls.put(str(call, "callid"), call);
			if (str(call, "voicefile").length() > 0) {
				files.put(str(call, "voicefile"), Media.au(str(call, "voicefile")));
			}
		}
		for (JsonElement e : seed.getAsJsonArray("tasks")) {
			JsonObject bill = e.getAsJsonObject();
			bill.addProperty("cdatetime", time(now - bill.get("ago").getAsLong() * 60000));
			bills.put(str(bill, "billno"), bill);
		}
		ago(seed.getAsJsonArray("news"), "idatetime", now);
		ago(seed.getAsJsonArray("evaluations"), "cdatetime", now);
	}

	/** Loads /seed.json, binds 127.0.0.1 on a free port and starts serving. */
	public static CourierServer start() throws IOException {
		InputStream in = CourierServer.class.getResourceAsStream("/seed.json");
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
		in.close();
		CourierServer server = new CourierServer(seed);
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.http.createContext("/", server);
		server.pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "courier-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.http.setExecutor(server.pool);
		server.http.start();
		return server;
	}

	/** "http://127.0.0.1:PORT/" */
	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The type-1 push message JSON for a seeded pick-up call, sent now. */
	public synchronized String pushPayload(String callid) {
		JsonObject call = calls.get(callid);
		call.addProperty("idatetime", System.currentTimeMillis());
		JsonObject push = new JsonObject();
		push.addProperty("type", 1);
		push.addProperty("url", "");
		String[] keys = { "callid", "sendaddress", "receiveaddress", "voicefile", "callcount", "addprice", "calllat",
				"calllng", "idatetime", "fromType", "goodsdesc", "otherorderno", "receivePhone", "receiveUserName",
				"sendUserName", "goodsname", "goodsnum" };
		for (String k : keys) {
			push.add(k, call.get(k));
		}
		return push.toString();
	}

	/** What the app sent, by kind (see the class comment). */
	public synchronized List<String> records(String kind) {
		List<String> list = records.get(kind);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/** The last SMS code sent to a phone, as its owner would read it. */
	public synchronized String smsCode(String cellphone) {
		return smsCodes.get(cellphone);
	}

	/** The bytes stored under a file code (uploads, signing photos, voice files). */
	public synchronized byte[] file(String code) {
		return files.get(code);
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath();
			String name = path;
			for (String prefix : PREFIXES) {
				if (path.startsWith(prefix)) {
					name = path.substring(prefix.length());
					break;
				}
			}
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && !RAW.contains(name) && type != null
					&& type.startsWith("application/x-www-form-urlencoded")) {
				p.putAll(parse(new String(body, "UTF-8")));
			}
			Object reply;
			synchronized (this) {
				reply = route(name, p, body);
			}
			if (reply == null) {
				send(ex, 404, "application/json;charset=UTF-8", "{\"result\":0,\"error\":\"not found\"}".getBytes("UTF-8"));
			} else if (reply instanceof JsonElement) {
				send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes("UTF-8"));
			} else if (reply instanceof String) {
				send(ex, 200, "text/html;charset=UTF-8", ((String) reply).getBytes("UTF-8"));
			} else {
				String ct = path.endsWith(".jpg") ? "image/jpeg"
						: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
				send(ex, 200, ct, (byte[]) reply);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8", obj("result", 0, "error", e.toString()).toString().getBytes("UTF-8"));
		}
	}

	private Object route(String n, Map<String, String> p, byte[] body) throws IOException {
		if (n.equals("user/smscheck")) return smscheck(p);
		if (n.equals("user/register")) return register(p);
		if (n.equals("user/usercodeverify")) {
			return users.containsKey(p(p, "usercode")) ? obj("result", 0) : obj("result", -1, "error", "用户未注册");
		}
		if (n.equals("user/login")) return login(p);
		if (n.equals("user/resetpassword")) return resetPassword(p);
		if (n.equals("user/status")) return userSet(p, "status", "status");
		if (n.equals("ExpressUserManager.do")) return userSet(p, "img", "userimg");
		if (n.equals("call/getexpress")) return getExpress(p);
		if (n.equals("pushfeedback")) {
			record("pushfeedback", gson.toJson(p));
			return obj("result", 1);
		}
		if (n.equals("expressorder/take")) return take(p);
		if (n.equals("expressorder/update")) return updateOrder(p);
		if (n.equals("expressorder/invoice")) return invoice(p);
		if (n.equals("expressorder/evaluation")) return evaluations(p);
		if (n.equals("corporation")) return obj("result", 1, "data", seed.get("companies"));
		if (n.equals("news")) return obj("result", 1, "data", seed.get("news"));
		if (n.equals("ad")) return ads(p);
		if (n.equals("/app/config/express_order_cancel_status.j")) return obj("result", 1, "data", seed.get("cancelreasons"));
		if (n.equals("getExpressReportType")) return obj("result", 1, "data", seed.get("reporttypes"));
		if (n.equals("saveExpressReport")) return report(p);
		if (n.equals("t4customer/getcurierorderlist")) return billList(p);
		if (n.equals("t4customer/updatestatus")) return billStatus(p);
		if (n.equals("t4customer/signupload")) return signUpload(p, body);
		if (n.equals("update.do")) return update(p, false);
		if (n.equals("update")) return update(p, true);
		if (n.equals("file/upload")) return upload(body);
		if (n.equals("file/download")) return files.get(p(p, "key"));
		if (n.equals("addlocation") || n.equals("addlocations")) return location(n, p, body);
		if (n.equals("AddLocationsProtobuf")) return protobuf(p, body);
		if (n.equals("networkStatusServlet")) return networkStatus(p);
		if (n.equals("feedback")) return feedback(body);
		if (n.equals("/app/help.jsp")) return helpPage();
		if (n.equals("/app/herolist.jsp")) return heroPage(p(p, "key"));
		if (n.equals("/ppsuda/credit/credit_history.jsp")) return creditPage(p(p, "usercode"));
		if (n.startsWith("/app/ad/")) return adImage(n.substring(8));
		if (n.startsWith("/appupdate/")) return apk(n.substring(11));
		return null;
	}

	// ---- couriers ----

	private JsonObject smscheck(Map<String, String> p) {
		String phone = p(p, "cellphone");
		if (phone.length() == 0) return obj("result", 0, "error", "手机号为空");
		int len = 4 + rnd.nextInt(3);
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < len; i++) {
			code.append(rnd.nextInt(10));
		}
		smsCodes.put(phone, code.toString());
		return obj("result", 1, "data", code.toString());
	}

	private JsonObject register(Map<String, String> p) {
		String usercode = p(p, "usercode");
		if (usercode.length() == 0 || users.containsKey(usercode)) return obj("result", 0, "error", "用户已存在");
		JsonObject user = new JsonObject();
		String[] keys = { "usercode", "password", "organization", "idcard", "idcardimg", "cellphone" };
		for (String k : keys) {
			user.addProperty(k, p(p, k));
		}
		// The app URL-encodes these three once more before sending
		String[] encoded = { "alias", "address", "region" };
		for (String k : encoded) {
			user.addProperty(k, decode(p(p, k)));
		}
		user.addProperty("userkey", UUID.randomUUID().toString().replace("-", ""));
		users.put(usercode, user);
		record("register", user.toString());
		return obj("result", 1, "data", str(user, "userkey"));
	}

	private JsonObject login(Map<String, String> p) {
		JsonObject user = users.get(p(p, "usercode"));
		if (user == null) return obj("result", 0, "error", "用户不存在");
		if (!str(user, "password").equals(p(p, "password"))) return obj("result", 0, "error", "密码错误");
		return obj("result", 1, "data", obj("usercode", str(user, "usercode"), "userkey", str(user, "userkey"), "organization",
				str(user, "organization"), "cellphone", str(user, "cellphone"), "alias", str(user, "alias"), "address", str(user, "address")));
	}

	private JsonObject resetPassword(Map<String, String> p) {
		JsonObject user = p.containsKey("key") ? userByKey(p(p, "key")) : users.get(p(p, "usercode"));
		if (user == null) return obj("result", 0, "error", "用户不存在");
		if (p.containsKey("key") && !str(user, "password").equals(p(p, "oldpassword"))) {
			return obj("result", 0, "error", "原密码错误");
		}
		if (p(p, "newpassword").length() == 0) return obj("result", 0, "error", "新密码为空");
		user.addProperty("password", p(p, "newpassword"));
		return obj("result", 1);
	}

	/** Sets one field of the courier named by key from a param (user/status, ExpressUserManager.do). */
	private JsonObject userSet(Map<String, String> p, String field, String kind) {
		JsonObject user = userByKey(p(p, "key"));
		if (user == null) return obj("result", 0, "error", "用户不存在");
		user.addProperty(field, p(p, field));
		record(kind, gson.toJson(p));
		return obj("result", 1);
	}

	private JsonObject userByKey(String key) {
		for (JsonObject user : users.values()) {
			if (str(user, "userkey").equals(key)) return user;
		}
		return null;
	}

	// ---- pick-up calls and orders ----

	private JsonObject getExpress(Map<String, String> p) {
		JsonObject call = calls.get(p(p, "callid"));
		if (call == null) return obj("result", "0", "error", "呼叫不存在");
		if (call.has("taker")) return obj("result", "0", "error", "已被接单");
		if (userByKey(p(p, "key")) == null) return obj("result", "0", "error", "用户不存在");
		call.addProperty("taker", p(p, "key"));
		JsonObject order = new JsonObject();
		String[] keys = { "orderno", "sendphone", "voicefile", "fromType", "addprice", "idatetime", "otherorderno",
				"receivePhone", "receiveUserName", "sendUserName", "goodsname", "goodsnum", "callid" };
		for (String k : keys) {
			order.add(k, call.get(k));
		}
		order.add("specialrequire", call.get("sendaddress"));
		order.add("address", call.get("receiveaddress"));
		order.add("gooddesc", call.get("goodsdesc"));
		order.add("lat", call.get("calllat"));
		order.add("lng", call.get("calllng"));
		order.add("name", call.get("sendUserName"));
		order.add("packagecount", call.get("callcount"));
		order.addProperty("updatetime", System.currentTimeMillis());
		orders.put(str(order, "orderno"), obj("courier", p(p, "key")));
		setStatus(str(order, "orderno"), "0");
		return obj("result", "1", "data", order);
	}

	private void setStatus(String orderno, String status) {
		orders.get(orderno).addProperty("status", status);
		record("order:" + orderno, status);
	}

	private JsonObject take(Map<String, String> p) {
		String orderno = p(p, "orderno");
		if (!orders.containsKey(orderno)) return obj("result", 0, "error", "updatestatus");
		if (invoices.containsKey(p(p, "invoiceno"))) return obj("result", 0, "error", "checkinvoice");
		invoices.put(p(p, "invoiceno"), orderno);
		setStatus(orderno, p(p, "status"));
		return obj("result", 1);
	}

	private JsonObject updateOrder(Map<String, String> p) {
		String orderno = p(p, "orderno");
		if (!orders.containsKey(orderno)) return obj("result", 0, "error", "订单不存在");
		setStatus(orderno, p(p, "status"));
		return obj("result", 1);
	}

	private JsonObject invoice(Map<String, String> p) {
		String cmd = p(p, "cmd");
		String invoiceno = p(p, "invoiceno");
		if (cmd.equals("check")) return obj("result", 1, "data", invoices.containsKey(invoiceno));
		if (!cmd.equals("add")) return obj("result", 0, "error", "不支持的命令");
		if (invoices.containsKey(invoiceno)) return obj("result", 0, "error", "运单号已使用");
		invoices.put(invoiceno, p(p, "orderno"));
		record("invoice", gson.toJson(p));
		return obj("result", 1);
	}

	/** cmd=getlist: the evaluations of the courier (by key; "*" = every courier) made within fdt..edt. */
	private JsonObject evaluations(Map<String, String> p) throws UnsupportedEncodingException {
		if (!p(p, "cmd").equals("getlist")) return obj("result", 0, "error", "不支持的命令");
		String courier = p.containsKey("usercode") ? p(p, "usercode") : p(p, "key");
		long fdt = Long.parseLong(p.containsKey("fdt") ? p(p, "fdt") : "0");
		long edt = p.containsKey("edt") ? Long.parseLong(p(p, "edt")) : Long.MAX_VALUE;
		JsonArray list = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("evaluations")) {
			JsonObject praise = e.getAsJsonObject().deepCopy();
			long t = praise.get("cdatetime").getAsLong();
			String owner = str(praise, "courier");
			if ((owner.equals("*") || owner.equals(courier)) && t >= fdt && t <= edt) {
				praise.addProperty("cremark", URLEncoder.encode(str(praise, "cremark"), "UTF-8"));
				list.add(praise);
			}
		}
		return obj("result", 1, "data", list);
	}

	// ---- lists, reports, updates ----

	private JsonObject ads(Map<String, String> p) {
		long lotno = Long.parseLong(p.containsKey("lotno") ? p(p, "lotno") : "0");
		JsonArray list = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("ads")) {
			long lot = e.getAsJsonObject().get("lotno").getAsLong();
			if (lot > lotno) list.add(obj("downloadurl", root() + "app/ad/" + lot + ".jpg", "lotno", lot));
		}
		return obj("result", 1, "data", list);
	}

	private byte[] adImage(String file) throws IOException {
		for (JsonElement e : seed.getAsJsonArray("ads")) {
			if ((str(e.getAsJsonObject(), "lotno") + ".jpg").equals(file)) return Media.jpeg(str(e.getAsJsonObject(), "color"));
		}
		return null;
	}

	/** A problem report names one of the problem types; a delivery sign report names none. */
	private JsonObject report(Map<String, String> p) {
		boolean known = p(p, "strkey").length() == 0;
		for (JsonElement e : seed.getAsJsonArray("reporttypes")) {
			if (str(e.getAsJsonObject(), "strkey").equals(p(p, "strkey"))) known = true;
		}
		if (!known) return obj("result", 0, "error", "问题类型不存在");
		record("report", gson.toJson(p));
		return obj("result", 1);
	}

	/** update.do and update: the version on offer when it is newer than v. */
	private JsonObject update(Map<String, String> p, boolean appService) {
		JsonObject v = seed.getAsJsonObject("version");
		if (compareVersions(str(v, "name"), p(p, "v")) <= 0) return obj("result", 0);
		if (appService) {
			return obj("result", 1, "data", obj("downloadurl", "appupdate/" + str(v, "apk"), "title", str(v, "notes")));
		}
		JsonArray data = new JsonArray();
		data.add(obj("downloadurl", str(v, "apk"), "title", str(v, "notes")));
		data.add(JsonNull.INSTANCE);
		return obj("result", 1, "data", data);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
			if (d != 0) return d;
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The APK of the version on offer; U3 asks for its name with "_" removed. */
	private byte[] apk(String name) throws IOException {
		JsonObject v = seed.getAsJsonObject("version");
		if (!name.equals(str(v, "apk")) && !name.equals(str(v, "apk").replace("_", ""))) return null;
		return Media.apk(str(v, "name"), str(v, "notes"));
	}

	// ---- bills (tasks) ----

	private JsonObject billList(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (p.containsKey("billnos")) {
			for (String billno : p(p, "billnos").split(",")) {
				if (bills.containsKey(billno)) rows.add(bills.get(billno));
			}
		} else {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject bill : bills.values()) {
				if (str(bill, "courier").equals("*") || str(bill, "courier").equals(p(p, "userkey"))) mine.add(bill);
			}
			int size = num(p(p, "pagesize")) > 0 ? num(p(p, "pagesize")) : 10;
			int from = (Math.max(num(p(p, "curpage")), 1) - 1) * size;
			rows = mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()));
		}
		JsonArray list = new JsonArray();
		for (JsonObject row : rows) {
			list.add(row);
		}
		return obj("result", 1, "data", obj("listdata", list));
	}

	/** status 9 takes the bill for the courier, 10 signs it. */
	private JsonObject billStatus(Map<String, String> p) {
		JsonObject bill = bills.get(p(p, "billnos"));
		if (bill == null) return obj("result", "0", "error", "运单号不存在");
		String owner = str(bill, "courier");
		String key = p(p, "userkey");
		if (owner.length() > 0 && !owner.equals("*") && !owner.equals(key)) return obj("result", "0", "error", "已被其他快递员领取");
		if (p(p, "status").equals("9")) {
			if (owner.equals(key)) return obj("result", "0", "error", "任务已添加");
			bill.addProperty("courier", key);
			bill.addProperty("cdatetime", time(System.currentTimeMillis()));
		} else if (owner.length() == 0) {
			return obj("result", "0", "error", "任务未添加");
		}
		bill.addProperty("status", p(p, "status"));
		record("task", gson.toJson(p));
		return obj("result", "1");
	}

	private JsonObject signUpload(Map<String, String> p, byte[] body) {
		JsonObject bill = bills.get(p(p, "billno"));
		if (bill == null) return obj("result", "0", "error", "运单号不存在");
		if (body.length == 0) return obj("result", "0", "error", "照片为空");
		String code = store(body);
		bill.addProperty("photo", code);
		bill.addProperty("status", p.containsKey("status") ? p(p, "status") : "10");
		record("signupload", p(p, "billno") + "=" + code);
		return obj("result", "1");
	}

	// ---- uploads ----

	private JsonObject upload(byte[] body) {
		if (body.length == 0) return obj("result", "0", "error", "文件为空");
		String code = store(body);
		record("upload", code);
		return obj("result", "1", "data", code);
	}

	private String store(byte[] bytes) {
		String code = String.format("F%06d", ++fileCount);
		files.put(code, bytes);
		return code;
	}

	private JsonObject location(String kind, Map<String, String> p, byte[] body) throws IOException {
		boolean array = kind.equals("addlocations");
		if (p(p, "key").length() == 0) return obj("result", "0", "data", "未登录");
		String text = new String(body, "UTF-8");
		try {
			JsonElement json = JsonParser.parseString(text);
			if (array ? !json.isJsonArray() : !json.isJsonObject()) return obj("result", "0", "data", "位置格式错误");
		} catch (JsonParseException e) {
			return obj("result", "0", "data", "位置格式错误");
		}
		record(kind, text);
		return obj("result", "1");
	}

	private JsonObject protobuf(Map<String, String> p, byte[] body) throws IOException {
		GPSLocationList.msgList list;
		try {
			list = GPSLocationList.msgList.parseFrom(body);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			return obj("result", "0", "data", "数据格式错误");
		}
		JsonArray items = new JsonArray();
		for (GPSLocation.msg m : list.getLISTList()) {
			items.add(obj("KEY", m.getKEY(), "X", m.getX(), "Y", m.getY(), "D", m.getD(), "A", m.getA(), "V", m.getV(),
					"T1", m.getT1(), "T2", m.getT2(), "LT", m.getLT()));
		}
		record("protobuf", obj("KEY", list.getKEY(), "ST", list.getST(), "ET", list.getET(), "LIST", items).toString());
		return obj("result", "1");
	}

	private JsonObject networkStatus(Map<String, String> p) {
		try {
			if (!JsonParser.parseString(p(p, "json")).isJsonArray()) return obj("result", 0, "error", "json格式错误");
		} catch (JsonParseException e) {
			return obj("result", 0, "error", "json格式错误");
		}
		record("networkstatus", p(p, "json"));
		return obj("result", 1);
	}

	private JsonObject feedback(byte[] body) throws IOException {
		String text = new String(body, "UTF-8");
		try {
			JsonElement json = JsonParser.parseString(text);
			if (!json.isJsonObject() || str(json.getAsJsonObject(), "content").length() == 0) {
				return obj("result", 0, "error", "内容为空");
			}
		} catch (JsonParseException e) {
			return obj("result", 0, "error", "格式错误");
		}
		record("feedback", text);
		return obj("result", 1);
	}

	// ---- pages ----

	private String helpPage() {
		StringBuilder b = new StringBuilder(page("帮助"));
		for (JsonElement e : seed.getAsJsonArray("help")) {
			b.append("<h3>").append(esc(str(e.getAsJsonObject(), "q"))).append("</h3><p>")
					.append(esc(str(e.getAsJsonObject(), "a"))).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	/** The rank page: the courier with the key and the orders the server holds for it. */
	private String heroPage(String key) {
		return ordersPage("英雄榜", userByKey(key));
	}

	/** The credit page: the courier with the usercode and the orders the server holds for it. */
	private String creditPage(String usercode) {
		return ordersPage("信用记录", users.get(usercode));
	}

	private String ordersPage(String title, JsonObject user) {
		if (user == null) return page(title) + "<p>用户不存在</p></body></html>";
		StringBuilder b = new StringBuilder(page(title)).append("<p>").append(esc(str(user, "alias")))
				.append("</p><table><tr><th>订单号</th><th>状态</th></tr>");
		for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
			if (!str(e.getValue(), "courier").equals(str(user, "userkey"))) continue;
			b.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(esc(str(e.getValue(), "status")))
					.append("</td></tr>");
		}
		return b.append("</table></body></html>").toString();
	}

	private static String page(String title) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- plumbing ----

	private void record(String kind, String value) {
		if (!records.containsKey(kind)) records.put(kind, new ArrayList<String>());
		records.get(kind).add(value);
	}

	/** Builds a JSON object from name/value pairs. */
	private JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.add((String) pairs[i], pairs[i + 1] == null ? JsonNull.INSTANCE : gson.toJsonTree(pairs[i + 1]));
		}
		return o;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String p(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	/** Turns each entry's "ago" (minutes before now) into a time field in ms. */
	private static void ago(JsonArray list, String field, long now) {
		for (JsonElement e : list) {
			e.getAsJsonObject().addProperty(field, now - e.getAsJsonObject().get("ago").getAsLong() * 60000);
		}
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (query == null || query.length() == 0) return p;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) p.put(decode(pair), "");
			else p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
