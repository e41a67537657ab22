/*
 * One-method callback type; implementers decide in checkRefresh whether to refresh.
 */
package com.mr.Aser.view;

public interface ICheckIsNeededRefresh {
	/** 检测是否需要刷新 */
	public void checkRefresh();
}
