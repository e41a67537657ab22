package com.mr.Aser.service;

/**
 * 由 MainService 回调的界面：任务完成后在主线程调用 refresh
 */
public interface IAserActivity {
	void refresh(Object... params);
}
