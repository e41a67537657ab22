// Stand-in for the app's servers: exchange notices area (one tab per exchange).
/*
 * data/exchange.txt        id exchangename
 * data/exchangenotice.txt  id exchange_id title content publish_date
 * getExchangeNoticeByExchangeId.do: the notices of exchangeId newest first, count a page; a non-empty time gives
 * the notices older than it whatever direction says (the screen loads more with direction "").
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Exchange {

	static List<Map<String, String>> groups, notices;

	static void start() throws Exception {
		groups = StandInServer.table("exchange.txt");
		notices = StandInServer.times(StandInServer.table("exchangenotice.txt"), "publish_date");
		StandInServer.on("wes/exchange/getExchangeList.do", q -> q.xml(StandInServer.xml(groups, "exchangegroup", "id", "exchangename")));
		StandInServer.on("wes/exchange/getExchangeNoticeByExchangeId.do", q -> {
			int count = q.num("count", 10);
			String time = q.p("time").trim();
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> r : notices)
				if (l.size() < count && r.get("exchange_id").equals(q.p("exchangeId"))
						&& (time.isEmpty() || Long.parseLong(r.get("publish_date")) < Long.parseLong(time)))
					l.add(r);
			q.xml(StandInServer.xml(l, "exchangenoticelist", "id", "title", "content", "exchange_id", "publish_date"));
		});
	}
}
