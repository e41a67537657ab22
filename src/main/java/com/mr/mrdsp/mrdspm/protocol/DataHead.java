/*
 * Immutable packet header record: the constructor sets all six fields once, and only getters
 * follow.
 */
package com.mr.mrdsp.mrdspm.protocol;

/**
 * 包头：encode、encrypt、extend1、extend2 四个标志字节（'0' '4' '2' '9'）、其后数据长度，以及消息类型
 */
public class DataHead {
	private byte encode;
	private byte encrypt;
	private byte extend1;
	private byte extend2;
	/**
	 * Stored as the caller gives it; nothing here checks it against an actual body size.
	 */
	private int length;
	/**
	 * The message type is kept as a decimal string, like the codes in MessageType.
	 */
	private String m_nType;

	public DataHead(byte encode, byte encrypt, byte extend1, byte extend2, int length, String m_nType) {
		this.encode = encode;
		this.encrypt = encrypt;
		this.extend1 = extend1;
		this.extend2 = extend2;
		this.length = length;
		this.m_nType = m_nType;
	}

	public byte getEncode() {
		return encode;
	}

	public byte getEncrypt() {
		return encrypt;
	}

	public byte getExtend1() {
		return extend1;
	}

	public byte getExtend2() {
		return extend2;
	}

	public int getLength() {
		return length;
	}

	public String getM_nType() {
		return m_nType;
	}
}
