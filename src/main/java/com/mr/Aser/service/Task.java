/*
 * Holds, without setters, a task id, a parameter map that MainService's worker reads, and the
 * Context that receives the refresh callback.
 */
package com.mr.Aser.service;

import android.content.Context;

import java.util.Map;

/**
 * 交给 MainService 执行的任务
 */
public class Task {
	private int taskID;
	private Map<String, Object> taskParam;
	private Context context;

	public Task(int taskID, Map<String, Object> taskParam, Context context) {
		this.taskID = taskID;
		this.taskParam = taskParam;
		this.context = context;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, Object> getTaskParam() {
		return taskParam;
	}

	public Context getContext() {
		return context;
	}
}
