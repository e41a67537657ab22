package com.mr.Aser.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import android.content.Context;

import com.mr.Aser.http.HttpUtils;
import com.mr.Aser.http.Urls;

/** Requests to the trading servlet (XML bodies) and to the trading assistant (forms). */
public class HttpRequest {

	private static final int TIMEOUT = 15000;

	/**
	 * Posts an XML request and returns the reply text, or null if the reply is not HTTP 200.
	 * The body is encoded as GBK, matching the requests' own gb2312 declaration; the session
	 * cookie of the logon goes along once there is one.
	 */
	public static String sendPost(String url, String xml) throws IOException {
		HttpURLConnection conn = postXml(url, xml, Urls.jsession_id);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		return readReply(conn);
	}

	/** Like sendPost for the logon, keeping the reply's JSESSIONID cookie in Urls.jsession_id. */
	public static String sendPostGetJsessionId(String url, String xml) throws IOException {
		HttpURLConnection conn = postXml(url, xml, null);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String cookie : header.getValue()) {
				if (cookie.startsWith("JSESSIONID=")) {
					int end = cookie.indexOf(';');
					Urls.jsession_id = cookie.substring("JSESSIONID=".length(),
							end == -1 ? cookie.length() : end);
				}
			}
		}
		return readReply(conn);
	}

	private static HttpURLConnection postXml(String url, String xml, String sessionId)
			throws IOException {
		byte[] data = xml.getBytes("GBK");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=GBK");
		if (sessionId != null) {
			conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
		}
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return conn;
	}

	/** The body in the charset the reply names, UTF-8 if it names none. */
	private static String readReply(HttpURLConnection conn) throws IOException {
		String charset = "UTF-8";
		String type = conn.getContentType();
		if (type != null) {
			int i = type.toLowerCase().indexOf("charset=");
			if (i != -1) {
				charset = type.substring(i + "charset=".length()).split(";")[0].trim();
			}
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toString(charset);
	}

	/** Form POST (UTF-8); the reply text, or null on any failure. */
	public static String postToSendData(String url, List<NameValuePair> params) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
			HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/** 0 no network, 1 wifi, 2 mobile, 3 mobile while roaming. */
	public static int getNowNetworkState(Context context) {
		if (!HttpUtils.isNetworkConnected(context)) {
			return 0;
		}
		if (HttpUtils.isWifiDataEnable(context)) {
			return 1;
		}
		if (HttpUtils.isNetworkRoaming(context)) {
			return 3;
		}
		return 2;
	}
}
