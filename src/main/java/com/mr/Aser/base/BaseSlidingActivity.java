/*
 * Same sliding-menu wiring as the activity-group base, on top of BaseActivity: onCreate builds the
 * SlidingMenu, setBehindContentView fills and attaches it, and findViewById looks in its content
 * before the window.
 */
package com.mr.Aser.base;

import android.os.Bundle;
import android.view.View;

import com.mr.Aser.slidingmenu.SlidingMenu;

/**
 * 带侧滑菜单的界面。先 setContentView，再 setBehindContentView。
 */
public class BaseSlidingActivity extends BaseActivity {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/**
	 * 设置菜单布局，并把菜单装到界面上
	 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
		// Attaches once; later calls only replace the menu view.
		if (mSlidingMenu.getParent() == null) {
			mSlidingMenu.attachToActivity(this);
		}
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/**
	 * 先查内容视图，再查菜单
	 */
	@Override
	public <T extends View> T findViewById(int id) {
		// Guards against use before onCreate or before content exists.
		if (mSlidingMenu != null && mSlidingMenu.getContent() != null) {
			T v = mSlidingMenu.getContent().findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return super.findViewById(id);
	}
}
