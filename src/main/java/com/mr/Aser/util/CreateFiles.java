package com.mr.Aser.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.os.Environment;

/**
 * Cache files under external storage. createSDCardDir makes a directory the current one, and
 * print/printXml write "<name>.xml" into it; read takes the directory by name.
 */
public class CreateFiles {

	private static String nowDir;

	/** Creates the directory if needed and returns its path, without a trailing "/". */
	public static String createSDCardDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		nowDir = dir.getAbsolutePath();
		return nowDir;
	}

	/** Writes content as UTF-8 to "<name>.xml" in the current directory, replacing the file. */
	public static void print(String name, String content) throws IOException {
		OutputStream out = new FileOutputStream(new File(nowDir, name + ".xml"));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static void printXml(String name, String content) {
		try {
			print(name, content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The file's text, or null if it is missing or cannot be read. */
	public static String read(String dirName, String fileName) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), dirName), fileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
