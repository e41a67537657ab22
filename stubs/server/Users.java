// Stand-in for the app's servers: user area (login, verification codes, register, password reset, feedback).
/*
 * data/users.txt  id password + the 18 fields of the login reply (username and telephone both log in).
 * A verification code (6 digits) is "sent" by printing "SMS <phone> <code>" to the server's output
 * (target/server.log under stubs/netns.sh). Codes are kept per (phone, type 1 register / 2 reset) for
 * 10 minutes; one send a minute and three a day per phone and type. A password of fewer than 6 characters
 * is refused like a bad phone (-5). Registered users, new passwords and feedback live in memory until the server stops.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Users {

	static final String[] FIELDS = { "id", "type", "username", "truename", "headurl", "midurl", "bigurl", "telephone", "nickname",
			"isexpert", "agencyid", "expertnumber", "fun", "adeptProduct", "exchangeHabit", "risk", "expertid", "roomstores" };
	static List<Map<String, String>> users;
	static final Map<String, List<Long>> sends = new LinkedHashMap<>();
	static final Map<String, String> codes = new LinkedHashMap<>();
	static final List<Map<String, String>> advice = new ArrayList<>();
	static final Random rnd = new Random();

	/** The user with this id, or null. */
	static synchronized Map<String, String> byId(String id) {
		for (Map<String, String> u : users)
			if (u.get("id").equals(id.trim()))
				return u;
		return null;
	}

	static synchronized Map<String, String> byPhone(String phone) {
		for (Map<String, String> u : users)
			if (u.get("telephone").equals(phone) || u.get("username").equals(phone))
				return u;
		return null;
	}

	static void start() throws Exception {
		users = StandInServer.table("users.txt");
		StandInServer.on("wes/user/login.do", q -> {
			synchronized (Users.class) {
				Map<String, String> u = byPhone(q.p("userName"));
				if (u != null && !q.p("userName").isEmpty() && u.get("password").equals(q.p("password")) && App.organ(q.p("organId")))
					q.json(StandInServer.json(StandInServer.pick(u, FIELDS)));
				else
					q.text("-1");
			}
		});
		StandInServer.on("wes/user/getSendVerCode.do", q -> q.text(String.valueOf(sendCode(q.p("mobileNum"), q.p("type")))));
		StandInServer.on("wes/user/registerUser.do", q -> q.text(String.valueOf(register(q.p("mobileNum"), q.p("password"), q.p("verCode")))));
		StandInServer.on("wes/user/resetPassword.do", q -> q.text(String.valueOf(reset(q.p("mobileNum"), q.p("password"), q.p("verCode")))));
		StandInServer.on("wes/user/setAdvice.do", q -> {
			synchronized (Users.class) {
				if (byId(q.p("userId")) == null || q.p("content").isBlank() || !App.organ(q.p("organId"))) {
					q.text("-1");
					return;
				}
				Map<String, String> a = new LinkedHashMap<>();
				a.put("userId", q.p("userId"));
				a.put("content", q.p("content"));
				a.put("organId", q.p("organId"));
				a.put("time", String.valueOf(System.currentTimeMillis()));
				advice.add(a);
				System.out.println("advice " + a);
				q.text("1");
			}
		});
	}

	/** 1 sent; -5 bad phone or type; -3 already registered; -4 unknown phone; -7 within a minute; -6 three in a day. */
	static synchronized int sendCode(String phone, String type) {
		if (!phone.matches("1\\d{10}") || !(type.equals("1") || type.equals("2")))
			return -5;
		if (type.equals("1") && byPhone(phone) != null)
			return -3;
		if (type.equals("2") && byPhone(phone) == null)
			return -4;
		long now = System.currentTimeMillis();
		List<Long> l = sends.computeIfAbsent(phone + "/" + type, k -> new ArrayList<>());
		l.removeIf(t -> now - t > 86400000L);
		if (!l.isEmpty() && now - l.get(l.size() - 1) < 60000)
			return -7;
		if (l.size() >= 3)
			return -6;
		l.add(now);
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(phone + "/" + type, code);
		System.out.println("SMS " + phone + " " + code);
		return 1;
	}

	/** True when code is the last one sent to phone for type within 10 minutes; it is then used up. */
	static boolean check(String phone, String type, String code) {
		String k = phone + "/" + type;
		List<Long> l = sends.get(k);
		if (code.isEmpty() || !code.equals(codes.get(k)) || System.currentTimeMillis() - l.get(l.size() - 1) > 600000)
			return false;
		codes.remove(k);
		return true;
	}

	static synchronized int register(String phone, String password, String code) {
		if (!phone.matches("1\\d{10}") || password.length() < 6)
			return -5;
		if (byPhone(phone) != null)
			return -3;
		if (!check(phone, "1", code))
			return -9;
		int id = 0;
		for (Map<String, String> u : users)
			id = Math.max(id, Integer.parseInt(u.get("id")));
		Map<String, String> u = new LinkedHashMap<>();
		for (String f : FIELDS)
			u.put(f, "");
		u.put("id", String.valueOf(id + 1));
		u.put("password", password);
		u.put("type", "1");
		u.put("isexpert", "0");
		u.put("username", phone);
		u.put("telephone", phone);
		u.put("truename", phone.substring(0, 3) + "****" + phone.substring(7));
		u.put("nickname", u.get("truename"));
		users.add(u);
		return 1;
	}

	static synchronized int reset(String phone, String password, String code) {
		Map<String, String> u = byPhone(phone);
		if (!phone.matches("1\\d{10}") || password.length() < 6)
			return -5;
		if (u == null)
			return -4;
		if (!check(phone, "2", code))
			return -9;
		u.put("password", password);
		return 1;
	}
}
