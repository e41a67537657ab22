package com.mr.Aser.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.Product;

public class AserUtil {

	/** Open time of the last bar reported by setMinToZero, per period in minutes. */
	private static Map<Integer, Long> barOpens = new HashMap<Integer, Long>();

	// ---------------- numbers ----------------

	private static String scale(double d, int n) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return String.valueOf(d);
		}
		return new BigDecimal(Double.toString(d)).setScale(n, RoundingMode.HALF_UP).toPlainString();
	}

	/** Rounds half-up to 2 decimals. */
	public static double myround(double d) {
		return Double.parseDouble(scale(d, 2));
	}

	/** Rounds half-up to 3 decimals (prices below 10). */
	public static double myround3(double d) {
		return Double.parseDouble(scale(d, 3));
	}

	/** A float price with 2 decimals; Float.toString keeps the price as it was written. */
	public static String dToString(float f) {
		return scale(Double.parseDouble(Float.toString(f)), 2);
	}

	public static String dToString2(double d) {
		return scale(d, 2);
	}

	/** 4 decimals, for prices below 10. */
	public static String dToStringd(double d) {
		return scale(d, 4);
	}

	public static String keepTwofloat(float f) {
		return dToString(f);
	}

	/** Shows an empty or zero price as "--"; any other text is shown as it is. */
	public static String changeData(String data) {
		if (data == null || data.trim().equals("")) {
			return "--";
		}
		try {
			if (Double.parseDouble(data.trim()) == 0) {
				return "--";
			}
		} catch (NumberFormatException e) {
			return data;
		}
		return data.trim();
	}

	/** Number of decimal digits: 1003 gives 4. */
	public static int sizeOfInt(int x) {
		return String.valueOf(Math.abs((long) x)).length();
	}

	// ---------------- Android ----------------

	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / density + 0.5f);
	}

	/** Sets the ListView as high as all its rows, so it shows them all inside a ScrollView. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setHeight(listView, 0);
	}

	/** The same, but rows are measured at the screen width so wrapped text gets its real height. */
	public static void setListViewHeightBasedOnChildren2(Context context, ListView listView) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		setHeight(listView, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
	}

	private static void setHeight(ListView listView, int widthSpec) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int total = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = total + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
	}

	/** versionCode of this app, compared with the server's inner version. */
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Bytes received by the device since boot. */
	public static long getTotalReceivedBytes() {
		return TrafficStats.getTotalRxBytes();
	}

	// ---------------- text ----------------

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean checkMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	public static String delHTMLTag(String html) {
		if (html == null) {
			return "";
		}
		String s = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		s = s.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		s = s.replaceAll("<[^>]+>", "");
		return s.trim();
	}

	// ---------------- dates ----------------
	// Times without the suffix 13 are epoch seconds, those with it epoch milliseconds. Text that
	// is not a number is returned as it is, null as "".

	private static String format(String time, long toMillis, String pattern) {
		if (time == null) {
			return "";
		}
		try {
			long t = Long.parseLong(time.trim()) * toMillis;
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	public static String getStrTime(String sec) {
		return format(sec, 1000, "HH:mm");
	}

	public static String getStrTime2(String sec) {
		return format(sec, 1000, "HH:mm:ss");
	}

	public static String getStrDateTime(String sec) {
		return format(sec, 1000, "yyyy-MM-dd HH:mm");
	}

	public static String getStrDateTime2(String sec) {
		return format(sec, 1000, "MM-dd HH:mm");
	}

	public static String getStrDateYear(String sec) {
		return format(sec, 1000, "yyyy-MM-dd");
	}

	public static String getStrDateNoYear(String sec) {
		return format(sec, 1000, "MM-dd");
	}

	/** Calendar title, e.g. "2014年05月13日 星期二". */
	public static String getStrDateAll(String ms) {
		return format(ms, 1, "yyyy年MM月dd日 EEEE");
	}

	public static String getStrDateT13(String ms) {
		return format(ms, 1, "MM-dd HH:mm");
	}

	public static String getStrDateTime13(String ms) {
		return format(ms, 1, "yyyy-MM-dd HH:mm");
	}

	public static String getStrDateYear13(String ms) {
		return format(ms, 1, "yyyy-MM-dd");
	}

	public static String getStrDateNoYear13(String ms) {
		return format(ms, 1, "MM-dd");
	}

	/**
	 * Open time (seconds) of the period-minute bar holding timeSec: timeSec with the part below a
	 * whole period set to zero, counted from the epoch. Returns 0 when that bar was already
	 * returned for this period, so the caller updates the last bar instead of adding one.
	 */
	public static synchronized long setMinToZero(long timeSec, int period) {
		long len = period * 60L;
		long open = timeSec / len * len;
		Long last = barOpens.get(period);
		if (last != null && last.longValue() == open) {
			return 0;
		}
		barOpens.put(period, open);
		return open;
	}

	// ---------------- trading codes ----------------
	// A catalogue Product has one code, which the trading system uses too, so a trading code and
	// its quotation code are the same text and the conversions only check the catalogue.

	/** Whether the catalogue has a product for this trading code. */
	public static boolean tradeCompareQuotation(String codeId, ArrayList<Product> products) {
		if (codeId != null && products != null) {
			for (Product p : products) {
				if (codeId.equals(p.getCode())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Trading code to the quotation code subscribed on the push socket. */
	public static String setSwitch(String tradeCode, ArrayList<Product> products) {
		return tradeCode;
	}

	/** Quotation code to the trading code. */
	public static String switchQtoJ(String quoteCode, ArrayList<Product> products) {
		return quoteCode;
	}

	public static String getNameByCode(List<Commodity> comms, String code) {
		if (comms != null) {
			for (Commodity c : comms) {
				if (c.getCodeId() != null && c.getCodeId().equals(code)) {
					return c.getCodeName();
				}
			}
		}
		return code;
	}

	/** Sorts in place by code id, descending when desc is true. */
	public static void sortColl(List<Commodity> comms, boolean desc) {
		if (comms == null) {
			return;
		}
		Collections.sort(comms, new Comparator<Commodity>() {
			@Override
			public int compare(Commodity c0, Commodity c1) {
				return String.valueOf(c0.getCodeId()).compareTo(String.valueOf(c1.getCodeId()));
			}
		});
		if (desc) {
			Collections.reverse(comms);
		}
	}
}
