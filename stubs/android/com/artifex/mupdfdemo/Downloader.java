// Stand-in for the MuPDF demo's Downloader: fetches a file over HTTP and reports progress to the caller's Handler.
package com.artifex.mupdfdemo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mr.Aser.bean.DownLoadFile;

public class Downloader {

	private static final int LOADP_FILE = 1;
	private static final int OPEN_FILE = 2;
	private static final int ERROR_NET = -1;

	/**
	 * Blocks the calling (worker) thread until url is saved into file. The handler gets
	 * LOADP_FILE after each chunk (only when the length is known, as the receiver divides by
	 * DownLoadFile.fileSize), OPEN_FILE at the end, or ERROR_NET with "error" in its data.
	 */
	public static void DownloadFile(Handler handler, String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			int length = conn.getContentLength();
			DownLoadFile.downLoadFileSize = 0;
			if (length > 0) {
				DownLoadFile.fileSize = length;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				DownLoadFile.downLoadFileSize += n;
				if (length > 0) {
					handler.sendEmptyMessage(LOADP_FILE);
				}
			}
			out.close();
			out = null;
			handler.sendEmptyMessage(OPEN_FILE);
		} catch (IOException e) {
			Message msg = handler.obtainMessage(ERROR_NET);
			Bundle data = new Bundle();
			data.putString("error", "文件下载失败: " + e.getMessage());
			msg.setData(data);
			handler.sendMessage(msg);
		} finally {
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException e) {
			}
			if (conn != null) conn.disconnect();
		}
	}
}
