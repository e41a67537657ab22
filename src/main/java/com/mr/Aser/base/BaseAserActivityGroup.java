/*
 * ActivityGroup that embeds a child activity's window view into a container supplied by a
 * subclass, and wraps the screen in a SlidingMenu created in onCreate.
 */
package com.mr.Aser.base;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.mr.Aser.slidingmenu.SlidingMenu;

/**
 * 带侧滑菜单的 ActivityGroup：子界面显示在 getContainer() 中。先 setContentView，再 setBehindContentView。
 */
public class BaseAserActivityGroup extends ActivityGroup implements CompoundButton.OnCheckedChangeListener {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/**
	 * 显示子界面的容器
	 */
	protected ViewGroup getContainer() {
		// Subclasses must override this, since setContainerView calls removeAllViews on the result
		// and a null here throws.
		return null;
	}

	protected void initRadioBtns() {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * 在容器中显示 id 对应的子界面，每次都重新创建
	 */
	protected void setContainerView(String id, Class<?> activityClass) {
		ViewGroup container = getContainer();
		container.removeAllViews();
		Intent intent = new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The child's decor view, its whole window content, is what gets placed in the container.
		View view = getLocalActivityManager().startActivity(id, intent).getDecorView();
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置菜单布局，并把菜单装到界面上
	 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
		// Attaching only when the menu has no parent lets a later call swap the menu layout
		// without adding it twice.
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
		// mSlidingMenu is still null if this runs before onCreate, and getContent may be null
		// before content is set; a miss falls back to the window lookup.
		if (mSlidingMenu != null && mSlidingMenu.getContent() != null) {
			T v = mSlidingMenu.getContent().findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return super.findViewById(id);
	}
}
