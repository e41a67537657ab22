/*
 * Declares the calls a bound push service offers: subscribing to codes under a broadcast category,
 * and stopping the push.
 */
package com.mr.Aser.service;

/**
 * 行情推送服务（PService）的绑定接口
 */
public interface IPushBinder {
	/** 订阅行情代码，autoPushType 为推送广播的类别 */
	void sendCode(String[] code, int autoPushType);

	void StopPush();
}
