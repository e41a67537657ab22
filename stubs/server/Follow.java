// Stand-in for the app's servers: follow-trading area (experts, income ranking, follows, the followed experts' trades).
/*
 * data/member.txt       id email createdate + the experts' profile and result fields of <memberinfo>; id is a users.txt
 *                       id, whose row gives username truename telephone type nickname headurl midurl bigurl isexpert
 *                       agencyid expertnumber and adept_product (adeptProduct); roomcreate = the opening time of the
 *                       expert's first live room (Live), "" without one
 * data/documentary.txt  id expertid oprate_type exchange_name content createtime
 * A user's follows are the comma list "expertid" of its Users row: saveDocumentaryApply.do (state 1 follow,
 * 0 cancel) changes it and replies {"isError":"1","result":"<the new list>"} ("0" and the list unchanged for an
 * unknown user or expert); login.do then gives the same list and getNewDocumentaryList.do lists the trades of
 * exactly those experts (newest first, paged by createtime).
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Follow {

	static final String[] MEMBER = { "id", "username", "truename", "email", "telephone", "createdate", "type", "nickname", "headurl", "midurl",
			"bigurl", "transactiontype", "transactionstyle", "age", "sex", "maxim", "resume", "dealfunc", "isanchor", "roomcreate", "fund",
			"save_amount", "commission", "offset_gain_loss", "yield_rate", "total_gain_loss", "success_rate", "trade_num", "isexpert",
			"agencyid", "adept_product", "expertnumber" };
	static final String[] PROFILE = { "username", "truename", "telephone", "type", "nickname", "headurl", "midurl", "bigurl", "isexpert",
			"agencyid", "expertnumber" };
	static List<Map<String, String>> members, trades;

	static void start() throws Exception {
		members = StandInServer.table("member.txt");
		for (Map<String, String> m : members)
			m.put("createdate", String.valueOf(StandInServer.ms(m.get("createdate"))));
		trades = StandInServer.times(StandInServer.table("documentary.txt"), "createtime");
		StandInServer.on("wes/documentary/getMemberlist.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> m : members)
				if (l.size() < q.num("count", 50))
					l.add(full(m));
			q.xml(StandInServer.xml(l, "memberinfo", MEMBER));
		});
		StandInServer.on("wes/documentary/getIncomeTop.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> m : members)
				l.add(full(m));
			l.sort((a, b) -> Double.compare(Double.parseDouble(b.get("yield_rate")), Double.parseDouble(a.get("yield_rate"))));
			q.xml(StandInServer.xml(l, "memberinfo", MEMBER));
		});
		StandInServer.on("wes/documentary/getNewDocumentaryList.do", q -> {
			Map<String, String> u = Users.byId(q.p("userId"));
			List<String> follows = u == null ? List.of() : ids(u.get("expertid"));
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> t : trades)
				if (follows.contains(t.get("expertid"))) {
					Map<String, String> r = new LinkedHashMap<>(t);
					Map<String, String> e = Users.byId(t.get("expertid"));
					r.put("truename", e == null ? "" : e.get("truename"));
					l.add(r);
				}
			q.xml(StandInServer.xml(StandInServer.page(l, "createtime", q, 10), "newdocumentaryinfos",
					"id", "truename", "oprate_type", "exchange_name", "content", "createtime"));
		});
		StandInServer.on("wes/documentary/saveDocumentaryApply.do", q -> {
			synchronized (Users.class) {
				Map<String, String> u = Users.byId(q.p("userID"));
				String expert = q.p("expertID").trim();
				boolean known = false;
				for (Map<String, String> m : members)
					known |= m.get("id").equals(expert);
				Map<String, String> r = new LinkedHashMap<>();
				if (u == null || !known || !(q.p("state").equals("1") || q.p("state").equals("0"))) {
					r.put("isError", "0");
					r.put("result", u == null ? "" : u.get("expertid"));
				} else {
					List<String> l = new ArrayList<>(ids(u.get("expertid")));
					l.remove(expert);
					if (q.p("state").equals("1"))
						l.add(expert);
					u.put("expertid", String.join(",", l));
					r.put("isError", "1");
					r.put("result", u.get("expertid"));
				}
				q.json(StandInServer.json(r));
			}
		});
	}

	static List<String> ids(String list) {
		return list.isEmpty() ? List.of() : Arrays.asList(list.split(","));
	}

	/** A member row joined with its user's profile and its first room's opening time. */
	static Map<String, String> full(Map<String, String> m) {
		Map<String, String> r = new LinkedHashMap<>(m);
		Map<String, String> u = Users.byId(m.get("id"));
		for (String f : PROFILE)
			r.put(f, u.get(f));
		r.put("adept_product", u.get("adeptProduct"));
		long first = 0;
		for (Map<String, String> room : Live.rooms)
			if (room.get("anchorid").equals(m.get("id")) && (first == 0 || Long.parseLong(room.get("createtime")) < first))
				first = Long.parseLong(room.get("createtime"));
		r.put("roomcreate", first == 0 ? "" : String.valueOf(first));
		return r;
	}
}
