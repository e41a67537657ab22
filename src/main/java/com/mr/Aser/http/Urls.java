package com.mr.Aser.http;

/**
 * Server addresses. The relative paths are appended to AserApp.getUrl() ("http://ip:port/").
 */
public class Urls {

	/** Trading XML servlet; LoginActivity replaces it with the servlet that accepted the logon. */
	public static String TRADE_ADD = "http://203.0.113.101:16815/tradeweb/httpXmlServlet";
	/** Raw reply of the last trading logon, re-parsed for its session code. */
	public static String feedback;
	/** JSESSIONID cookie of the trading logon. */
	public static String jsession_id;

	public static final String GET_NEWS = "wes/news/getNewsList.do";
	// Required-reading news share the news pictures: one picture is shown through both prefixes.
	public static final String NEWS_IMG_URL = "dasein/news/image/";
	public static final String REQUIREDNEWS_URL = "dasein/news/image/";
	public static final String LIVE_IMG_URL = "dasein/liveroom/image/";
	/** Live player page; callers append "user<phone>@live.example&name=..&pid=..". */
	public static final String LIVEROOM_PLAYURL = "http://live.example/webinar/play?email=";

	private static String server_ip;
	private static String port;

	public static void setServer_ip(String ip) {
		server_ip = ip;
	}

	public static void setPort(String p) {
		port = p;
	}
}
