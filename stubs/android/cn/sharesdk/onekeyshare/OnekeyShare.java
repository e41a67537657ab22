// Stand-in for ShareSDK's OnekeyShare: collects the share parameters; no sharing service is available, so show() shares nothing.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void setNotification(int icon, String title) {
		params.put("notifyIcon", icon);
		params.put("notifyTitle", title);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setFilePath(String filePath) {
		params.put("filePath", filePath);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", true);
	}

	/**
	 * Unlike ShareSDK's OnekeyShare, which opens its share screen and sends to the chosen
	 * platform, this stub only logs the collected parameters as a warning.
	 */
	public void show(Context context) {
		Log.w("OnekeyShare", "sharing is not available, not shared: " + params);
	}
}
