// Stand-in for the app's servers: simulated exchange area (the deals of a simulated trading account).
/*
 * data/simdeal.txt  id userid productCode productName direction volume price gainLoss commission createtime dealType
 *                   offsetType operateType positionid entrustid type (createtime a data-file time)
 * simulationExchange/getHistoryDeal.do: the deals of userId as <mohistorylist> records (MoHistoryXmlPullParser), newest
 * first, paged by createtime with time and count.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Simulation {

	static final String[] DEAL = { "id", "userid", "productCode", "productName", "direction", "volume", "price", "gainLoss", "commission",
			"createtime", "dealType", "offsetType", "operateType", "positionid", "entrustid", "type" };
	static List<Map<String, String>> deals;

	static void start() throws Exception {
		deals = StandInServer.times(StandInServer.table("simdeal.txt"), "createtime");
		StandInServer.on("wes/simulationExchange/getHistoryDeal.do", q -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> d : deals)
				if (d.get("userid").equals(q.p("userId").trim()))
					l.add(d);
			q.xml(StandInServer.xml(StandInServer.page(l, "createtime", q, 50), "mohistorylist", DEAL));
		});
	}
}
