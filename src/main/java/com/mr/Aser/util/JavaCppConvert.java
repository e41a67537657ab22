package com.mr.Aser.util;

import java.nio.charset.Charset;

/**
 * Numbers in the push server's frames are little-endian (low byte first), as the C++ peer
 * lays them out, in both directions: tolInt(12) = {12, 0, 0, 0}, tolShort(2309) = {0x05, 0x09}.
 */
public class JavaCppConvert {

	public static byte[] tolInt(int v) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (v >> (8 * i));
		}
		return b;
	}

	public static byte[] tolShort(short v) {
		byte[] b = new byte[2];
		b[0] = (byte) v;
		b[1] = (byte) (v >> 8);
		return b;
	}

	public static int vtolInt(byte[] b) {
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	public static short vtolShort(byte[] b) {
		return (short) ((b[0] & 0xff) | (b[1] & 0xff) << 8);
	}

	/** The first len bytes as text, ending early at a 0 byte as a C string does. */
	public static String toStr(byte[] b, int len, Charset cs) {
		int n = 0;
		while (n < len && b[n] != 0) {
			n++;
		}
		return new String(b, 0, n, cs);
	}
}
