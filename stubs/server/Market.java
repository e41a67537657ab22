// Stand-in for the app's servers: product catalogue, quotes, minute and K-line bars, quote push socket (7721).
/*
 * data/catalog.txt  typeCode typeName code name typeId unit commissionRate marginRatioList singleCommissionMinNum singleCommissionMaxNum
 * data/quotes.txt   code name types(comma list of showrealtimebytype ids) price(seed last) decimals spread(buy-sell)
 * data/market.txt   catalogVersion, open/close (minutes after midnight: a trading day runs from open to close
 *                   on the next day; close = open trades all day), history (days of minute bars),
 *                   preciousmetals4 (codes), tick (ms per step)
 * Buy and Sell are the user's prices, as the trading screens read them: Buy = Last + spread/2 (what a user pays),
 * Sell = Last - spread/2 (what a user gets), so a new holding starts at a loss of the spread.
 * Every code's price moves by a small seeded random walk, one step per tick while the market is open;
 * each step is stored into the code's minute bar and its trading-day bar. Minute history before the
 * start is the same walk run backwards from the seed price, older day bars a coarser one. Quotes, the
 * intraday chart, the K-lines and the push all read these stored bars. Quote times are epoch seconds;
 * bars of N minutes start at multiples of N minutes since the epoch (as AserUtil.setMinToZero), day
 * bars at the trading day's open, week and month bars at their first day.
 * getCodesLastMarket.do with no code gives [].
 *
 * Push socket 7721, frames '0','4','2','9' + int32 L + L payload bytes, ints little-endian:
 *   513 subscribe (client): int16 513, 2 filler, int32 organ, 8 filler, int16 n, 2 filler, n x (2 filler +
 *       the first 6 UTF-8 bytes of a code, 0-padded); replaces the subscription, n = 0 clears it.
 *   2309 heartbeat (client): int16 2309 + 2 bytes; answered at once with the same frame.
 *   2561 quotes (server, every tick while subscribed): int16 2561, 2 filler, int32 text length, UTF-8 text
 *       (a JSON array of quote objects, as getCodesLastMarket.do), 1 end byte; each frame at most 4096 bytes,
 *       so a long subscription goes out as several frames. Idle connections stay open.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Market {

	static Map<String, String> conf;
	static List<Map<String, String>> catalog;
	static final Map<String, Quote> quotes = new LinkedHashMap<>();
	static int open, len;
	static final List<Conn> conns = new CopyOnWriteArrayList<>();

	static class Quote {
		String code, name;
		List<String> types;
		int dec;
		double seed, spread, last;
		long time;
		Random rnd;
		long m0;
		double[] o, h, l, c;
		final TreeMap<Long, double[]> days = new TreeMap<>();

		String fmt(double v) {
			return String.format(Locale.ROOT, "%." + dec + "f", v);
		}

		double round(double v) {
			double f = Math.pow(10, dec);
			return Math.round(v * f) / f;
		}

		/** Stores price p at epoch second t into its minute bar and its trading-day bar. */
		void put(long t, double p) {
			int i = (int) (t / 60 - m0);
			if (i >= c.length) {
				int n = Math.max(c.length * 2, i + 1);
				o = grow(o, n);
				h = grow(h, n);
				l = grow(l, n);
				c = grow(c, n);
			}
			if (Double.isNaN(c[i])) {
				o[i] = h[i] = l[i] = p;
			}
			h[i] = Math.max(h[i], p);
			l[i] = Math.min(l[i], p);
			c[i] = p;
			long d = dayStart(t);
			double[] b = days.get(d);
			if (b == null)
				days.put(d, new double[] { p, p, p, p });
			else {
				b[1] = Math.max(b[1], p);
				b[2] = Math.min(b[2], p);
				b[3] = p;
			}
			last = p;
			time = t;
		}

		Map<String, String> json() {
			Map.Entry<Long, double[]> today = days.lastEntry(), before = days.lowerEntry(today.getKey());
			double[] d = today.getValue(), y = before == null ? d : before.getValue();
			Map<String, String> m = new LinkedHashMap<>();
			m.put("Code", code);
			m.put("QuoteTime", String.valueOf(time));
			m.put("Last", fmt(last));
			m.put("Open", fmt(d[0]));
			m.put("High", fmt(d[1]));
			m.put("Low", fmt(d[2]));
			m.put("LastClose", fmt(y[3]));
			m.put("Buy", fmt(last + spread / 2));
			m.put("Sell", fmt(last - spread / 2));
			m.put("LastSettle", fmt((y[1] + y[2] + y[3]) / 3));
			return m;
		}
	}

	static double[] grow(double[] a, int n) {
		double[] b = Arrays.copyOf(a, n);
		Arrays.fill(b, a.length, n, Double.NaN);
		return b;
	}

	/** Epoch second at which the trading day holding t began (the last open at or before t). */
	static long dayStart(long t) {
		LocalDateTime lt = LocalDateTime.ofInstant(Instant.ofEpochSecond(t), ZoneId.systemDefault());
		LocalDate d = lt.getHour() * 60 + lt.getMinute() < open ? lt.toLocalDate().minusDays(1) : lt.toLocalDate();
		return d.atTime(open / 60, open % 60).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	static boolean trading(long t) {
		return t - dayStart(t) < len * 60L;
	}

	static void start() throws Exception {
		conf = StandInServer.props("market.txt");
		catalog = StandInServer.table("catalog.txt");
		open = Integer.parseInt(conf.get("open"));
		len = (Integer.parseInt(conf.get("close")) - open + 1439) % 1440 + 1;
		long now = System.currentTimeMillis() / 1000;
		for (Map<String, String> r : StandInServer.table("quotes.txt")) {
			Quote q = new Quote();
			q.code = r.get("code");
			q.name = r.get("name");
			q.types = Arrays.asList(r.get("types").split(","));
			q.dec = Integer.parseInt(r.get("decimals"));
			q.seed = Double.parseDouble(r.get("price"));
			q.spread = Double.parseDouble(r.get("spread"));
			q.rnd = new Random(q.code.hashCode());
			backfill(q, now);
			quotes.put(q.code, q);
		}
		StandInServer.on("wes/product/getProductList.do", Market::productList);
		StandInServer.on("wes/market/getCodesLastMarket.do", q -> q.json(list(q.all("code"))));
		StandInServer.on("wes/market/getCodeTodayMinMarket.do", Market::minMarket);
		StandInServer.on("wes/market/getCodeKLine.do", Market::kLine);
		StandInServer.on("e-trader/hangqing/showrealtimebytype.do", q -> {
			List<String> codes = new ArrayList<>();
			for (Quote x : quotes.values())
				if (x.types.contains(q.p("type")))
					codes.add(x.code);
			q.json(list(codes));
		});
		StandInServer.on("e-trader/hangqing/showpreciousmetals4.do", q -> q.json(list(Arrays.asList(conf.get("preciousmetals4").split(",")))));
		StandInServer.on("e-trader/hangqing/showrealtime.do", q -> {
			Quote x = quotes.get(q.p("code"));
			if (x == null)
				q.send(404, "text/plain", "unknown code".getBytes());
			else
				synchronized (Market.class) {
					q.json(StandInServer.json(x.json()));
				}
		});
		ServerSocket ss = new ServerSocket(7721);
		new Thread(() -> {
			while (true) {
				try {
					Conn c = new Conn(ss.accept());
					conns.add(c);
					new Thread(c::read).start();
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}
			}
		}).start();
		long tick = Long.parseLong(conf.get("tick"));
		new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(tick);
				} catch (InterruptedException e) {
					return;
				}
				step();
				for (Conn c : conns)
					c.push();
			}
		}).start();
	}

	/** Minute history: the walk backwards from the seed price; day bars before it a coarser walk. */
	static void backfill(Quote q, long now) {
		q.m0 = dayStart(now - Long.parseLong(conf.get("history")) * 86400) / 60;
		int n = (int) (now / 60 - q.m0) + 1;
		q.o = grow(new double[0], n);
		q.h = grow(new double[0], n);
		q.l = grow(new double[0], n);
		q.c = grow(new double[0], n);
		double p = q.seed, s = q.seed * 0.0004;
		for (int i = n - 2; i >= 0; i--) {
			long t = (q.m0 + i) * 60;
			if (!trading(t))
				continue;
			double prev = q.round(p + s * q.rnd.nextGaussian() - (p - q.seed) * 0.002);
			q.o[i] = prev;
			q.c[i] = p;
			q.h[i] = q.round(Math.max(prev, p) + Math.abs(q.rnd.nextGaussian()) * s / 2);
			q.l[i] = q.round(Math.min(prev, p) - Math.abs(q.rnd.nextGaussian()) * s / 2);
			p = t == dayStart(t) ? q.round(prev + 4 * s * q.rnd.nextGaussian()) : prev;
		}
		for (int i = 0; i < n - 1; i++) {
			if (Double.isNaN(q.c[i]))
				continue;
			long d = dayStart((q.m0 + i) * 60);
			double[] b = q.days.get(d);
			if (b == null)
				q.days.put(d, new double[] { q.o[i], q.h[i], q.l[i], q.c[i] });
			else {
				b[1] = Math.max(b[1], q.h[i]);
				b[2] = Math.min(b[2], q.l[i]);
				b[3] = q.c[i];
			}
		}
		long d = q.m0 * 60;
		s = q.seed * 0.008;
		for (int k = 0; k < 3 * 365; k++) {
			d = dayStart(d - 3600);
			double prev = q.round(p + s * q.rnd.nextGaussian() - (p - q.seed) * 0.02);
			q.days.put(d, new double[] { prev, q.round(Math.max(prev, p) + Math.abs(q.rnd.nextGaussian()) * s / 2),
					q.round(Math.min(prev, p) - Math.abs(q.rnd.nextGaussian()) * s / 2), p });
			p = prev;
		}
		if (trading(now))
			q.put(now, q.seed);
		q.last = q.seed;
		q.time = now;
	}

	/** One walk step for every code while the market is open. */
	static synchronized void step() {
		long now = System.currentTimeMillis() / 1000;
		for (Quote q : quotes.values()) {
			if (trading(now))
				q.put(now, q.round(q.last + q.seed * 0.0001 * q.rnd.nextGaussian() - (q.last - q.seed) * 0.0005));
		}
	}

	/** JSON array of the current quotes of the known codes among codes, in their order. */
	static synchronized String list(List<String> codes) {
		List<Object> l = new ArrayList<>();
		for (String c : codes)
			if (quotes.containsKey(c))
				l.add(quotes.get(c).json());
		return StandInServer.json(l);
	}

	static void productList(StandInServer.Req q) throws IOException {
		String ver = conf.get("catalogVersion");
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
		if (ver.equals(q.p("version"))) {
			q.xml(sb.append("</list>").toString());
			return;
		}
		sb.append("<version>").append(ver).append("</version>");
		String type = null;
		for (Map<String, String> r : catalog) {
			if (!r.get("typeCode").equals(type)) {
				if (type != null)
					sb.append("</catalogInfo>");
				type = r.get("typeCode");
				sb.append("<catalogInfo><typeCode>").append(StandInServer.esc(type)).append("</typeCode><typeName>")
						.append(StandInServer.esc(r.get("typeName"))).append("</typeName>");
			}
			StandInServer.rec(sb, "product", r, "code", "name", "typeId", "unit", "commissionRate", "marginRatioList",
					"singleCommissionMinNum", "singleCommissionMaxNum");
		}
		if (type != null)
			sb.append("</catalogInfo>");
		q.xml(sb.append("</list>").toString());
	}

	/** Bars of `type` minutes over the last `days` trading days, after their summary and the trading period. */
	static void minMarket(StandInServer.Req q) throws IOException {
		Quote x = quotes.get(q.p("code"));
		int days = Math.max(1, q.num("days", 1)), per = Math.max(1, q.num("type", 1));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
		if (x == null) {
			q.xml(sb.append("</list>").toString());
			return;
		}
		List<double[]> bars;
		synchronized (Market.class) {
			Long from = x.days.lastKey();
			for (int i = 1; i < days && x.days.lowerKey(from) != null; i++)
				from = x.days.lowerKey(from);
			bars = minuteBars(x, Math.max(from, x.m0 * 60), per);
		}
		double max = -1e18, min = 1e18, maxt = 0, mint = 0;
		for (double[] b : bars) {
			if (b[2] > max) {
				max = b[2];
				maxt = b[0];
			}
			if (b[3] < min) {
				min = b[3];
				mint = b[0];
			}
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("code", x.code);
		m.put("max", x.fmt(max));
		m.put("maxtime", String.valueOf((long) maxt));
		m.put("min", x.fmt(min));
		m.put("mintime", String.valueOf((long) mint));
		m.put("totalTime", String.valueOf(len * days));
		StandInServer.rec(sb, "minProduct", m, "code", "max", "maxtime", "min", "mintime", "totalTime");
		m.put("openTime", String.valueOf(open));
		m.put("closeTime", conf.get("close"));
		StandInServer.rec(sb, "tradePeriods", m, "openTime", "closeTime");
		double sum = 0;
		for (int i = 0; i < bars.size(); i++) {
			m = bar(x, bars.get(i));
			sum += bars.get(i)[4];
			m.put("average", x.fmt(sum / (i + 1)));
			StandInServer.rec(sb, "minProductMarkets", m, "openTime", "open", "high", "low", "close", "average");
		}
		q.xml(sb.append("</list>").toString());
	}

	static Map<String, String> bar(Quote x, double[] b) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("openTime", String.valueOf((long) b[0]));
		m.put("open", x.fmt(b[1]));
		m.put("high", x.fmt(b[2]));
		m.put("low", x.fmt(b[3]));
		m.put("close", x.fmt(b[4]));
		return m;
	}

	/** {openTime s, open, high, low, close} per `per`-minute bucket (epoch-aligned) of minute bars from epoch second `from`. */
	static List<double[]> minuteBars(Quote x, long from, int per) {
		List<double[]> out = new ArrayList<>();
		double[] b = null;
		for (int i = (int) (from / 60 - x.m0); i < x.c.length; i++) {
			if (i < 0 || Double.isNaN(x.c[i]))
				continue;
			long t = (x.m0 + i) * 60, bt = t / (per * 60L) * per * 60L;
			if (b == null || b[0] != bt) {
				b = new double[] { bt, x.o[i], x.h[i], x.l[i], x.c[i] };
				out.add(b);
			}
			b[2] = Math.max(b[2], x.h[i]);
			b[3] = Math.min(b[3], x.l[i]);
			b[4] = x.c[i];
		}
		return out;
	}

	/** The last `count` K bars of `type` (minutes, day, week or month) with MA5/10/30 of the close. */
	static void kLine(StandInServer.Req q) throws IOException {
		Quote x = quotes.get(q.p("code"));
		String type = q.p("type");
		int count = q.num("count", 179);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
		if (x == null) {
			q.xml(sb.append("</list>").toString());
			return;
		}
		List<double[]> bars = new ArrayList<>();
		synchronized (Market.class) {
			if (type.equals("day") || type.equals("week") || type.equals("month")) {
				double[] b = null;
				Object key = null;
				for (Map.Entry<Long, double[]> e : x.days.entrySet()) {
					LocalDate d = Instant.ofEpochSecond(e.getKey()).atZone(ZoneId.systemDefault()).toLocalDate();
					Object k = type.equals("day") ? d : type.equals("week")
							? d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) : d.getYear() * 100 + d.getMonthValue();
					double[] v = e.getValue();
					if (b == null || !k.equals(key)) {
						b = new double[] { e.getKey(), v[0], v[1], v[2], v[3] };
						bars.add(b);
						key = k;
					}
					b[2] = Math.max(b[2], v[1]);
					b[3] = Math.min(b[3], v[2]);
					b[4] = v[3];
				}
			} else
				bars = minuteBars(x, x.m0 * 60, Math.max(1, Integer.parseInt(type)));
		}
		int end = bars.size();
		if (!q.p("time").isEmpty()) {
			long t = Long.parseLong(q.p("time").trim());
			while (end > 0 && bars.get(end - 1)[0] >= t)
				end--;
		}
		int from = Math.max(0, end - count);
		double max = -1e18, min = 1e18;
		for (int i = from; i < end; i++) {
			max = Math.max(max, bars.get(i)[2]);
			min = Math.min(min, bars.get(i)[3]);
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("code", x.code);
		m.put("max", x.fmt(max));
		m.put("min", x.fmt(min));
		StandInServer.rec(sb, "kProduct", m, "code", "max", "min");
		for (int i = from; i < end; i++) {
			m = bar(x, bars.get(i));
			m.put("ma5", x.fmt(ma(bars, i, 5)));
			m.put("ma10", x.fmt(ma(bars, i, 10)));
			m.put("ma30", x.fmt(ma(bars, i, 30)));
			StandInServer.rec(sb, "kProductMarket", m, "openTime", "open", "high", "low", "close", "ma5", "ma10", "ma30");
		}
		q.xml(sb.append("</list>").toString());
	}

	/** Mean close of the n bars ending at i (fewer at the start of the series). */
	static double ma(List<double[]> bars, int i, int n) {
		double s = 0;
		int k = 0;
		for (int j = i; j >= 0 && k < n; j--, k++)
			s += bars.get(j)[4];
		return s / k;
	}

	// ---- push socket: frames '0','4','2','9' + int32 length + payload, little-endian ----

	static class Conn {
		final Socket s;
		final OutputStream out;
		volatile List<Quote> subs = new ArrayList<>();

		Conn(Socket s) throws IOException {
			this.s = s;
			out = s.getOutputStream();
		}

		void read() {
			try (DataInputStream in = new DataInputStream(s.getInputStream())) {
				byte[] head = new byte[4];
				while (true) {
					in.readFully(head);
					while (!(head[0] == '0' && head[1] == '4' && head[2] == '2' && head[3] == '9')) {
						System.arraycopy(head, 1, head, 0, 3);
						head[3] = in.readByte();
					}
					byte[] b = new byte[4];
					in.readFully(b);
					int n = le(b, 0, 4);
					if (n < 2)
						continue;
					byte[] p = new byte[n];
					in.readFully(p);
					int type = le(p, 0, 2);
					if (type == 2309)
						send(frame(2309, new byte[] { '0', '^' }));
					else if (type == 513)
						subscribe(p);
				}
			} catch (IOException e) {
				conns.remove(this);
				System.out.println("push connection closed: " + e);
			}
		}

		/** type 513: 2 filler, int32 organ, 8 filler, int16 n, 2 filler, n x (2 filler + first 6 UTF-8 bytes of a code). */
		void subscribe(byte[] p) throws IOException {
			int n = p.length >= 20 ? le(p, 16, 2) : 0;
			List<Quote> l = new ArrayList<>();
			for (int i = 0; i < n && 20 + 8 * i + 8 <= p.length; i++) {
				byte[] code = Arrays.copyOfRange(p, 20 + 8 * i + 2, 20 + 8 * i + 8);
				for (Quote q : quotes.values()) {
					byte[] k = Arrays.copyOf(q.code.getBytes(StandardCharsets.UTF_8), 6);
					if (Arrays.equals(k, code) && !l.contains(q))
						l.add(q);
				}
			}
			subs = l;
			System.out.println("push subscribe " + l.size() + " codes");
			push();
		}

		/** The subscribed codes' quotes as JSON arrays, each 2561 frame at most 4096 bytes. */
		void push() {
			List<Quote> l = subs;
			if (l.isEmpty())
				return;
			List<String> items = new ArrayList<>();
			synchronized (Market.class) {
				for (Quote q : l)
					items.add(StandInServer.json(q.json()));
			}
			try {
				StringBuilder sb = new StringBuilder();
				for (String it : items) {
					if (sb.length() > 0 && (sb.toString() + "," + it + "]").getBytes(StandardCharsets.UTF_8).length > 4079) {
						send(text(sb.append("]").toString()));
						sb.setLength(0);
					}
					sb.append(sb.length() == 0 ? "[" : ",").append(it);
				}
				send(text(sb.append("]").toString()));
			} catch (IOException e) {
				conns.remove(this);
				try {
					s.close();
				} catch (IOException ignored) {
				}
			}
		}

		synchronized void send(byte[] f) throws IOException {
			out.write(f);
			out.flush();
		}
	}

	/** 2561 payload: int16 type, 2 filler, int32 text length, UTF-8 text, 1 end byte. */
	static byte[] text(String s) {
		byte[] t = s.getBytes(StandardCharsets.UTF_8);
		byte[] p = new byte[2 + 4 + t.length + 1];
		p[0] = '0';
		p[1] = '0';
		System.arraycopy(le(t.length, 4), 0, p, 2, 4);
		System.arraycopy(t, 0, p, 6, t.length);
		p[p.length - 1] = '^';
		return frame(2561, p);
	}

	static byte[] frame(int type, byte[] rest) {
		byte[] f = new byte[8 + 2 + rest.length];
		f[0] = '0';
		f[1] = '4';
		f[2] = '2';
		f[3] = '9';
		System.arraycopy(le(2 + rest.length, 4), 0, f, 4, 4);
		System.arraycopy(le(type, 2), 0, f, 8, 2);
		System.arraycopy(rest, 0, f, 10, rest.length);
		return f;
	}

	static byte[] le(int v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (v >> (8 * i));
		return b;
	}

	static int le(byte[] b, int off, int n) {
		int v = 0;
		for (int i = n - 1; i >= 0; i--)
			v = v << 8 | (b[off + i] & 0xff);
		return v;
	}
}
