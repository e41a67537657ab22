// Stand-in for the app's servers: the trading report service on 18085 (TransactionAssistant63: reports, notices, funds, bank).
/*
 * Form POSTs (UTF-8) to /TransactionAssistant63/<name> with USER_ID, SESSION_ID, JSESSIONID, type (0 simulated, 1 real);
 * the account is the one of Trade.java's session SESSION_ID (else of the session holding cookie JSESSIONID).
 * Replies are UTF-8; "会话已失效，请重新登录" (as text, or as a page) when neither names a live session.
 *   GetReportData        tableList (comma list of closePositionReport tradeDetailReport holdPositionReport
 *                        capitalFlowingReport capitalAccountReport), startDate, endDate (yyyy-M-d, inclusive): an
 *                        HTML page with those tables from the account's deals, holdings and cash moves in the range
 *                        (holdings: those opened by endDate; capital account: the funds now)
 *   GetNoticeData        title (part of), isHis 0: notices still valid whose publishTime falls in sendTimeStart..End,
 *                        isHis 1: expired ones whose endTime falls in expiryTimeStart..End (empty bound = open);
 *                        JSON [{id,title,publish,publishTime,endTime}] newest first (times yyyy-MM-dd HH:mm), or "null"
 *   GetNoticeDetail      OBG_ID: the notice as an HTML page
 *   GetMoneyBankQueryOK  bank (101 = 模拟银行, the only one), password (funds password): HTML page of the bank balance
 *                        and what may be withdrawn
 *   GetMoneyChangePWDOK  oldpwd, newpwd, rnewpwd: "修改密码成功" or "您输入的旧密码错误" (other refusals in plain words)
 *   GetMoneyInOutOK      bank, inout (1 in: bank to account, 2 out), money (> 0, at most 2 decimals), password: the
 *                        outcome as text ("入金成功", "出金成功", "资金密码错误", "银行余额不足", "可出资金不足", ...)
 *   GetMoneyInOutQuery   startDate, endDate: HTML page of the account's ins and outs in the range, or "null"
 * data/tradenotices.txt  id title publish publishTime endTime content (times: data-file times; content HTML)
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Report {

	static final String PRE = "TransactionAssistant63/";
	static final String NO_SESSION = "会话已失效，请重新登录";
	static List<Map<String, String>> notices;

	static void start() throws Exception {
		notices = StandInServer.table("tradenotices.txt");
		notices.sort((a, b) -> Long.compare(StandInServer.ms(b.get("publishTime")), StandInServer.ms(a.get("publishTime"))));
		StandInServer.listen(18085);
		StandInServer.on(PRE + "GetReportData", Report::reportData);
		StandInServer.on(PRE + "GetNoticeData", Report::noticeData);
		StandInServer.on(PRE + "GetNoticeDetail", Report::noticeDetail);
		StandInServer.on(PRE + "GetMoneyBankQueryOK", Report::bankQuery);
		StandInServer.on(PRE + "GetMoneyChangePWDOK", Report::changePwd);
		StandInServer.on(PRE + "GetMoneyInOutOK", Report::inOut);
		StandInServer.on(PRE + "GetMoneyInOutQuery", Report::inOutQuery);
	}

	static Trade.Account account(StandInServer.Req q) {
		Trade.Session s = Trade.session(q.p("SESSION_ID"));
		if (s == null)
			s = Trade.bySessionCookie(q.p("JSESSIONID"));
		return s == null ? null : s.a;
	}

	static void html(StandInServer.Req q, String title, String body) throws IOException {
		String s = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<style>body{font-size:13px}table{border-collapse:collapse;width:100%;margin-bottom:12px}"
				+ "th,td{border:1px solid #ccc;padding:3px;text-align:center}th{background:#eee}</style></head><body><h3>"
				+ StandInServer.esc(title) + "</h3>" + body + "</body></html>";
		q.send(200, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static String table(String caption, String[] head, List<String[]> rows) {
		StringBuilder sb = new StringBuilder("<table><caption>").append(StandInServer.esc(caption)).append("</caption><tr>");
		for (String h : head)
			sb.append("<th>").append(StandInServer.esc(h)).append("</th>");
		sb.append("</tr>");
		for (String[] r : rows) {
			sb.append("<tr>");
			for (String v : r)
				sb.append("<td>").append(StandInServer.esc(v)).append("</td>");
			sb.append("</tr>");
		}
		if (rows.isEmpty())
			sb.append("<tr><td colspan=\"").append(head.length).append("\">无记录</td></tr>");
		return sb.append("</table>").toString();
	}

	/** A date "yyyy-M-d" (padded or not), or null. */
	static LocalDate day(String s) {
		try {
			String[] p = s.trim().split("-");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	static LocalDate day(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** True when the day of ms lies in from..to; a null bound is open. */
	static boolean in(long ms, LocalDate from, LocalDate to) {
		LocalDate d = day(ms);
		return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
	}

	static String name(String code) {
		return Trade.coms.get(code).name;
	}

	static String side(int bs) {
		return bs == 1 ? "买" : "卖";
	}

	static String kind(String k) {
		return k.equals("in") ? "入金" : k.equals("out") ? "出金" : k.equals("fee") ? "手续费" : "平仓盈亏";
	}

	// ---- reports ----

	static void reportData(StandInServer.Req q) throws IOException {
		Trade.Account a = account(q);
		if (a == null) {
			html(q, NO_SESSION, "");
			return;
		}
		LocalDate from = day(q.p("startDate")), to = day(q.p("endDate"));
		if (from == null || to == null || from.isAfter(to)) {
			html(q, "查询日期不正确", "");
			return;
		}
		StringBuilder sb = new StringBuilder("<p>交易账号 ").append(StandInServer.esc(a.id)).append(' ')
				.append(StandInServer.esc(a.name)).append("　").append(from).append(" 至 ").append(to).append("</p>");
		synchronized (Trade.class) {
			for (String t : q.p("tableList").split(",")) {
				List<String[]> rows = new ArrayList<>();
				switch (t.trim()) {
				case "closePositionReport":
					for (Trade.Deal d : a.deals)
						if (d.sef == 2 && in(d.t, from, to))
							rows.add(new String[] { d.no, Trade.time(d.t), name(d.code), side(d.ty), String.valueOf(d.qty),
									Trade.fmt(d.code, d.price), d.hln, Trade.money(d.pl), Trade.money(d.comm) });
					sb.append(table("平仓明细", new String[] { "成交号", "成交时间", "商品", "买卖", "数量", "平仓价", "持仓号", "平仓盈亏", "手续费" }, rows));
					break;
				case "tradeDetailReport":
					for (Trade.Deal d : a.deals)
						if (in(d.t, from, to))
							rows.add(new String[] { d.no, d.orn, Trade.time(d.t), name(d.code), side(d.ty), d.sef == 1 ? "摘牌" : "转让",
									String.valueOf(d.qty), Trade.fmt(d.code, d.price), Trade.money(d.pl), Trade.money(d.comm) });
					sb.append(table("成交明细", new String[] { "成交号", "委托号", "成交时间", "商品", "买卖", "类型", "数量", "成交价", "平仓盈亏", "手续费" }, rows));
					break;
				case "holdPositionReport":
					for (Trade.Holding h : a.holdings)
						if (in(h.t, null, to))
							rows.add(new String[] { h.no, Trade.time(h.t), name(h.code), side(h.ty), String.valueOf(h.cqty),
									Trade.fmt(h.code, h.price), Trade.fmt(h.code, Trade.price(h.code, h.ty == 1 ? 2 : 1)),
									Trade.money(Trade.floating(h)), Trade.money(h.mar) });
					sb.append(table("持仓明细", new String[] { "持仓号", "建仓时间", "商品", "买卖", "持仓数量", "持仓价", "当前价", "浮动盈亏", "占用保证金" }, rows));
					break;
				case "capitalFlowingReport":
					double balance = a.cash0;
					for (Trade.Entry e : a.ledger) {
						balance += e.amount;
						if (in(e.t, from, to))
							rows.add(new String[] { Trade.time(e.t), kind(e.kind), Trade.money(e.amount), Trade.money(balance), e.note });
					}
					sb.append(table("资金流水", new String[] { "时间", "类型", "金额", "余额", "摘要" }, rows));
					break;
				case "capitalAccountReport":
					Map<String, Double> f = Trade.funds(a);
					rows.add(new String[] { Trade.money(f.get("IFN")), Trade.money(f.get("IOF")), Trade.money(f.get("FEE")),
							Trade.money(f.get("PL")), Trade.money(f.get("RF")), Trade.money(f.get("EQT")), Trade.money(f.get("RM")),
							Trade.money(f.get("ORF")), Trade.money(Trade.available(a)) });
					sb.append(table("资金状况", new String[] { "期初资金", "当日出入金", "当日手续费", "当日平仓盈亏", "浮动盈亏", "当前权益", "占用保证金", "冻结资金", "可用资金" }, rows));
					break;
				}
			}
		}
		html(q, "交易报表", sb.toString());
	}

	// ---- notices ----

	static void noticeData(StandInServer.Req q) throws IOException {
		boolean his = "1".equals(q.p("isHis"));
		LocalDate from = day(q.p(his ? "expiryTimeStart" : "sendTimeStart")), to = day(q.p(his ? "expiryTimeEnd" : "sendTimeEnd"));
		long now = System.currentTimeMillis();
		List<Object> out = new ArrayList<>();
		for (Map<String, String> n : notices) {
			long pub = StandInServer.ms(n.get("publishTime")), end = StandInServer.ms(n.get("endTime"));
			if (pub > now || (end <= now) != his || !in(his ? end : pub, from, to) || !n.get("title").contains(q.p("title").trim()))
				continue;
			Map<String, String> m = new LinkedHashMap<>();
			m.put("id", n.get("id"));
			m.put("title", n.get("title"));
			m.put("publish", n.get("publish"));
			m.put("publishTime", StandInServer.format(pub, "yyyy-MM-dd HH:mm"));
			m.put("endTime", StandInServer.format(end, "yyyy-MM-dd HH:mm"));
			out.add(m);
		}
		q.text(out.isEmpty() ? "null" : StandInServer.json(out));
	}

	static void noticeDetail(StandInServer.Req q) throws IOException {
		for (Map<String, String> n : notices)
			if (n.get("id").equals(q.p("OBG_ID").trim())) {
				html(q, n.get("title"), "<p>" + StandInServer.esc(n.get("publish")) + "　" + StandInServer.format(StandInServer.ms(n.get("publishTime")), "yyyy-MM-dd HH:mm")
						+ "　有效期至 " + StandInServer.format(StandInServer.ms(n.get("endTime")), "yyyy-MM-dd HH:mm") + "</p>" + n.get("content"));
				return;
			}
		html(q, "公告不存在", "");
	}

	// ---- funds and bank ----

	/** Why a bank request is refused (no session, bank, funds password), or null. */
	static String refuse(Trade.Account a, StandInServer.Req q) {
		if (a == null)
			return NO_SESSION;
		if (!"101".equals(q.p("bank")))
			return "该银行未开通";
		if (!a.fundPassword.equals(q.p("password")))
			return "资金密码错误";
		return null;
	}

	static void bankQuery(StandInServer.Req q) throws IOException {
		Trade.Account a = account(q);
		String err = refuse(a, q);
		if (err != null) {
			html(q, err, "");
			return;
		}
		List<String[]> rows = new ArrayList<>();
		synchronized (Trade.class) {
			rows.add(new String[] { "模拟银行", a.id, Trade.money(a.bank), Trade.money(Math.max(0, Trade.withdrawable(a))) });
		}
		html(q, "银行余额查询", table("", new String[] { "银行", "交易账号", "银行余额", "可出资金" }, rows));
	}

	static void changePwd(StandInServer.Req q) throws IOException {
		Trade.Account a = account(q);
		String newPwd = q.p("newpwd");
		synchronized (Trade.class) {
			if (a == null)
				q.text(NO_SESSION);
			else if (!a.fundPassword.equals(q.p("oldpwd")))
				q.text("您输入的旧密码错误");
			else if (newPwd.length() != 6 || !newPwd.equals(q.p("rnewpwd")))
				q.text("新密码须为两次输入一致的六位密码");
			else {
				a.fundPassword = newPwd;
				q.text("修改密码成功");
			}
		}
	}

	static void inOut(StandInServer.Req q) throws IOException {
		Trade.Account a = account(q);
		String money = q.p("money").trim(), inout = q.p("inout");
		synchronized (Trade.class) {
			String err = refuse(a, q);
			if (err == null && (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0))
				err = "金额不正确";
			if (err == null && !inout.equals("1") && !inout.equals("2"))
				err = "请选择入金或出金";
			if (err == null)
				err = Trade.transfer(a, inout.equals("1") ? "in" : "out", Double.parseDouble(money), System.currentTimeMillis());
			q.text(err != null ? err : inout.equals("1") ? "入金成功" : "出金成功");
		}
	}

	static void inOutQuery(StandInServer.Req q) throws IOException {
		Trade.Account a = account(q);
		if (a == null) {
			html(q, NO_SESSION, "");
			return;
		}
		LocalDate from = day(q.p("startDate")), to = day(q.p("endDate"));
		if (from == null || to == null || from.isAfter(to)) {
			html(q, "查询日期不正确", "");
			return;
		}
		List<String[]> rows = new ArrayList<>();
		synchronized (Trade.class) {
			for (Trade.Entry e : a.ledger)
				if ((e.kind.equals("in") || e.kind.equals("out")) && in(e.t, from, to))
					rows.add(new String[] { Trade.time(e.t), kind(e.kind), Trade.money(Math.abs(e.amount)), "模拟银行" });
		}
		if (rows.isEmpty())
			q.text("null");
		else
			html(q, "出入金查询", "<p>交易账号 " + StandInServer.esc(a.id) + "　" + from + " 至 " + to + "</p>"
					+ table("", new String[] { "时间", "类型", "金额", "银行" }, rows));
	}
}
