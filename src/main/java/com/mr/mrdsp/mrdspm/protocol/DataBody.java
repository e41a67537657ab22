/*
 * Generic holder of one payload of type T, stored and returned unchanged.
 */
package com.mr.mrdsp.mrdspm.protocol;

/**
 * 包体
 */
public class DataBody<T> {
	private T dataBody;

	public T getDataBody() {
		return dataBody;
	}

	public void setDataBody(T dataBody) {
		this.dataBody = dataBody;
	}
}
