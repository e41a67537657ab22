package com.mr.Aser.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.lushangsuo.activity.SplashActivity;

public class IpChooseUtil {

	private static final int PORT = 8080;

	/**
	 * The IPv4 addresses the host name resolves to, or null when it does not resolve (also when
	 * called on the UI thread, where Android refuses network access).
	 */
	public static List<String> getIP(String host) {
		try {
			List<String> ips = new ArrayList<String>();
			for (InetAddress address : InetAddress.getAllByName(host)) {
				if (address instanceof Inet4Address) {
					ips.add(address.getHostAddress());
				}
			}
			return ips.size() > 0 ? ips : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Picks the first server that answers the splash screen's probe and makes it the app's base
	 * url. The servers are SplashActivity.ipList, or the splash screen's host names resolved
	 * again when that list was dropped. Runs on a worker thread.
	 */
	public static void ipChoose(Context context) {
		List<String> ips = SplashActivity.ipList;
		if (ips == null || ips.size() == 0) {
			ips = getIP("itrade.example");
			if (ips == null) {
				ips = getIP("itrade2.example");
			}
		}
		if (ips == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientcode", "0");
		params.put("organId", SplashActivity.organId);
		for (String ip : ips) {
			try {
				InputStream is = NetTool.post("http://" + ip + ":" + PORT
						+ "/wes/onlineUpgrade/showAPPInfo.do?", params, "UTF-8", 3000);
				if (is != null) {
					is.close();
					Urls.setServer_ip(ip);
					Urls.setPort(PORT + "");
					((AserApp) context.getApplicationContext()).setUrl("http://" + ip + ":" + PORT + "/");
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
