/*
 * Runs queued Tasks one by one on a worker thread started in onCreate and delivers each result on
 * the main thread. newTask puts a task on a static queue; the worker takes it and fills a result
 * (only ids 4 and 5 compute one, caching a downloaded icon), then posts task and result to a
 * main-looper Handler that calls refresh on the task's Activity. A static list of activities is
 * kept for finishAll.
 */
package com.mr.Aser.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.util.GetPicFromURL;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 后台任务服务：在工作线程中依次执行 Task，完成后在主线程回调发起任务的界面的 refresh(结果, 任务号)
 */
public class MainService extends Service implements Runnable {
	public static boolean isRun = false;
	/** 用户头像缓存，键为头像地址 */
	public static Map<String, BitmapDrawable> allicon = Collections.synchronizedMap(new HashMap<String, BitmapDrawable>());

	private static List<Activity> allActivity = new ArrayList<Activity>();
	/**
	 * Static, so newTask can queue work before the service is created; tasks wait there until the
	 * worker takes them.
	 */
	private static BlockingQueue<Task> allTask = new LinkedBlockingQueue<Task>();

	private Thread worker;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Object[] obj = (Object[]) msg.obj;
			Task task = (Task) obj[0];
			// A task made with a Context that is not an Activity, such as the application, gets no
			// callback, and its result is dropped.
			if (!(task.getContext() instanceof Activity)) {
				return;
			}
			Activity target = (Activity) task.getContext();
			switch (msg.what) {
			case 1:// 侧滑菜单
			case 2:// 切换主题
				// 由承载该界面的 ActivityGroup 处理
				if (target.getParent() != null) {
					target = target.getParent();
				}
				break;
			default:
				break;
			}
			if (target instanceof IAserActivity && !target.isFinishing()) {
				((IAserActivity) target).refresh(obj[1], Integer.valueOf(msg.what));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		isRun = true;
		worker = new Thread(this);
		worker.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		isRun = false;
		// interrupt wakes the worker blocked in take, whose InterruptedException ends the loop;
		// clearing isRun also stops it after a task that is running.
		worker.interrupt();
		super.onDestroy();
	}

	@Override
	public void run() {
		while (isRun) {
			try {
				doTask(allTask.take());
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	private void doTask(Task task) {
		Object result = null;
		switch (task.getTaskID()) {
		case 4:// 下载用户头像
		case 5:
			String img = (String) task.getTaskParam().get("img");
			BitmapDrawable icon = null;
			try {
				String url = ((AserApp) getApplication()).getUrl() + "wes/include/member/image/" + img;
				icon = GetPicFromURL.getBitMap(new URL(url));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// 下载失败不回调，否则界面会再次提交任务
			if (icon == null) {
				return;
			}
			allicon.put(img, icon);
			result = icon;
			break;
		default:
			break;
		}
		// The message's what carries the task id, which refresh receives as its second argument;
		// ids other than 4 and 5 arrive with a null result.
		handler.obtainMessage(task.getTaskID(), new Object[] { task, result }).sendToTarget();
	}

	public static void newTask(Task task) {
		allTask.add(task);
	}

	public static void addActivity(Activity activity) {
		Iterator<Activity> it = allActivity.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a == activity || a.isDestroyed()) {
				it.remove();
			}
		}
		allActivity.add(activity);
	}

	/**
	 * 关闭所有已登记的界面
	 */
	public static void finishAll() {
		for (Activity a : allActivity) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		allActivity.clear();
	}
}
