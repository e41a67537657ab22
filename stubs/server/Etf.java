// Stand-in for the app's servers: ETF holdings and CFTC positions area.
/*
 * data/cftc.txt  id date open_interest speculative_long speculative_short gold_close   (weekly reports)
 * data/etf.txt   id date volume_ounce volume_ton totalvalue more_less type            (type 1 SPDR gold, 2 iShares gold, 3 iShares silver)
 * date: data-file time; replies give report_date / pubtime as yyyy-MM-dd. Lists are ascending by date (charts draw left to right).
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Etf {

	static final String[] CFTC = { "id", "report_date", "open_interest", "speculative_long", "speculative_short", "gold_close" };
	static final String[] ETF = { "id", "pubtime", "volume_ounce", "volume_ton", "totalvalue", "more_less", "type" };
	static List<Map<String, String>> cftc, etf;

	static void start() throws Exception {
		cftc = ascending(StandInServer.table("cftc.txt"), "report_date");
		etf = ascending(StandInServer.table("etf.txt"), "pubtime");
		// the latest CFTC report first, then the latest holding of each fund type
		StandInServer.on("wes/etf/getLastOneETF.do", q -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
			if (!cftc.isEmpty())
				StandInServer.rec(sb, "cftc", cftc.get(cftc.size() - 1), CFTC);
			for (String type : new String[] { "1", "2", "3" }) {
				List<Map<String, String>> l = last(etf, type, 1);
				if (!l.isEmpty())
					StandInServer.rec(sb, "etf", l.get(0), ETF);
			}
			q.xml(sb.append("</list>").toString());
		});
		StandInServer.on("wes/etf/getCFTC.do", q -> q.xml(StandInServer.xml(last(cftc, null, q.num("count", 100)), "cftc", CFTC)));
		StandInServer.on("wes/etf/getETF.do", q -> q.xml(StandInServer.xml(last(etf, q.p("type"), q.num("count", 100)), "etf", ETF)));
	}

	static List<Map<String, String>> ascending(List<Map<String, String>> rows, String col) {
		StandInServer.times(rows, "date");
		for (Map<String, String> r : rows)
			r.put(col, StandInServer.format(Long.parseLong(r.get("date")), "yyyy-MM-dd"));
		rows.sort((a, b) -> Long.compare(Long.parseLong(a.get("date")), Long.parseLong(b.get("date"))));
		return rows;
	}

	/** The last count rows (of this type when type is not null), ascending. */
	static List<Map<String, String>> last(List<Map<String, String>> rows, String type, int count) {
		List<Map<String, String>> l = new ArrayList<>();
		for (int i = rows.size() - 1; i >= 0 && l.size() < count; i--)
			if (type == null || rows.get(i).get("type").equals(type))
				l.add(0, rows.get(i));
		return l;
	}
}
