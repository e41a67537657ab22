// Stand-in for the app's servers: news area (required reading, typed news lists, videos, news comments).
/*
 * data/requirenews.txt  id title summary content pictureurl createdate
 * data/news.txt         id type title summary time: type NewsExpress, EconomyIndex or FinancialNews
 * data/video.txt        id title summary pictureurl videourl time (videourl a file path from the server root)
 * data/comments.txt     id modelType newsID userId content time
 * Lists are newest first and page with time/count/direction (StandInServer.page). A comment posted with
 * setNewsComment.do (plain-text reply 1, or -1 for an unknown user or empty text) lists at once in
 * getCommentContent.do for the same modelType and newsID, newest first, with the poster's truename and headurl.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class News {

	static List<Map<String, String>> require, news, videos, comments;
	static int lastComment;

	static void start() throws Exception {
		require = StandInServer.times(StandInServer.table("requirenews.txt"), "createdate");
		news = StandInServer.times(StandInServer.table("news.txt"), "time");
		videos = StandInServer.times(StandInServer.table("video.txt"), "time");
		comments = StandInServer.times(StandInServer.table("comments.txt"), "time");
		for (Map<String, String> c : comments)
			lastComment = Math.max(lastComment, Integer.parseInt(c.get("id")));
		StandInServer.on("wes/news/getRequireNewsList.do", q -> q.xml(StandInServer.xml(StandInServer.page(require, "createdate", q, 10),
				"requireNews", "id", "title", "summary", "content", "pictureurl", "createdate")));
		StandInServer.on("wes/news/getNewsList.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> r : news)
				if (r.get("type").equals(q.p("type")))
					l.add(r);
			q.xml(StandInServer.xml(StandInServer.page(l, "time", q, 10), "commonmessage", "id", "title", "time", "summary"));
		});
		StandInServer.on("wes/news/getManyVideoList1.do", q -> q.xml(StandInServer.xml(StandInServer.page(videos, "time", q, 10),
				"video", "id", "title", "summary", "pictureurl", "videourl", "time")));
		StandInServer.on("wes/news/getCommentContent.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (News.class) {
				for (Map<String, String> c : comments)
					if (c.get("modelType").equals(q.p("modelType")) && c.get("newsID").equals(q.p("newsID"))) {
						Map<String, String> u = Users.byId(c.get("userId"));
						Map<String, String> m = new LinkedHashMap<>(c);
						m.put("trueName", u == null ? "" : u.get("truename"));
						m.put("headurl", u == null ? "" : u.get("headurl"));
						l.add(m);
					}
			}
			q.xml(StandInServer.xml(l, "commentcontent", "id", "content", "headurl", "trueName", "userId"));
		});
		StandInServer.on("wes/news/setNewsComment.do", q -> {
			if (Users.byId(q.p("userID")) == null || q.p("newsID").isEmpty() || q.p("commentContent").isBlank()) {
				q.text("-1");
				return;
			}
			Map<String, String> c = new LinkedHashMap<>();
			synchronized (News.class) {
				c.put("id", String.valueOf(++lastComment));
				c.put("modelType", q.p("modelType"));
				c.put("newsID", q.p("newsID"));
				c.put("userId", q.p("userID").trim());
				c.put("content", q.p("commentContent"));
				c.put("time", String.valueOf(System.currentTimeMillis()));
				comments.add(0, c);
			}
			q.text("1");
		});
	}
}
