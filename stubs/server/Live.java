// Stand-in for the app's servers: live rooms area (room lists, stored rooms, private-room entry, live posts, discussion, private letters).
/*
 * data/liveroom.txt     id name pictureurl clickcount level subject subjectintro anchorid starttime endtime subid trend
 *                       type state worktime createtime (anchorid a users.txt id: anchoridname/anchoridimg/truename/headurl
 *                       are its truename/headurl; createid = anchorid; roomcreate = createtime)
 * data/webinar.txt      id pid subject starttime endtime pwd description hostname status
 * data/roomapply.txt    roomid userid state (1 admitted, -1 refused, 0 pending)
 * data/livecontent.txt  roomid content time
 * data/interaction.txt  roomid userid content time (contentid = the post's number)
 * data/priletter.txt    contentid roomid userid usercontent usertime mastercontent mastertime
 *
 * getLiveRoomListByOrg.do serves two screens: with status/orgid (LiveRoomListActivity) the broadcasts of that
 * status as JSON {"data":[{id,oid,pid,subject,starttime,endtime,pwd,description,status,hostname}]}, newest start
 * first, times in epoch seconds, starttime = the cursor (older than it); without them (LiveActivity: count, onset)
 * the rooms as XML <liverooms>, count of them from position onset.
 * A user's stored rooms are the comma list "roomstores" of its Users row (stowRoom.do type 1 adds, 2 removes);
 * getStowedRoom.do lists them, the last stored first, as <storedrooms> with id = roomid.
 * getPrivateRoomApply.do: 1 = enter (a public room, the room's anchor, or admitted), -1 refused or unknown room/user,
 * 0 pending; a user's first request for a private room adds a pending application (admitted or refused only in the
 * data file).
 * getHistoryLive.do, getInteraction.do, getMyPriletters.do: the page (newest count items older than time, or the newest
 * with time "") oldest first. getMyPriletters.do gives the letters of userid to the room's anchor with the anchor's
 * replies (userid = the anchor, same contentid); for the anchor, every letter of the room. getAllPriletters.do: every
 * letter of the room with its reply, newest first. getUserOfRoom.do: the anchor, then the users who wrote in the
 * room, the latest writer first. The send*.do reply 1 (stored, listed at once) or -1 (unknown room/user/letter, empty text).
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Live {

	static final String[] ROOM = { "id", "name", "pictureurl", "clickcount", "level", "subject", "subjectintro", "anchorid", "anchoridname",
			"anchoridimg", "starttime", "endtime", "subid", "trend", "type", "state" };
	static List<Map<String, String>> rooms, webinars, applies, posts, talks, letters;
	static long last;

	static void start() throws Exception {
		rooms = StandInServer.table("liveroom.txt");
		for (Map<String, String> r : rooms)
			r.put("createtime", String.valueOf(StandInServer.ms(r.get("createtime"))));
		webinars = StandInServer.times(StandInServer.table("webinar.txt"), "starttime", "endtime");
		for (Map<String, String> w : webinars) {
			w.put("oid", App.app.get("organ"));
			w.put("starttime", String.valueOf(Long.parseLong(w.get("starttime")) / 1000));
			w.put("endtime", String.valueOf(Long.parseLong(w.get("endtime")) / 1000));
		}
		applies = StandInServer.table("roomapply.txt");
		posts = StandInServer.times(StandInServer.table("livecontent.txt"), "time");
		talks = StandInServer.times(StandInServer.table("interaction.txt"), "time");
		for (int i = 0; i < talks.size(); i++)
			talks.get(i).put("contentid", String.valueOf(talks.size() - i));
		letters = StandInServer.table("priletter.txt");
		for (Map<String, String> l : letters) {
			l.put("usertime", String.valueOf(StandInServer.ms(l.get("usertime"))));
			if (!l.get("mastertime").isEmpty())
				l.put("mastertime", String.valueOf(StandInServer.ms(l.get("mastertime"))));
		}
		letters.sort((a, b) -> Long.compare(Long.parseLong(b.get("usertime")), Long.parseLong(a.get("usertime"))));

		StandInServer.on("wes/news/getLiveRoomListByOrg.do", q -> {
			if (q.params.containsKey("status") || q.params.containsKey("orgid")) {
				List<Object> l = new ArrayList<>();
				List<Map<String, String>> w = new ArrayList<>();
				for (Map<String, String> r : webinars)
					if (App.organ(q.p("orgid")) && r.get("status").equals(q.p("status").trim())
							&& (q.p("starttime").isEmpty() || Long.parseLong(r.get("starttime")) < Long.parseLong(q.p("starttime").trim())))
						w.add(r);
				for (Map<String, String> r : w)
					if (l.size() < q.num("count", 10))
						l.add(StandInServer.pick(r, "id", "oid", "pid", "subject", "starttime", "endtime", "pwd", "description", "status", "hostname"));
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("data", l);
				q.json(StandInServer.json(m));
				return;
			}
			List<Map<String, String>> l = new ArrayList<>();
			int from = q.num("onset", 0);
			for (int i = from; i < rooms.size() && i < from + q.num("count", 15); i++)
				l.add(room(rooms.get(i)));
			q.xml(StandInServer.xml(l, "liverooms", append(ROOM, "createid")));
		});
		StandInServer.on("wes/liveroom/getStowedRoom.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (Users.class) {
				Map<String, String> u = Users.byId(q.p("userid"));
				List<String> ids = u == null ? List.of() : Follow.ids(u.get("roomstores"));
				for (int i = ids.size() - 1; i >= 0 && l.size() < q.num("count", 50); i--) {
					Map<String, String> r = byId(ids.get(i));
					if (r != null) {
						Map<String, String> s = room(r);
						s.put("roomid", r.get("id"));
						l.add(s);
					}
				}
			}
			q.xml(StandInServer.xml(l, "storedrooms", append(ROOM, "roomid")));
		});
		StandInServer.on("wes/liveroom/stowRoom.do", q -> {
			synchronized (Users.class) {
				Map<String, String> u = Users.byId(q.p("userid"));
				Map<String, String> r = byId(q.p("roomid"));
				if (u == null || r == null || !(q.p("type").equals("1") || q.p("type").equals("2"))) {
					q.text("-1");
					return;
				}
				List<String> ids = new ArrayList<>(Follow.ids(u.get("roomstores")));
				ids.remove(r.get("id"));
				if (q.p("type").equals("1"))
					ids.add(r.get("id"));
				u.put("roomstores", String.join(",", ids));
				q.text("1");
			}
		});
		StandInServer.on("wes/liveroom/getPrivateRoomApply.do", q -> {
			Map<String, String> r = byId(q.p("roomid"));
			Map<String, String> u = Users.byId(q.p("userid"));
			if (r == null || u == null) {
				q.text("-1");
				return;
			}
			if (!r.get("type").equals("1") || r.get("anchorid").equals(u.get("id"))) {
				q.text("1");
				return;
			}
			synchronized (Live.class) {
				for (Map<String, String> a : applies)
					if (a.get("roomid").equals(r.get("id")) && a.get("userid").equals(u.get("id"))) {
						q.text(a.get("state"));
						return;
					}
				Map<String, String> a = new LinkedHashMap<>();
				a.put("roomid", r.get("id"));
				a.put("userid", u.get("id"));
				a.put("state", "0");
				applies.add(a);
			}
			q.text("0");
		});
		StandInServer.on("wes/liveroom/getProficientRecord.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> r : rooms) {
				if (l.size() >= q.num("count", 50))
					break;
				Map<String, String> m = new LinkedHashMap<>(r);
				Map<String, String> u = Users.byId(r.get("anchorid"));
				m.put("createid", r.get("anchorid"));
				m.put("truename", u.get("truename"));
				m.put("headurl", u.get("headurl"));
				m.put("adeptProduct", u.get("adeptProduct"));
				m.put("roomcreate", r.get("createtime"));
				m.put("maxim", "null");
				m.put("dealfunc", "");
				for (Map<String, String> e : Follow.members)
					if (e.get("id").equals(r.get("anchorid"))) {
						m.put("maxim", e.get("maxim"));
						m.put("dealfunc", e.get("dealfunc"));
					}
				l.add(m);
			}
			q.xml(StandInServer.xml(l, "liveRoomAndMembers", "id", "name", "clickcount", "level", "subject", "subjectintro", "createid",
					"truename", "headurl", "roomcreate", "maxim", "dealfunc", "adeptProduct", "worktime"));
		});
		StandInServer.on("wes/liveroom/getUserOfRoom.do", q -> {
			Map<String, String> r = byId(q.p("roomid"));
			List<Map<String, String>> l = new ArrayList<>();
			if (r != null) {
				List<String> ids = new ArrayList<>();
				ids.add(r.get("anchorid"));
				List<Map<String, String>> said = new ArrayList<>();
				synchronized (Live.class) {
					for (Map<String, String> t : talks)
						if (t.get("roomid").equals(r.get("id")))
							said.add(t);
					for (Map<String, String> t : letters)
						if (t.get("roomid").equals(r.get("id")))
							said.add(StandInServer.pick(t, "userid", "usertime"));
				}
				said.sort((a, b) -> Long.compare(time(b), time(a)));
				for (Map<String, String> t : said)
					if (!ids.contains(t.get("userid")))
						ids.add(t.get("userid"));
				for (String id : ids) {
					Map<String, String> u = Users.byId(id);
					if (u != null) {
						Map<String, String> m = new LinkedHashMap<>();
						m.put("userid", id);
						m.put("name", u.get("truename"));
						m.put("headimg", u.get("headurl"));
						l.add(m);
					}
				}
			}
			q.xml(StandInServer.xml(l, "roomusers", "userid", "name", "headimg"));
		});
		StandInServer.on("wes/liveroom/getHistoryLive.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (Live.class) {
				for (Map<String, String> p : posts)
					if (p.get("roomid").equals(q.p("roomid")))
						l.add(p);
			}
			q.xml(StandInServer.xml(oldestFirst(l, q), "livecontent", "content", "time"));
		});
		StandInServer.on("wes/liveroom/getInteraction.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (Live.class) {
				for (Map<String, String> t : talks)
					if (t.get("roomid").equals(q.p("roomid")))
						l.add(said(t.get("userid"), t.get("content"), t.get("contentid"), t.get("time")));
			}
			q.xml(StandInServer.xml(oldestFirst(l, q), "Liveinteractions", "userid", "name", "headimg", "content", "contentid", "time"));
		});
		StandInServer.on("wes/liveroom/getMyPriletters.do", q -> {
			Map<String, String> r = byId(q.p("roomid"));
			String me = q.p("userid").trim();
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (Live.class) {
				for (Map<String, String> t : letters)
					if (r != null && t.get("roomid").equals(r.get("id")) && (t.get("userid").equals(me) || r.get("anchorid").equals(me))) {
						if (!t.get("mastercontent").isEmpty())
							l.add(said(r.get("anchorid"), t.get("mastercontent"), t.get("contentid"), t.get("mastertime")));
						l.add(said(t.get("userid"), t.get("usercontent"), t.get("contentid"), t.get("usertime")));
					}
			}
			l.sort((a, b) -> Long.compare(time(b), time(a)));
			q.xml(StandInServer.xml(oldestFirst(l, q), "Liveinteractions", "userid", "name", "headimg", "content", "contentid", "time"));
		});
		StandInServer.on("wes/liveroom/getAllPriletters.do", q -> {
			Map<String, String> r = byId(q.p("roomid"));
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (Live.class) {
				for (Map<String, String> t : letters)
					if (r != null && t.get("roomid").equals(r.get("id"))) {
						Map<String, String> m = new LinkedHashMap<>(t);
						Map<String, String> u = Users.byId(t.get("userid"));
						m.put("anchorid", r.get("anchorid"));
						m.put("username", u == null ? "" : u.get("truename"));
						m.put("userImg", u == null ? "" : u.get("headurl"));
						l.add(m);
					}
			}
			q.xml(StandInServer.xml(StandInServer.page(l, "usertime", q, 10), "priletters",
					"anchorid", "username", "userImg", "usercontent", "usertime", "mastercontent", "mastertime"));
		});
		StandInServer.on("wes/liveroom/sendLiveContent.do", q -> {
			Map<String, String> r = byId(q.p("roomid"));
			if (r == null || q.p("content").isBlank()) {
				q.text("-1");
				return;
			}
			Map<String, String> p = new LinkedHashMap<>();
			synchronized (Live.class) {
				p.put("roomid", r.get("id"));
				p.put("content", q.p("content"));
				p.put("time", now());
				posts.add(0, p);
			}
			q.text("1");
		});
		StandInServer.on("wes/liveroom/sendInteraction.do", q -> {
			Map<String, String> r = byId(q.p("roomid"));
			Map<String, String> u = Users.byId(q.p("userid"));
			if (r == null || u == null || q.p("content").isBlank()) {
				q.text("-1");
				return;
			}
			Map<String, String> t = new LinkedHashMap<>();
			synchronized (Live.class) {
				t.put("roomid", r.get("id"));
				t.put("userid", u.get("id"));
				t.put("content", q.p("content"));
				t.put("time", now());
				t.put("contentid", String.valueOf(talks.size() + 1));
				talks.add(0, t);
			}
			q.text("1");
		});
		StandInServer.on("wes/liveroom/sendPriletterFromUser.do", q -> {
			Map<String, String> r = byId(q.p("roomid"));
			Map<String, String> u = Users.byId(q.p("userid"));
			if (r == null || u == null || q.p("content").isBlank()) {
				q.text("-1");
				return;
			}
			Map<String, String> t = new LinkedHashMap<>();
			synchronized (Live.class) {
				int id = 0;
				for (Map<String, String> x : letters)
					id = Math.max(id, Integer.parseInt(x.get("contentid")));
				t.put("contentid", String.valueOf(id + 1));
				t.put("roomid", r.get("id"));
				t.put("userid", u.get("id"));
				t.put("usercontent", q.p("content"));
				t.put("usertime", now());
				t.put("mastercontent", "");
				t.put("mastertime", "");
				letters.add(0, t);
			}
			q.text("1");
		});
		StandInServer.on("wes/liveroom/sendPriletterFromAnchor.do", q -> {
			synchronized (Live.class) {
				for (Map<String, String> t : letters)
					if (t.get("roomid").equals(q.p("roomid").trim()) && t.get("contentid").equals(q.p("contentid").trim()) && !q.p("content").isBlank()) {
						t.put("mastercontent", q.p("content"));
						t.put("mastertime", now());
						q.text("1");
						return;
					}
			}
			q.text("-1");
		});
	}

	static Map<String, String> byId(String id) {
		for (Map<String, String> r : rooms)
			if (r.get("id").equals(id.trim()))
				return r;
		return null;
	}

	/** A room row with its anchor's name and picture. */
	static Map<String, String> room(Map<String, String> r) {
		Map<String, String> m = new LinkedHashMap<>(r);
		Map<String, String> u = Users.byId(r.get("anchorid"));
		m.put("anchoridname", u.get("truename"));
		m.put("anchoridimg", u.get("headurl"));
		m.put("createid", r.get("anchorid"));
		return m;
	}

	/** One <Liveinteractions> row written by user id. */
	static Map<String, String> said(String id, String content, String contentid, String time) {
		Map<String, String> u = Users.byId(id);
		Map<String, String> m = new LinkedHashMap<>();
		m.put("userid", id);
		m.put("name", u == null ? "" : u.get("truename"));
		m.put("headimg", u == null ? "" : u.get("headurl"));
		m.put("content", content);
		m.put("contentid", contentid);
		m.put("time", time);
		return m;
	}

	static long time(Map<String, String> m) {
		return Long.parseLong(m.containsKey("time") ? m.get("time") : m.get("usertime"));
	}

	/** The page of rows (newest first, column time) that q asks for, oldest first. */
	static List<Map<String, String>> oldestFirst(List<Map<String, String>> rows, StandInServer.Req q) {
		List<Map<String, String>> l = StandInServer.page(rows, "time", q, 10);
		Collections.reverse(l);
		return l;
	}

	/** The current time in ms, later than any time given before, so cursors never tie. */
	static synchronized String now() {
		last = Math.max(last + 1, System.currentTimeMillis());
		return String.valueOf(last);
	}

	static String[] append(String[] a, String f) {
		String[] b = Arrays.copyOf(a, a.length + 1);
		b[a.length] = f;
		return b;
	}
}
