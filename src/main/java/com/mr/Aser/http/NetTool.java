/*
 * Sends form-encoded POST requests by two routes, HttpURLConnection and Apache HttpClient. Both
 * build the body from the same name-value map in the caller's encoding, use the same ten-second
 * limits, and hand back the reply body as a stream only for HTTP 200.
 */
package com.mr.Aser.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/**
 * Form POSTs to the web service. A reply other than HTTP 200 gives null, so callers can pick
 * another server and retry; connection failures throw IOException.
 */
public class NetTool {

	/**
	 * Milliseconds. The three-argument post uses it, and postFromHttpClient uses it for both the
	 * connect and socket timeouts.
	 */
	private static final int TIMEOUT = 10000;

	public static InputStream post(String url, Map<String, String> params,
			String encoding) throws IOException {
		return post(url, params, encoding, TIMEOUT);
	}

	/**
	 * timeout is in ms and applies to both connect and read. A null or empty map sends an empty
	 * body; a query string already in the url is left as it is.
	 */
	public static InputStream post(String url, Map<String, String> params,
			String encoding, int timeout) throws IOException {
		// Joins the entries as key=value pairs with '&', each side URL-encoded, in the map's
		// iteration order. For {"user":"a b","pwd":null} in UTF-8 this gives "user=a+b&pwd=" (or
		// the reverse order).
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), encoding));
				}
			}
		}
		byte[] data = sb.toString().getBytes(encoding);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=" + encoding);
		// The declared length must match data.length exactly, which is why the body is turned into
		// bytes before the connection is opened.
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
			out.close();
		} catch (IOException e) {
			// On a failed write, the stream and connection are released before the error is
			// rethrown to the caller.
			try {
				out.close();
			} catch (IOException ignored) {
			}
			conn.disconnect();
			throw e;
		}
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			// The caller owns this stream and must close it; the connection stays open until then.
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}

	public static InputStream postFromHttpClient(String url,
			Map<String, String> params, String encoding) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs, encoding));
		HttpResponse response = client.execute(post);
		if (response.getStatusLine().getStatusCode() == 200) {
			return response.getEntity().getContent();
		}
		try {
			if (response.getEntity() != null) {
				// Draining the entity frees the connection, and the finally block shuts the client
				// down even if draining throws. On 200 neither happens, because the returned
				// stream still reads from that client.
				response.getEntity().consumeContent();
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
