// Stand-in for the app's servers: startup area (version check, app settings, contact, about-us content).
/*
 * data/app.txt     organ (the one organ id this server serves; R.string.organid must equal it), innerversion,
 *                  urlname (version record of showAPPInfo.do), version/orga_code/product_name/log_url (AppSet),
 *                  address/phone/website (contact)
 * data/dasein.txt  fullname name type order: the News tabs of the AppSet (order 1 = default tab)
 * data/appad.txt   id type name link order organName content: content items keyed by type (ABOUTUS ...)
 */
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class App {

	static final Map<String, String> app;
	static List<Map<String, String>> dasein, ads;

	static {
		try {
			app = StandInServer.props("app.txt");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** True when id names the organ this server serves. */
	static boolean organ(String id) {
		return app.get("organ").equals(id.trim());
	}

	static void start() throws Exception {
		dasein = StandInServer.table("dasein.txt");
		ads = StandInServer.table("appad.txt");
		ads.sort((a, b) -> Integer.parseInt(a.get("order")) - Integer.parseInt(b.get("order")));
		for (Map<String, String> a : ads)
			a.put("organId", app.get("organ"));
		StandInServer.on("wes/onlineUpgrade/showAPPInfo.do", q -> q.xml(StandInServer.xml(List.of(app), "versionCode", "innerversion", "urlname")));
		StandInServer.on("wes/onlineUpgrade/appSet.do", q -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
			if (organ(q.p("organid"))) {
				sb.append("<AppSet>");
				for (String f : new String[] { "version", "orga_code", "product_name", "log_url" })
					sb.append('<').append(f).append('>').append(StandInServer.esc(app.get(f))).append("</").append(f).append('>');
				for (Map<String, String> d : dasein)
					StandInServer.rec(sb, "dasein", d, "fullname", "name", "type", "order");
				sb.append("</AppSet>");
			}
			q.xml(sb.append("</list>").toString());
		});
		StandInServer.on("wes/onlineUpgrade/showcontactusbyoid.do", q -> q.json(organ(q.p("organId")) ? StandInServer.json(StandInServer.pick(app, "address", "phone", "website")) : ""));
		StandInServer.on("wes/onlineUpgrade/showAppImageAdInfo.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> a : ads)
				if (organ(q.p("organId")) && a.get("type").equals(q.p("type")) && l.size() < q.num("count", 10))
					l.add(a);
			q.xml(StandInServer.xml(l, "appAd", "id", "name", "link", "content", "order", "organId", "organName"));
		});
	}
}
