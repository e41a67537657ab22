/*
 * Pairs one header with one body whose payload type is left raw; both fields stay null until their
 * setters are called.
 */
package com.mr.mrdsp.mrdspm.protocol;

import com.mr.mrdsp.mrdspm.json.KeyBean;

/**
 * 行情协议包：包头加包体
 */
public class MarketProtocol extends KeyBean {
	private DataHead dataHead;
	private DataBody dataBody;

	public DataHead getDataHead() {
		return dataHead;
	}

	public void setDataHead(DataHead dataHead) {
		this.dataHead = dataHead;
	}

	public DataBody getDataBody() {
		return dataBody;
	}

	public void setDataBody(DataBody dataBody) {
		this.dataBody = dataBody;
	}
}
