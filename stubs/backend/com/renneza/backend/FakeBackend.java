// Stand-in for the app's backend (sign-in, billing and call-back server), which is not rebuilt here.
// A plain HTTP server on loopback, reached through the JVM's proxy setting (http.proxyHost/Port), so
// the app's made-up URLs stay as they are. It answers each request by its Cmd with the JSON shape the
// app reads: {"Cmd","ErrorCode","ErrorMsg","Data"}. Accounts live in memory; billing answers unpaid
// unless a test sets billingPaid.
package com.renneza.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class FakeBackend {
	/** Query string of every request, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Card charges (118) go through only when a test sets this. */
	public volatile boolean billingPaid = false;
	/** Version 112 compares the app's with. */
	public volatile String latestVersion = "1.0.0";
	/** Package catalogue: id -> {name, rentFee, rentPeriod, rentType, giftMoney}. */
	public final Map<Integer, Object[]> packages = new LinkedHashMap<Integer, Object[]>();
	/** Notices (113): id -> title. */
	public final Map<Integer, String> notices = new LinkedHashMap<Integer, String>();
	/** Web messages (115): type -> text (1 about, 2 charge intro, 3 commend text). */
	public final Map<Integer, String> webMessages = new LinkedHashMap<Integer, String>();

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, Double> balances = new HashMap<String, Double>();
	private final Map<String, Integer> giftSeconds = new HashMap<String, Integer>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private int orders = 0;
	private HttpServer server;

	public static FakeBackend start() throws IOException {
		FakeBackend backend = new FakeBackend();
		backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		backend.server.createContext("/", backend::handle);
		backend.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
		return backend;
	}

	private FakeBackend() {
		packages.put(1001, new Object[] {"10元包月套餐", 10, 30, 1, 0});
		packages.put(1002, new Object[] {"30元包月套餐", 30, 30, 1, 5});
		packages.put(1003, new Object[] {"50元包季套餐", 50, 90, 2, 10});
		notices.put(1, "新用户注册送10分钟;详情见资费说明");
		notices.put(2, "充值30元送5元;活动截止月底");
		webMessages.put(1, "畅聊电话 1.0.0 回拨电话客户端");
		webMessages.put(2, "国内通话0.1元/分钟，不收漫游费");
		webMessages.put(3, "我在用畅聊电话，回拨通话省钱清晰，你也来试试吧");
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public synchronized void addAccount(String phone, String password) {
		passwords.put(phone, password);
		balances.put(phone, 0.0);
		giftSeconds.put(phone, 600);
	}

	public synchronized String password(String phone) {
		return passwords.get(phone);
	}

	public synchronized void setBalance(String phone, double money) {
		balances.put(phone, money);
	}

	public synchronized double balance(String phone) {
		Double money = balances.get(phone);
		return money == null ? 0 : money;
	}

	/** The verification code last sent (101) to this phone, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query == null ? "" : query);
		Map<String, String> p = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String body = answer(p);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized String answer(Map<String, String> p) {
		int cmd;
		try {
			cmd = Integer.parseInt(p.get("Cmd"));
		} catch (NumberFormatException e) {
			return reply(0, 99, "缺少Cmd", null);
		}
		String phone = p.containsKey("PhoneNum") ? p.get("PhoneNum") : p.get("phone");
		boolean known = phone != null && passwords.containsKey(phone);
		switch (cmd) {
		case 100:
			return known && passwords.get(phone).equals(p.get("Psw")) ? reply(cmd, 0, "登录成功", null)
					: reply(cmd, 1, "用户名或密码错误", null);
		case 101:
			if (phone == null || !phone.matches("\\d{11}")) {
				return reply(cmd, 1, "手机号格式错误", null);
			}
			codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
			return reply(cmd, 0, "验证码已发送", null);
		case 102:
			if (phone == null || !phone.matches("\\d{11}")) {
				return reply(cmd, 1, "手机号格式错误", null);
			}
			if (codes.containsKey(phone) && !codes.get(phone).equals(p.get("AuthCode"))) {
				return reply(cmd, 2, "验证码错误", null);
			}
			if (known) {
				return reply(cmd, 3, "该号码已注册", null);
			}
			addAccount(phone, p.get("Psw"));
			return reply(cmd, 0, "注册成功", null);
		case 103:
			if (!known || !passwords.get(phone).equals(p.get("OldPsw"))) {
				return reply(cmd, 1, "原密码错误", null);
			}
			passwords.put(phone, p.get("NewPsw"));
			return reply(cmd, 0, "密码修改成功", null);
		case 104:
			return known ? reply(cmd, 0, "密码已通过短信发送到" + phone, null) : reply(cmd, 1, "该号码未注册", null);
		case 107:
			if (!known || !packages.containsKey(parse(p.get("OrderId")))) {
				return reply(cmd, 1, "下单失败", null);
			}
			return reply(cmd, 0, "", "{\"OrderNumber\":\"" + (System.currentTimeMillis() / 1000) + (++orders) + "\"}");
		case 110:
			String caller = p.get("Caller");
			String callee = p.get("Callee");
			if (caller == null || !passwords.containsKey(caller) || callee == null || callee.length() == 0) {
				return reply(cmd, 1, "呼叫失败", null);
			}
			return reply(cmd, 0, "正在回拨", null);
		case 111:
			StringBuilder list = new StringBuilder();
			for (Map.Entry<Integer, Object[]> e : packages.entrySet()) {
				Object[] v = e.getValue();
				list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(e.getKey()).append(",\"name\":")
						.append(quote((String) v[0])).append(",\"rentFee\":").append(v[1]).append(",\"rentPeriod\":")
						.append(v[2]).append(",\"rentType\":").append(v[3]).append(",\"giftMoney\":").append(v[4]).append("}");
			}
			return reply(cmd, 0, "", "[" + list + "]");
		case 112:
			boolean upgrade = !latestVersion.equals(p.get("Version"));
			return reply(cmd, 0, "", "{\"NeedUpgrade\":" + (upgrade ? 1 : 0) + ",\"Msg\":"
					+ quote(upgrade ? "http://download.service.example/realcall-" + latestVersion + ".apk" : "") + "}");
		case 113:
			StringBuilder titles = new StringBuilder();
			for (Map.Entry<Integer, String> e : notices.entrySet()) {
				titles.append(titles.length() == 0 ? "" : ",").append("{\"id\":").append(e.getKey())
						.append(",\"title\":").append(quote(e.getValue())).append("}");
			}
			return reply(cmd, 0, "", "[" + titles + "]");
		case 115:
			StringBuilder msgs = new StringBuilder();
			for (Map.Entry<Integer, String> e : webMessages.entrySet()) {
				msgs.append(msgs.length() == 0 ? "" : ",").append("{\"type\":").append(e.getKey())
						.append(",\"msg\":").append(quote(e.getValue())).append("}");
			}
			return reply(cmd, 0, "", "[" + msgs + "]");
		case 116:
			return known ? reply(cmd, 0, "", "{\"money\":" + balances.get(phone) + "}") : reply(cmd, 1, "用户不存在", null);
		case 117:
			return known ? reply(cmd, 0, "", "{\"giftTime\":" + giftSeconds.get(phone) + ",\"giftMoney\":0}")
					: reply(cmd, 1, "用户不存在", null);
		case 118:
			Object[] pkg = packages.get(parse(p.get("OrderId")));
			if (!known || pkg == null || !billingPaid) {
				return reply(cmd, 1, "充值失败", null);
			}
			balances.put(phone, balances.get(phone) + (Integer) pkg[1] + (Integer) pkg[4]);
			return reply(cmd, 0, "充值成功", null);
		case 119:
			StringBuilder tips = new StringBuilder();
			for (Map.Entry<Integer, Object[]> e : packages.entrySet()) {
				Object[] v = e.getValue();
				tips.append(tips.length() == 0 ? "" : ",").append("{\"nPackageID\":").append(e.getKey())
						.append(",\"strPackageTip\":").append(quote("充" + v[1] + "元送" + v[4] + "元，有效期" + v[2] + "天")).append("}");
			}
			return reply(cmd, 0, "", "[" + tips + "]");
		default:
			return reply(cmd, 99, "未知命令", null);
		}
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String reply(int cmd, int code, String msg, String data) {
		return "{\"Cmd\":" + cmd + ",\"ErrorCode\":" + code + ",\"ErrorMsg\":" + quote(msg)
				+ (data == null ? "" : ",\"Data\":" + data) + "}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
