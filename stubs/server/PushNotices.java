// Stand-in for the app's servers: push content and member notices area (message centre).
/*
 * data/pushcontent.txt   id title summary content createdate type target
 *                        target: "" = every user of the organ, else the one user id or telephone it is for.
 * data/membernotice.txt  id title summary content createdate type
 * showlastpushinfo.do: organId asks for the organ-wide items; uid/telephone for the items of that user.
 * getMemberNoticeListByOrg.do: the newest page (time "") is a JSON array (ParseJsonData.getMemberNoticeList);
 * an older page (time = cursor) is XML <pushcontent> records, because the load-more caller parses XML.
 * getpushinfobyid.do gives createdate in epoch seconds (the screen formats seconds); all else 13-digit ms.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushNotices {

	static final String[] PUSH = { "id", "title", "summary", "content", "createdate", "organ_id", "type" };
	static List<Map<String, String>> pushes, notices;

	static void start() throws Exception {
		pushes = StandInServer.times(StandInServer.table("pushcontent.txt"), "createdate");
		notices = StandInServer.times(StandInServer.table("membernotice.txt"), "createdate");
		for (Map<String, String> r : pushes)
			r.put("organ_id", App.app.get("organ"));
		for (Map<String, String> r : notices)
			r.put("organ_id", App.app.get("organ"));
		StandInServer.on("wes/pushcontent/showlastpushinfo.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> r : pushes) {
				String to = r.get("target");
				if ((q.p("organId").isEmpty() || App.organ(q.p("organId")))
						&& (to.isEmpty() || to.equals(q.p("uid")) || to.equals(q.p("telephone"))))
					l.add(r);
			}
			q.xml(StandInServer.xml(StandInServer.page(l, "createdate", q, 10), "pushcontent", PUSH));
		});
		StandInServer.on("wes/pushcontent/getpushinfobyid.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> r : pushes)
				if (r.get("id").equals(q.p("id"))) {
					Map<String, String> m = new LinkedHashMap<>(r);
					m.put("createdate", m.get("createdate").substring(0, 10));
					l.add(m);
				}
			q.xml(StandInServer.xml(l, "pushcontent", "title", "content", "createdate"));
		});
		StandInServer.on("wes/news/getMemberNoticeListByOrg.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> r : notices)
				if (App.organ(q.p("organ_id")) && (q.p("type").isEmpty() || r.get("type").equals(q.p("type"))))
					l.add(r);
			l = StandInServer.page(l, "createdate", q, 10);
			if (!q.p("time").isEmpty())
				q.xml(StandInServer.xml(l, "pushcontent", PUSH));
			else {
				List<Object> out = new ArrayList<>();
				for (Map<String, String> r : l)
					out.add(StandInServer.pick(r, "id", "title", "summary", "createdate", "type", "organ_id"));
				q.json(StandInServer.json(out));
			}
		});
		StandInServer.on("wes/news/getMemberNoticeDetailById.do", q -> {
			for (Map<String, String> r : notices)
				if (App.organ(q.p("organ_id")) && r.get("id").equals(q.p("id"))) {
					q.json(StandInServer.json(StandInServer.pick(r, "id", "title", "summary", "content", "createdate", "type", "organ_id")));
					return;
				}
			q.json("");
		});
	}
}
