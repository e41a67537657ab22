// Stand-in for the app's servers: financial calendar area (a day's economic events, this week's events by day).
/*
 * data/calendar.txt  id time indexname indexcontent lastvalue prediction actual country importance
 *                    time: data-file time of the release; replies give publishdate yyyy-MM-dd and publishtime HH:mm.
 * getDayEconomicIndex.do: time = epoch ms of a moment in the wanted day, "" = today.
 * getTheWeekEconomicIndexWP.do: Monday to Sunday of this week, one dayeconomicindex each (label "yyyy-MM-dd 星期X").
 */
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EconomicCalendar {

	static final String[] F = { "id", "indexname", "publishdate", "publishtime", "indexcontent", "lastvalue", "prediction", "actual", "country", "importance" };
	static List<Map<String, String>> events;

	static void start() throws Exception {
		events = StandInServer.times(StandInServer.table("calendar.txt"), "time");
		events.sort((a, b) -> Long.compare(Long.parseLong(a.get("time")), Long.parseLong(b.get("time"))));
		for (Map<String, String> e : events) {
			long t = Long.parseLong(e.get("time"));
			e.put("publishdate", StandInServer.format(t, "yyyy-MM-dd"));
			e.put("publishtime", StandInServer.format(t, "HH:mm"));
		}
		StandInServer.on("wes/calendar/getDayEconomicIndex.do", q -> {
			LocalDate day = q.p("time").isBlank() ? LocalDate.now()
					: Instant.ofEpochMilli(Long.parseLong(q.p("time").trim())).atZone(ZoneId.systemDefault()).toLocalDate();
			q.xml(StandInServer.xml(on(day), "economicindex", F));
		});
		StandInServer.on("wes/calendar/getTheWeekEconomicIndexWP.do", q -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
			LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
			for (int i = 0; i < 7; i++) {
				LocalDate d = monday.plusDays(i);
				sb.append("<dayeconomicindex><publishtime>").append(d).append(' ').append("星期" + "一二三四五六日".charAt(i)).append("</publishtime>");
				for (Map<String, String> e : on(d))
					StandInServer.rec(sb, "economicindex", e, F);
				sb.append("</dayeconomicindex>");
			}
			q.xml(sb.append("</list>").toString());
		});
	}

	/** The day's events in time order. */
	static List<Map<String, String>> on(LocalDate day) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> e : events)
			if (e.get("publishdate").equals(day.toString()))
				l.add(e);
		return l;
	}
}
