package com.mr.mrdsp.mrdspm.protocol;

/**
 * 行情消息类型
 */
public class MessageType {
	/** 513 订阅请求，2309 心跳，2561 推送文本 */
	public static final String[] REQUESTTYPEMARKET = { "513", "2309", "2561" };
}
