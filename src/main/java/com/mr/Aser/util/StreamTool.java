/*
 * Drains a stream fully into memory, as bytes or UTF-8 text.
 */
package com.mr.Aser.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {

	/** Reads the stream to its end and closes it. */
	public static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Closed even when a read throws.
			in.close();
		}
		return out.toByteArray();
	}

	public static String getStr(InputStream in) throws Exception {
		// Malformed UTF-8 bytes become replacement characters.
		return new String(read(in), "UTF-8");
	}
}
