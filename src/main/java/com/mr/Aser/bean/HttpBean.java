/*
 * Holds one server address, an ip and a port, plus a flag.
 */
package com.mr.Aser.bean;

public class HttpBean {

	private String ip;
	private int port;
	/**
	 * The only field that can change after construction, through setUsed.
	 */
	private boolean used;

	public HttpBean(String ip, int port, boolean used) {
		this.ip = ip;
		this.port = port;
		this.used = used;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
