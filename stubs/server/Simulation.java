// Stand-in for the app's servers: simulated exchange area (the deals and positions of a simulated trading account).
/*
 * data/simdeal.txt  id userid productCode productName direction volume price gainLoss commission createtime dealType
 *                   offsetType operateType positionid entrustid type (createtime a data-file time)
 * simulationExchange/getHistoryDeal.do: the deals of userId as <mohistorylist> records (MoHistoryXmlPullParser), newest
 * first, paged by createtime with time and count.
 * simulationExchange/holdPositionDetail.do: the open positions of userId as <mopositionlist> records
 * (MopositionXmlPullParser), newest first: a position is the opening deal (offsetType 0) of its positionid (id,
 * productCode, productName, direction, initialPrice, initialVolume, createtime) less the volume of the deals that close
 * it (offsetType 1): positionVolume; positionVolumeTotal = the user's open volume in that product.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Simulation {

	static final String[] DEAL = { "id", "userid", "productCode", "productName", "direction", "volume", "price", "gainLoss", "commission",
			"createtime", "dealType", "offsetType", "operateType", "positionid", "entrustid", "type" };
	static final String[] POSITION = { "id", "userid", "productCode", "productName", "direction", "initialPrice", "initialVolume",
			"positionVolume", "positionVolumeTotal", "createtime" };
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
		StandInServer.on("wes/simulationExchange/holdPositionDetail.do", q -> q.xml(StandInServer.xml(positions(q.p("userId").trim()),
				"mopositionlist", POSITION)));
	}

	/** The open positions of user, newest first (deals are held newest first). */
	static List<Map<String, String>> positions(String user) {
		List<Map<String, String>> open = new ArrayList<>();
		Map<String, Integer> total = new HashMap<>();
		for (Map<String, String> d : deals) {
			if (!d.get("userid").equals(user) || !d.get("offsetType").equals("0"))
				continue;
			int volume = Integer.parseInt(d.get("volume"));
			for (Map<String, String> c : deals)
				if (c.get("userid").equals(user) && c.get("offsetType").equals("1") && c.get("positionid").equals(d.get("positionid")))
					volume -= Integer.parseInt(c.get("volume"));
			if (volume <= 0)
				continue;
			Map<String, String> p = StandInServer.pick(d, "userid", "productCode", "productName", "direction", "createtime");
			p.put("id", d.get("positionid"));
			p.put("initialPrice", d.get("price"));
			p.put("initialVolume", d.get("volume"));
			p.put("positionVolume", String.valueOf(volume));
			total.merge(d.get("productCode"), volume, Integer::sum);
			open.add(p);
		}
		for (Map<String, String> p : open)
			p.put("positionVolumeTotal", String.valueOf(total.get(p.get("productCode"))));
		return open;
	}
}
