// Stand-in for the app's servers: the trading server (XML servlet on 16815, 16714, 16913: accounts, sessions, orders, deals, holdings, funds).
/*
 * data/tradeaccounts.txt     id password name cash bank fundpassword status: cash and bank (the simulated bank, :18085
 *                            bank 101) are the balances before tradehistory.txt; status is firm_info's CSTA
 * data/tradecommodities.txt  code spread xobdd xosdd bpdd spdd stoplp stoppp uodddf uoddmax uoddmin: the tradable
 *                            commodities (CODE_ID = the catalogue and quote code); CODE_NAME, CTS (unit), MAV
 *                            (marginRatioList), the fee rate (commissionRate) and PMINH/PMAXH (singleCommissionMin/MaxNum)
 *                            come from catalog.txt
 * data/tradefirms.txt        EM_ID EM_N: the counterpart members of other_firm_query (orders must name one as OTHER_ID)
 * data/tradehistory.txt      time account op code bs qty price stoploss stopprofit money: replayed in time order at the
 *                            start through the same rules as live requests; op in / out (money from / to the bank), open
 *                            (a market deal at price), limit (a waiting limit order at price), close (qty lots of the
 *                            oldest holding of code in direction bs, at price)
 *
 * POST /tradeweb/httpXmlServlet (16815 real, 16714 simulated) and /mobileweb/mobileServlet (16913), one account set
 * for all: the body is <MEBS_MOBILE><REQ name='OP'>flat fields</REQ>[</MEBS_MOBILE>], decoded with the charset of
 * its Content-Type (GBK when none); fields are the text leaves <F>value</F> wherever they stand, entities undone.
 * Replies as in StandInServer's top comment, fields as in the comment atop each parser; holding_query (parsed in
 * ChiCangListFragment): <REC><COI/><TY/><CQTY/><OQTY/><HP/><PR/><MAR/><STOPLOSS/><STOPPROFIT/><ORT/></REC>.
 * Sessions: logon's RETCODE is a new 18-digit session id and NAME the holder's name; the reply sets the JSESSIONID
 * cookie (kept when the request sends one: ReLoginDailog's logon carries the old cookie, and the :18085 requests
 * that follow still send that cookie with the first logon's SESSION_ID). Every other request is authenticated by
 * SESSION_ID alone (USER_ID is not checked: TradeActivity sends "null"); unknown, logged off or 30 minutes idle
 * gives -201. Failures: RETCODE -1 and the reason in MESSAGE.
 * Trading, only while Market trades (SYS_STATE 5, else 3): a buy (BUY_SELL 1) trades at the pushed quote's Buy, a
 * sell at its Sell (Buy is the higher: JiancangActivity refuses a limit price between them); a long holding is
 * valued at Sell and a short one at Buy (as HScrollCCAdapter computes).
 * Margin = price x lots x CTS x MAV and fee = price x lots x CTS x rate, on opening and on closing.
 *   order_s  SETTLE_BASIS 1 opens a holding, 2 closes QTY lots of HOLDING_ID (a holding of the other direction);
 *            fills at once at the current price when that is within DOT_DIFF of PRICE (deal TRT 1)
 *   order_x  opens; freezes margin and fee at PRICE, then fills at the current price on the first tick where a
 *            buy's Buy <= PRICE or a sell's Sell >= PRICE (TRT 6); stops must lie at least STOPLP / STOPPP x SPREAD
 *            beyond PRICE
 *   order_wd withdraws a waiting order (STA 3) and frees what it froze
 *   A holding with STOP_LOSS / STOP_PROFIT closes by itself when its valued price reaches one (TRT 6).
 * Funds come from a ledger of cash moves (in, out, fee, pl) over the trading day (Market.dayStart): IFN = cash at
 * the day's start, IOF today's in/out, FEE today's fees, PL today's closing P/L, RF the floating P/L, RM the
 * holdings' margin, ORFM / ORFF / ORF what waiting orders froze; EQT = IFN + IOF - FEE + PL + RF; CM, BF, ZTIOF, CD 0.
 * sys_time_query: LAST_ID = the account's newest deal number (0 if none), TD_CNT its deal count, NEW_T 1 when
 * LAST_ID is newer than the posted one. Report.java (:18085) shares the sessions and accounts.
 */
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Trade {

	static final long IDLE = 30 * 60000L;
	static final Map<String, Account> accounts = new LinkedHashMap<>();
	static final Map<String, Com> coms = new LinkedHashMap<>();
	static List<Map<String, String>> firms;
	static final Map<String, Session> sessions = new LinkedHashMap<>();
	static final Random rnd = new Random();
	static long orderNo = 100000, dealNo = 500000, holdNo = 300000;

	static class Account {
		String id, password, name, fundPassword, status;
		double cash0, bank;
		final List<Entry> ledger = new ArrayList<>();
		final List<Order> orders = new ArrayList<>();
		final List<Holding> holdings = new ArrayList<>();
		final List<Deal> deals = new ArrayList<>();
	}

	/** One cash move: in, out, fee or pl; amount as it changes the cash. */
	static class Entry {
		long t;
		String kind, note;
		double amount;
	}

	static class Order {
		String no, code, other, hno = "0";
		int bs, ot, sef, sta = 1, qty;
		double price, sl, sp, fmar, ffee;
		long t, ut;
	}

	static class Holding {
		String no, code, other;
		int ty, oqty, cqty;
		double price, mar, sl, sp;
		long t;
	}

	static class Deal {
		String no, orn, hln, code, other;
		int ty, sef, trt, qty;
		double price, pl, comm;
		long t;
	}

	static class Com {
		String code, name, unit, margin;
		double cts, mav, rate;
		int min, max;
		Map<String, String> row;
	}

	static class Session {
		String id, jsid;
		Account a;
		long used;
	}

	static class Rep {
		String code = "0", msg = "";
		final Map<String, String> one = new LinkedHashMap<>();
		List<Map<String, String>> list;

		Rep fail(String c, String m) {
			code = c;
			msg = m;
			return this;
		}
	}

	static void start() throws Exception {
		Map<String, Map<String, String>> cat = new LinkedHashMap<>();
		for (Map<String, String> r : Market.catalog)
			cat.put(r.get("code"), r);
		for (Map<String, String> r : StandInServer.table("tradecommodities.txt")) {
			Map<String, String> p = cat.get(r.get("code"));
			Com c = new Com();
			c.code = r.get("code");
			c.name = p.get("name");
			c.unit = p.get("unit");
			c.margin = p.get("marginRatioList");
			c.cts = Double.parseDouble(c.unit);
			c.mav = Double.parseDouble(c.margin);
			c.rate = Double.parseDouble(p.get("commissionRate"));
			c.min = Integer.parseInt(p.get("singleCommissionMinNum"));
			c.max = Integer.parseInt(p.get("singleCommissionMaxNum"));
			c.row = r;
			coms.put(c.code, c);
		}
		firms = StandInServer.table("tradefirms.txt");
		for (Map<String, String> r : StandInServer.table("tradeaccounts.txt")) {
			Account a = new Account();
			a.id = r.get("id");
			a.password = r.get("password");
			a.name = r.get("name");
			a.fundPassword = r.get("fundpassword");
			a.status = r.get("status");
			a.cash0 = Double.parseDouble(r.get("cash"));
			a.bank = Double.parseDouble(r.get("bank"));
			accounts.put(a.id, a);
		}
		List<Map<String, String>> history = StandInServer.table("tradehistory.txt");
		history.sort(Comparator.comparingLong(r -> StandInServer.ms(r.get("time"))));
		for (Map<String, String> r : history) {
			String err = replay(r);
			if (err != null)
				System.out.println("tradehistory.txt " + r + ": " + err);
		}
		StandInServer.on("tradeweb/httpXmlServlet", Trade::serve);
		StandInServer.on("mobileweb/mobileServlet", Trade::serve);
		StandInServer.listen(16815);
		StandInServer.listen(16714);
		StandInServer.listen(16913);
		long tick = Long.parseLong(Market.conf.get("tick"));
		new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(tick);
				} catch (InterruptedException e) {
					return;
				}
				tick();
			}
		}).start();
	}

	static synchronized String replay(Map<String, String> r) {
		Account a = accounts.get(r.get("account"));
		long t = StandInServer.ms(r.get("time"));
		String op = r.get("op");
		if (op.equals("in") || op.equals("out"))
			return transfer(a, op, Double.parseDouble(r.get("money")), t);
		Com c = coms.get(r.get("code"));
		int bs = Integer.parseInt(r.get("bs")), qty = Integer.parseInt(r.get("qty"));
		double p = Double.parseDouble(r.get("price"));
		String other = firms.get(0).get("EM_ID");
		if (op.equals("close")) {
			for (Holding h : a.holdings)
				if (h.code.equals(c.code) && h.ty == bs)
					return close(a, h, qty, p, 1, other, t);
			return "no holding";
		}
		double sl = num(r.get("stoploss")), sp = num(r.get("stopprofit"));
		return open(a, c, bs, qty, p, sl, sp, other, op.equals("limit"), t);
	}

	// ---- the servlet ----

	static void serve(StandInServer.Req q) throws IOException {
		String type = q.x.getRequestHeaders().getFirst("Content-Type");
		Matcher cs = Pattern.compile("charset=([\\w-]+)").matcher(type == null ? "" : type);
		String body = new String(q.body, Charset.forName(cs.find() ? cs.group(1) : "GBK"));
		Matcher m = Pattern.compile("<REQ\\s+name\\s*=\\s*['\"]([^'\"]*)['\"]").matcher(body);
		String op = m.find() ? m.group(1) : "";
		Map<String, String> f = new LinkedHashMap<>();
		Matcher fm = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(body);
		while (fm.find())
			f.putIfAbsent(fm.group(1), unesc(fm.group(2)).trim());
		Rep rep;
		synchronized (Trade.class) {
			rep = op.equals("logon") ? logon(q, f) : request(op, f);
		}
		StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><MEBS_MOBILE><REP name='")
				.append(StandInServer.esc(op)).append("'><RESULT><RETCODE>").append(rep.code).append("</RETCODE><MESSAGE>")
				.append(StandInServer.esc(rep.msg)).append("</MESSAGE>");
		for (Map.Entry<String, String> e : rep.one.entrySet())
			sb.append('<').append(e.getKey()).append('>').append(StandInServer.esc(e.getValue())).append("</").append(e.getKey()).append('>');
		sb.append("</RESULT>");
		if (rep.list != null) {
			sb.append("<RESULTLIST>");
			for (Map<String, String> r : rep.list)
				StandInServer.rec(sb, "REC", r, r.keySet().toArray(new String[0]));
			sb.append("</RESULTLIST>");
		}
		q.xml(sb.append("</REP></MEBS_MOBILE>").toString());
	}

	static String unesc(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	static Rep logon(StandInServer.Req q, Map<String, String> f) {
		Rep rep = new Rep();
		Account a = accounts.get(f.getOrDefault("USER_ID", ""));
		if (a == null || !a.password.equals(f.get("PASSWORD")))
			return rep.fail("-1", "用户名或密码错误");
		Session s = new Session();
		s.id = String.valueOf(100000000000000000L + (rnd.nextLong() & Long.MAX_VALUE) % 900000000000000000L);
		String cookie = q.x.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("JSESSIONID=([0-9A-F]+)").matcher(cookie == null ? "" : cookie);
		s.jsid = m.find() ? m.group(1) : String.format("%016X%016X", rnd.nextLong(), rnd.nextLong());
		s.a = a;
		s.used = System.currentTimeMillis();
		sessions.put(s.id, s);
		q.x.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.jsid + "; Path=/");
		rep.code = s.id;
		rep.one.put("NAME", a.name);
		return rep;
	}

	/** The live session of this id (its idle time restarts), or null. */
	static synchronized Session session(String id) {
		Session s = sessions.get(id == null ? "" : id);
		long now = System.currentTimeMillis();
		if (s != null && now - s.used > IDLE) {
			sessions.remove(s.id);
			s = null;
		}
		if (s != null)
			s.used = now;
		return s;
	}

	/** The newest live session holding cookie jsid, or null. */
	static synchronized Session bySessionCookie(String jsid) {
		Session found = null;
		for (Session s : new ArrayList<>(sessions.values()))
			if (s.jsid.equals(jsid) && session(s.id) != null)
				found = s;
		return found;
	}

	static Rep request(String op, Map<String, String> f) {
		Rep rep = new Rep();
		Session s = session(f.get("SESSION_ID"));
		if (s == null) {
			rep.fail("-201", "会话已失效，请重新登录");
			if (op.equals("sys_time_query")) {
				rep.one.put("LAST_ID", "0");
				rep.one.put("TD_CNT", "0");
				rep.one.put("NEW_T", "0");
				rep.one.put("SYS_STATE", sysState());
			}
			return rep;
		}
		Account a = s.a;
		String err = null;
		switch (op) {
		case "logoff":
			sessions.remove(s.id);
			break;
		case "sys_time_query":
			String last = a.deals.isEmpty() ? "0" : a.deals.get(a.deals.size() - 1).no;
			rep.one.put("LAST_ID", last);
			rep.one.put("TD_CNT", String.valueOf(a.deals.size()));
			rep.one.put("NEW_T", Long.parseLong(last) > num(f.get("LAST_ID")) ? "1" : "0");
			rep.one.put("SYS_STATE", sysState());
			break;
		case "other_firm_query":
			rep.list = new ArrayList<>();
			for (Map<String, String> r : firms)
				rep.list.add(StandInServer.pick(r, "EM_ID", "EM_N"));
			break;
		case "commodity_query":
			rep.list = new ArrayList<>();
			for (Com c : coms.values())
				if (f.getOrDefault("COMMODITY_ID", "").isEmpty() || c.code.equals(f.get("COMMODITY_ID")))
					rep.list.add(commodity(c));
			if (rep.list.isEmpty())
				rep.msg = "商品不存在";
			break;
		case "c_d_q":
			rep.list = new ArrayList<>();
			List<String> cs = Arrays.asList(f.getOrDefault("C", "").split("\\s*,\\s*"));
			for (Com c : coms.values())
				if (cs.contains(c.code) || f.getOrDefault("C", "").isEmpty()) {
					Map<String, String> qt = quote(c.code), r = new LinkedHashMap<>();
					r.put("CODE", c.code);
					r.put("BUY", qt.get("Buy"));
					r.put("SELL", qt.get("Sell"));
					r.put("LAST", qt.get("Last"));
					r.put("HIGH", qt.get("High"));
					r.put("LOW", qt.get("Low"));
					rep.list.add(r);
				}
			if (rep.list.isEmpty())
				rep.msg = "商品不存在";
			break;
		case "order_s":
		case "order_x":
			err = order(a, op, f);
			break;
		case "order_wd":
			err = withdraw(a, f.getOrDefault("ORDER_NO", ""));
			break;
		case "my_order_query":
			rep.list = new ArrayList<>();
			for (int i = a.orders.size() - 1; i >= 0; i--) {
				Order o = a.orders.get(i);
				if (match(f, "BUY_SELL", String.valueOf(o.bs)) && match(f, "COMMODITY_ID", o.code) && match(f, "ORDER_NO", o.no))
					rep.list.add(order(o));
			}
			rep.one.put("COUNT", String.valueOf(rep.list.size()));
			rep.one.put("UT", String.valueOf(System.currentTimeMillis()));
			if (rep.list.isEmpty())
				rep.msg = "没有符合条件的委托";
			break;
		case "tradequery":
			rep.list = new ArrayList<>();
			for (Deal d : a.deals)
				if (num(d.no) > num(f.get("LAST_TRADE_ID")))
					rep.list.add(deal(d));
			if (rep.list.isEmpty())
				rep.msg = "没有成交记录";
			break;
		case "holding_query":
			rep.list = new ArrayList<>();
			for (Holding h : a.holdings)
				if (match(f, "COMMODITY_ID", h.code))
					rep.list.add(holding(h));
			break;
		case "firm_info":
			Map<String, Double> fu = funds(a);
			rep.one.put("FN", a.name);
			rep.one.put("FI", a.id);
			rep.one.put("CSTA", a.status);
			for (Map.Entry<String, Double> e : fu.entrySet())
				rep.one.put(e.getKey(), money(e.getValue()));
			break;
		case "change_password":
			boolean fund = "1".equals(f.get("PWD_TYPE"));
			String newPwd = f.getOrDefault("NEW_PASSWORD", "");
			if (!(fund ? a.fundPassword : a.password).equals(f.get("OLD_PASSWORD")))
				err = "原密码错误";
			else if (newPwd.isEmpty())
				err = "新密码不能为空";
			else if (fund)
				a.fundPassword = newPwd;
			else
				a.password = newPwd;
			break;
		default:
			err = "不支持的请求 " + op;
		}
		return err == null ? rep : rep.fail("-1", err);
	}

	/** True when field k of the request is empty or equals v. */
	static boolean match(Map<String, String> f, String k, String v) {
		String x = f.getOrDefault(k, "");
		return x.isEmpty() || x.equals(v);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static String time(long ms) {
		return StandInServer.format(ms, "yyyy-MM-dd HH:mm:ss");
	}

	static String sysState() {
		return Market.trading(System.currentTimeMillis() / 1000) ? "5" : "3";
	}

	/** The pushed quote of code (Code, Last, High, Low, Buy, Sell, ...). */
	static Map<String, String> quote(String code) {
		synchronized (Market.class) {
			return Market.quotes.get(code).json();
		}
	}

	/** The current price a deal of direction bs trades at: Buy for a buy, Sell for a sell. */
	static double price(String code, int bs) {
		return Double.parseDouble(quote(code).get(bs == 1 ? "Buy" : "Sell"));
	}

	static String fmt(String code, double p) {
		synchronized (Market.class) {
			return Market.quotes.get(code).fmt(p);
		}
	}

	static Map<String, String> commodity(Com c) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("CODE_ID", c.code);
		r.put("CODE_NAME", c.name);
		r.put("CTS", c.unit);
		r.put("MAV", c.margin);
		for (String k : new String[] { "spread", "xobdd", "xosdd", "bpdd", "spdd", "stoplp", "stoppp" })
			r.put(k.toUpperCase(), c.row.get(k));
		r.put("PMAXH", String.valueOf(c.max));
		r.put("PMINH", String.valueOf(c.min));
		for (String k : new String[] { "uodddf", "uoddmax", "uoddmin" })
			r.put(k.toUpperCase(), c.row.get(k));
		return r;
	}

	static Map<String, String> order(Order o) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("ORDER_NO", o.no);
		r.put("COI", o.code);
		r.put("COID", o.other);
		r.put("TYPE", String.valueOf(o.bs));
		r.put("OT", String.valueOf(o.ot));
		r.put("SEF", String.valueOf(o.sef));
		r.put("STA", String.valueOf(o.sta));
		r.put("QTY", String.valueOf(o.qty));
		r.put("PRI", fmt(o.code, o.price));
		r.put("STOPLOSS", fmt(o.code, o.sl));
		r.put("STOPPROFIT", fmt(o.code, o.sp));
		r.put("FMAR", money(o.fmar));
		r.put("FFEE", money(o.ffee));
		r.put("HNO", o.hno);
		return r;
	}

	static Map<String, String> deal(Deal d) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("TRN", d.no);
		r.put("ORN", d.orn);
		r.put("HLN", d.hln);
		r.put("COI", d.code);
		r.put("TY", String.valueOf(d.ty));
		r.put("SEF", String.valueOf(d.sef));
		r.put("TRT", String.valueOf(d.trt));
		r.put("QTY", String.valueOf(d.qty));
		r.put("PR", fmt(d.code, d.price));
		r.put("LIQPL", money(d.pl));
		r.put("COMM", money(d.comm));
		r.put("OTHERID", d.other);
		r.put("TI", time(d.t));
		return r;
	}

	static Map<String, String> holding(Holding h) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("COI", h.code);
		r.put("TY", String.valueOf(h.ty));
		r.put("CQTY", String.valueOf(h.cqty));
		r.put("OQTY", String.valueOf(h.oqty));
		r.put("HP", fmt(h.code, h.price));
		r.put("PR", fmt(h.code, h.price));
		r.put("MAR", money(h.mar));
		r.put("STOPLOSS", fmt(h.code, h.sl));
		r.put("STOPPROFIT", fmt(h.code, h.sp));
		r.put("ORT", time(h.t));
		return r;
	}

	// ---- funds ----

	/** The amounts of firm_info, in its order. */
	static synchronized Map<String, Double> funds(Account a) {
		long day = Market.dayStart(System.currentTimeMillis() / 1000) * 1000;
		double ifn = a.cash0, iof = 0, fee = 0, pl = 0, rf = 0, rm = 0, orfm = 0, orff = 0;
		for (Entry e : a.ledger) {
			if (e.t < day)
				ifn += e.amount;
			else if (e.kind.equals("fee"))
				fee -= e.amount;
			else if (e.kind.equals("pl"))
				pl += e.amount;
			else
				iof += e.amount;
		}
		for (Holding h : a.holdings) {
			rf += floating(h);
			rm += h.mar;
		}
		for (Order o : a.orders)
			if (o.sta == 1) {
				orfm += o.fmar;
				orff += o.ffee;
			}
		Map<String, Double> m = new LinkedHashMap<>();
		m.put("EQT", ifn + iof - fee + pl + rf);
		m.put("RF", rf);
		m.put("IFN", ifn);
		m.put("CM", 0.0);
		m.put("BF", 0.0);
		m.put("IOF", iof);
		m.put("PL", pl);
		m.put("FEE", fee);
		m.put("RM", rm);
		m.put("ORF", orfm + orff);
		m.put("ZTIOF", 0.0);
		m.put("CD", 0.0);
		m.put("ORFM", orfm);
		m.put("ORFF", orff);
		return m;
	}

	/** Equity less occupied margin and frozen amounts. */
	static double available(Account a) {
		Map<String, Double> m = funds(a);
		return m.get("EQT") - m.get("RM") - m.get("ORF") - m.get("ZTIOF");
	}

	/** Floating P/L of h at the price it would close at. */
	static double floating(Holding h) {
		Com c = coms.get(h.code);
		double p = price(h.code, h.ty == 1 ? 2 : 1);
		return round((h.ty == 1 ? p - h.price : h.price - p) * h.cqty * c.cts);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static void book(Account a, long t, String kind, double amount, String note) {
		Entry e = new Entry();
		e.t = t;
		e.kind = kind;
		e.amount = round(amount);
		e.note = note;
		a.ledger.add(e);
	}

	/** Bank transfer: in moves money from the bank to the account, out back; an error text or null. */
	static synchronized String transfer(Account a, String kind, double money, long t) {
		if (kind.equals("in") && money > a.bank)
			return "银行余额不足";
		if (kind.equals("out") && money > withdrawable(a))
			return "可出资金不足";
		a.bank = round(a.bank + (kind.equals("in") ? -money : money));
		book(a, t, kind, kind.equals("in") ? money : -money, kind.equals("in") ? "入金" : "出金");
		return null;
	}

	/** What may leave the account: the available funds without floating profit. */
	static synchronized double withdrawable(Account a) {
		return round(available(a) - Math.max(0, funds(a).get("RF")));
	}

	// ---- orders ----

	static String order(Account a, String op, Map<String, String> f) {
		Com c = coms.get(f.getOrDefault("COMMODITY_ID", ""));
		int bs = (int) num(f.getOrDefault("BUY_SELL", ""));
		double p = num(f.getOrDefault("PRICE", ""));
		String other = f.getOrDefault("OTHER_ID", "");
		int qty;
		try {
			qty = Integer.parseInt(f.getOrDefault("QTY", "").trim());
		} catch (NumberFormatException e) {
			qty = 0;
		}
		if (c == null)
			return "商品不存在";
		if (bs != 1 && bs != 2)
			return "买卖方向不正确";
		if (firms.stream().noneMatch(r -> r.get("EM_ID").equals(other)))
			return "对方会员不存在";
		if (!Market.trading(System.currentTimeMillis() / 1000))
			return "非交易时间";
		if (qty < c.min || qty > c.max)
			return "委托数量应为" + c.min + "~" + c.max + "的整数";
		if (op.equals("order_x"))
			return open(a, c, bs, qty, p, num(f.getOrDefault("STOP_LOSS", "")), num(f.getOrDefault("STOP_PROFIT", "")), other, true,
					System.currentTimeMillis());
		double now = price(c.code, bs);
		if (Math.abs(now - p) > num(f.getOrDefault("DOT_DIFF", "")) + 1e-9)
			return "价格已变动，超出允许点差，请重新下单";
		if (!"2".equals(f.get("SETTLE_BASIS")))
			return open(a, c, bs, qty, now, 0, 0, other, false, System.currentTimeMillis());
		for (Holding h : a.holdings)
			if (h.no.equals(f.get("HOLDING_ID")) && h.ty != bs)
				return close(a, h, qty, now, 1, other, System.currentTimeMillis());
		return "持仓不存在";
	}

	/**
	 * A new opening order: a limit one waits with margin and fee frozen at its price, a market one fills at
	 * price p at once; an error text or null.
	 */
	static String open(Account a, Com c, int bs, int qty, double p, double sl, double sp, String other, boolean limit, long t) {
		if (p <= 0)
			return "委托价格不正确";
		double step = num(c.row.get("spread"));
		double lp = num(c.row.get("stoplp")) * step, pp = num(c.row.get("stoppp")) * step;
		if (sl > 0 && (bs == 1 ? sl > p - lp : sl < p + lp))
			return "止损价格不符合条件";
		if (sp > 0 && (bs == 1 ? sp < p + pp : sp > p - pp))
			return "止盈价格不符合条件";
		double mar = round(p * qty * c.cts * c.mav), fee = round(p * qty * c.cts * c.rate);
		if (mar + fee > available(a) + 1e-9)
			return "可用资金不足";
		Order o = new Order();
		o.no = String.valueOf(++orderNo);
		o.code = c.code;
		o.other = other;
		o.bs = bs;
		o.ot = limit ? 2 : 1;
		o.sef = 1;
		o.qty = qty;
		o.price = p;
		o.sl = sl;
		o.sp = sp;
		o.t = o.ut = t;
		a.orders.add(o);
		if (limit) {
			o.fmar = mar;
			o.ffee = fee;
		} else
			fill(a, o, p, t, 1);
		return null;
	}

	/** Fills opening order o at price p: a holding, its deal, the fee. */
	static void fill(Account a, Order o, double p, long t, int trt) {
		Com c = coms.get(o.code);
		Holding h = new Holding();
		h.no = String.valueOf(++holdNo);
		h.code = o.code;
		h.other = o.other;
		h.ty = o.bs;
		h.oqty = h.cqty = o.qty;
		h.price = p;
		h.mar = round(p * o.qty * c.cts * c.mav);
		h.sl = o.sl;
		h.sp = o.sp;
		h.t = t;
		a.holdings.add(h);
		o.sta = 2;
		o.fmar = o.ffee = 0;
		o.hno = h.no;
		o.ut = t;
		deal(a, o, h, o.qty, p, 0, t, trt);
	}

	/** Closes qty lots of holding h at price p by a new closing order; an error text or null. */
	static String close(Account a, Holding h, int qty, double p, int trt, String other, long t) {
		if (qty < 1 || qty > h.cqty)
			return "平仓数量超过持仓数量";
		Com c = coms.get(h.code);
		Order o = new Order();
		o.no = String.valueOf(++orderNo);
		o.code = h.code;
		o.other = other;
		o.bs = h.ty == 1 ? 2 : 1;
		o.ot = trt == 1 ? 1 : 2;
		o.sef = 2;
		o.sta = 2;
		o.qty = qty;
		o.price = p;
		o.hno = h.no;
		o.t = o.ut = t;
		a.orders.add(o);
		double pl = round((h.ty == 1 ? p - h.price : h.price - p) * qty * c.cts);
		h.mar = round(h.mar * (h.cqty - qty) / h.cqty);
		h.cqty -= qty;
		if (h.cqty == 0)
			a.holdings.remove(h);
		deal(a, o, h, qty, p, pl, t, trt);
		return null;
	}

	static void deal(Account a, Order o, Holding h, int qty, double p, double pl, long t, int trt) {
		Com c = coms.get(o.code);
		Deal d = new Deal();
		d.no = String.valueOf(++dealNo);
		d.orn = o.no;
		d.hln = h.no;
		d.code = o.code;
		d.other = o.other;
		d.ty = o.bs;
		d.sef = o.sef;
		d.trt = trt;
		d.qty = qty;
		d.price = p;
		d.pl = pl;
		d.comm = round(p * qty * c.cts * c.rate);
		d.t = t;
		a.deals.add(d);
		book(a, t, "fee", -d.comm, "手续费 " + d.no);
		if (d.sef == 2)
			book(a, t, "pl", pl, "平仓盈亏 " + d.no);
	}

	static String withdraw(Account a, String no) {
		for (Order o : a.orders)
			if (o.no.equals(no)) {
				if (o.sta != 1)
					return "委托已成交或已撤销";
				o.sta = 3;
				o.fmar = o.ffee = 0;
				o.ut = System.currentTimeMillis();
				return null;
			}
		return "委托不存在";
	}

	/** Each tick while the market trades: waiting limit orders that the price reached fill, holdings hit their stops. */
	static synchronized void tick() {
		long now = System.currentTimeMillis();
		if (!Market.trading(now / 1000))
			return;
		for (Account a : accounts.values()) {
			for (Order o : new ArrayList<>(a.orders)) {
				if (o.sta != 1)
					continue;
				double p = price(o.code, o.bs);
				if (o.bs == 1 ? p <= o.price : p >= o.price)
					fill(a, o, p, now, 6);
			}
			for (Holding h : new ArrayList<>(a.holdings)) {
				double p = price(h.code, h.ty == 1 ? 2 : 1);
				boolean loss = h.sl > 0 && (h.ty == 1 ? p <= h.sl : p >= h.sl);
				boolean profit = h.sp > 0 && (h.ty == 1 ? p >= h.sp : p <= h.sp);
				if (loss || profit)
					close(a, h, h.cqty, p, 6, h.other, now);
			}
		}
	}
}
