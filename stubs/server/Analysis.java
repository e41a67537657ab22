// Stand-in for the app's servers: commentary and analysis area (our views, data scans, organisation views, research reports, gold commentary).
/*
 * data/commentanalysis.txt  id title pictureurl summary content createdate isvisible publishid publishers type istop section clickcount
 *                           (istop 1 = carousel item; type 8 gold, 1 FX, 2 energy, 3 industry, 4 agriculture)
 * data/datascan.txt         id title pictureurl summary content createdate publishid publishers type istop clickcount
 * data/organization.txt     id type title content pubDate
 * data/researchreport.txt   id title summary pictureurl fileurl createtime (files under files/dasein/research/image|file/)
 * data/commentorg.txt       the organ's daily gold commentary, columns as commentanalysis.txt
 * Times are data-file times (see StandInServer); replies carry 13-digit epoch ms, newest first.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analysis {

	static final String[] CA = { "id", "title", "pictureurl", "summary", "content", "createdate", "isvisible", "publishid", "publishers",
			"type", "istop", "section", "clickcount" };
	static List<Map<String, String>> tops = new ArrayList<>(), views = new ArrayList<>(), scans, orgs, reports, gold;

	static void start() throws Exception {
		for (Map<String, String> r : StandInServer.times(StandInServer.table("commentanalysis.txt"), "createdate"))
			(r.get("istop").equals("1") && tops.size() < 5 ? tops : views).add(r);
		scans = StandInServer.times(StandInServer.table("datascan.txt"), "createdate");
		orgs = StandInServer.times(StandInServer.table("organization.txt"), "pubDate");
		reports = StandInServer.times(StandInServer.table("researchreport.txt"), "createtime");
		gold = StandInServer.times(StandInServer.table("commentorg.txt"), "createdate");
		// the newest page leads with the carousel items
		StandInServer.on("wes/news/getCommentAnalysisList.do", q -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
			if (q.p("time").isEmpty())
				for (Map<String, String> r : tops)
					StandInServer.rec(sb, "topCommentAnalysises", r, CA);
			for (Map<String, String> r : StandInServer.page(views, "createdate", q, 10))
				StandInServer.rec(sb, "commentAnalysises", r, CA);
			q.xml(sb.append("</list>").toString());
		});
		StandInServer.on("wes/news/getDataScanList.do", q -> q.xml(StandInServer.xml(StandInServer.page(scans, "createdate", q, 10), "dataScanList",
				"id", "title", "pictureurl", "summary", "content", "createdate", "publishid", "publishers", "type", "istop", "clickcount")));
		StandInServer.on("wes/news/getOrganizationList.do", q -> q.xml(StandInServer.xml(StandInServer.page(orgs, "pubDate", q, 10),
				"organizationlInfo", "id", "type", "title", "content", "pubDate")));
		StandInServer.on("wes/news/getResearchReportList.do", q -> q.xml(StandInServer.xml(StandInServer.page(reports, "createtime", q, 10),
				"researchReport", "title", "summary", "pictureurl", "fileurl", "createtime")));
		StandInServer.on("wes/news/getCommentOrgList.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> r : gold)
				if (App.organ(q.p("organId")) && (q.p("type").isEmpty() || r.get("type").equals(q.p("type"))))
					l.add(r);
			q.xml(StandInServer.xml(StandInServer.page(l, "createdate", q, 10), "commentAnalysises", CA));
		});
		StandInServer.on("wes/news/getCommentOrgById.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> r : gold)
				if (App.organ(q.p("organId")) && r.get("id").equals(q.p("id")))
					l.add(r);
			q.xml(StandInServer.xml(l, "commentAnalysises", CA));
		});
	}
}
