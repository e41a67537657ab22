/*
 * Activity that applies the theme stored in preferences when created and can rebuild itself so a
 * newly stored theme shows.
 */
package com.mr.Aser.base;

import android.os.Bundle;

import com.mr.Aser.service.MainService;
import com.mr.Aser.service.Task;
import com.mr.Aser.util.PreferenceHelper;

/**
 * 可切换主题（日间/夜间）的界面
 */
public class BaseThameActivity extends BaseActivity {
	/** 当前界面使用的主题 */
	protected int mTheme;
	/** 是否嵌在 MainActivityGroup 中 */
	protected boolean isInActivityGroup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 主题须在 super.onCreate 之前设置
		mTheme = PreferenceHelper.getTheme(this);
		setTheme(mTheme);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 重建界面以应用新主题
	 */
	protected void reload() {
		if (isInActivityGroup) {
			// 由 ActivityGroup 重新载入本界面
			MainService.newTask(new Task(2, null, this));
		} else {
			// recreate runs onCreate again, which rereads the stored theme before the views are
			// built.
			recreate();
		}
	}
}
