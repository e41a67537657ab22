// Stand-in for the app's servers: price alerts area (a user's alerts, and those the price has reached).
/*
 * data/pricewarn.txt  id uid code name topwarnprice lowwarnprice createtime firetime ("" = no bound; firetime "" = active)
 * Once a second (and on add/update) every active alert is checked against its code's current price (Market):
 * a price at or above topwarnprice, or at or below lowwarnprice, fires it: firetime = now and it moves from
 * showlist.do (the user's active alerts, newest first) to showhistorylist.do (fired ones, last fired first, paged
 * by firetime with time/count). add.do (uid code name topwarnprice lowwarnprice), update.do (+ id) and delete.do
 * (id uid) reply 1, or -1 for an unknown user, product or alert, no bound, a bound that is not a number, or
 * top <= low. update.do changes only an active alert; delete.do removes an active or fired one.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PriceWarn {

	static final String[] FIELDS = { "id", "code", "name", "topwarnprice", "lowwarnprice" };
	static List<Map<String, String>> warns;
	static int lastId;

	static void start() throws Exception {
		warns = StandInServer.table("pricewarn.txt");
		for (Map<String, String> w : warns) {
			w.put("createtime", String.valueOf(StandInServer.ms(w.get("createtime"))));
			if (!w.get("firetime").isEmpty())
				w.put("firetime", String.valueOf(StandInServer.ms(w.get("firetime"))));
			lastId = Math.max(lastId, Integer.parseInt(w.get("id")));
		}
		StandInServer.on("wes/pricewarn/showlist.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (PriceWarn.class) {
				for (Map<String, String> w : warns)
					if (w.get("uid").equals(q.p("uid").trim()) && w.get("firetime").isEmpty())
						l.add(w);
			}
			l.sort((a, b) -> Long.compare(Long.parseLong(b.get("createtime")), Long.parseLong(a.get("createtime"))));
			q.xml(StandInServer.xml(l, "pricewarn", FIELDS));
		});
		StandInServer.on("wes/pricewarn/showhistorylist.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (PriceWarn.class) {
				for (Map<String, String> w : warns)
					if (w.get("uid").equals(q.p("uid").trim()) && !w.get("firetime").isEmpty())
						l.add(w);
			}
			l.sort((a, b) -> Long.compare(Long.parseLong(b.get("firetime")), Long.parseLong(a.get("firetime"))));
			q.xml(StandInServer.xml(StandInServer.page(l, "firetime", q, 10), "pricewarn", FIELDS));
		});
		StandInServer.on("wes/pricewarn/add.do", q -> {
			synchronized (PriceWarn.class) {
				if (!valid(q)) {
					q.text("-1");
					return;
				}
				Map<String, String> w = new LinkedHashMap<>();
				w.put("id", String.valueOf(++lastId));
				w.put("uid", q.p("uid").trim());
				w.put("createtime", String.valueOf(System.currentTimeMillis()));
				w.put("firetime", "");
				set(w, q);
				warns.add(w);
				check();
			}
			q.text("1");
		});
		StandInServer.on("wes/pricewarn/update.do", q -> {
			synchronized (PriceWarn.class) {
				Map<String, String> w = find(q);
				if (w == null || !w.get("firetime").isEmpty() || !valid(q)) {
					q.text("-1");
					return;
				}
				set(w, q);
				check();
			}
			q.text("1");
		});
		StandInServer.on("wes/pricewarn/delete.do", q -> {
			synchronized (PriceWarn.class) {
				Map<String, String> w = find(q);
				if (w == null) {
					q.text("-1");
					return;
				}
				warns.remove(w);
			}
			q.text("1");
		});
		new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				check();
			}
		}).start();
	}

	/** Fires every active alert whose code's current price has reached one of its bounds. */
	static synchronized void check() {
		long now = System.currentTimeMillis();
		for (Map<String, String> w : warns) {
			Market.Quote x = Market.quotes.get(w.get("code"));
			if (!w.get("firetime").isEmpty() || x == null)
				continue;
			double p;
			synchronized (Market.class) {
				p = x.last;
			}
			String top = w.get("topwarnprice"), low = w.get("lowwarnprice");
			if ((!top.isEmpty() && p >= Double.parseDouble(top)) || (!low.isEmpty() && p <= Double.parseDouble(low)))
				w.put("firetime", String.valueOf(now));
		}
	}

	static Map<String, String> find(StandInServer.Req q) {
		for (Map<String, String> w : warns)
			if (w.get("id").equals(q.p("id").trim()) && w.get("uid").equals(q.p("uid").trim()))
				return w;
		return null;
	}

	static boolean valid(StandInServer.Req q) {
		String top = q.p("topwarnprice").trim(), low = q.p("lowwarnprice").trim();
		if (Users.byId(q.p("uid")) == null || !Market.quotes.containsKey(q.p("code")) || (top.isEmpty() && low.isEmpty()))
			return false;
		try {
			double t = top.isEmpty() ? Double.NaN : Double.parseDouble(top), l = low.isEmpty() ? Double.NaN : Double.parseDouble(low);
			return top.isEmpty() || low.isEmpty() || t > l;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	static void set(Map<String, String> w, StandInServer.Req q) {
		w.put("code", q.p("code"));
		w.put("name", q.p("name"));
		w.put("topwarnprice", q.p("topwarnprice").trim());
		w.put("lowwarnprice", q.p("lowwarnprice").trim());
	}
}
