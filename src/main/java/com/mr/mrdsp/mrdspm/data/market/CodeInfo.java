/*
 * Read-only holder of one code type and the array of codes sharing it; there are no setters.
 */
package com.mr.mrdsp.mrdspm.data.market;

/**
 * 订阅的行情代码及代码类型
 */
public class CodeInfo {
	private short m_cCodeType;
	private String[] m_cCode;

	public short getM_cCodeType() {
		return m_cCodeType;
	}

	public String[] getM_cCode() {
		return m_cCode;
	}
}
