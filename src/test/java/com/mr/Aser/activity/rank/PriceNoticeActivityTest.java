/*
 * Follows a user from the quotation list to a product chart, logs in from the chart's bottom bar,
 * and opens the same bar again to reach the price alerts. shown flattens the visible rows into
 * name|top|low strings so a whole list can be compared in one assert. The row without tv_name is
 * the add row, shown as +. open uses performItemClick for list rows and performClick otherwise,
 * then returns the screen that was started; touch sends a raw down and up pair to a view.
 */
package com.mr.Aser.activity.rank;

import static com.mr.lushangsuo.activity.QuotationActivityTest.openQuotation;
import static com.mr.lushangsuo.activity.QuotationActivityTest.rows;
import static com.mr.lushangsuo.activity.QuotationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.QuotationActivity;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class PriceNoticeActivityTest {

	@Test
	public void loggedInTheChartLeadsToTheAlertsWhereOneIsAddedAndEdited() {
		MainActivityGroup group = AppHost.launch();
		QuotationActivity q = openQuotation(group);
		ChartActivity c = (ChartActivity) open(q, rows(q).getChildAt(0).findViewById(R.id.ll_info));
		// Before login this bottom view leads to the login screen; after it, the same view leads
		// to the alerts.
		Activity login = open(c, c.findViewById(R.id.bottom_tv_txt));
		((EditText) login.findViewById(R.id.edt_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.edt_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		final AserApp app = (AserApp) c.getApplication();
		assertTrue(AppHost.runUntil(() -> app.getUser_2() != null, 10000));

		// the current alerts of user 1, newest first, then the ones the price has reached
		PriceNoticeActivity p = (PriceNoticeActivity) open(c, c.findViewById(R.id.bottom_tv_txt));
		final ListView list = (ListView) p.findViewById(R.id.lv_pricenotice);
		// 3 current alerts plus the add row; an empty field between bars is a bound that is not
		// set.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 4, 10000));
		assertEquals("鲁银15千克||7000 鲁金1千克|580.00| 鲁银5千克|7800|7200 +", shown(list));
		p.findViewById(R.id.radio_btn1).performClick();
		// The reached tab shows 2 alerts plus its own add row.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 3, 10000));
		assertEquals("鲁钯1千克||240.00 鲁银5千克|7500| +", shown(list));
		// a reached alert opens its own form
		Activity reached = open(p, list.getChildAt(0));
		assertEquals("鲁钯1千克", text(reached, R.id.tv_product));
		reached.finish();
		p.findViewById(R.id.radio_btn0).performClick();
		// Back on the current tab, child 3 is the add row again.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 4, 10000));

		// add: a product must be picked and a sound price range given
		PriceNoticeEditActivity e = (PriceNoticeEditActivity) open(p, list.getChildAt(3));
		assertEquals("添加提醒", text(e, R.id.tv_title));
		e.findViewById(R.id.btn_save).performClick();
		// The form checks the product first, then whether a price was given, then the range, so
		// each missing piece is reported in that order.
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		Activity pick = open(e, e.findViewById(R.id.tv_product));
		ExpandableListView products = (ExpandableListView) pick.findViewById(R.id.expList);
		products.expandGroup(0);
		// The group must be expanded and laid out before its rows exist as children; the 300 ms
		// wait lets that layout run.
		AppHost.runUntil(() -> false, 300);
		// The product row gets a raw touch rather than a click; choosing it finishes the picker
		// and fills tv_product.
		touch(products.getChildAt(3));
		assertTrue(pick.isFinishing());
		assertEquals("鲁金1千克", text(e, R.id.tv_product));
		e.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入提醒价格", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.et_topprice)).setText("500");
		((EditText) e.findViewById(R.id.et_lowprice)).setText("520");
		e.findViewById(R.id.btn_save).performClick();
		// A top of 500 below a low of 520 is refused; raising the top to 600 makes the pair valid.
		assertEquals("上限价格须高于下限价格", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.et_topprice)).setText("600");
		e.findViewById(R.id.btn_save).performClick();
		// 5 children: the new alert, the 3 earlier ones and the add row, with the new alert listed
		// first.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 5, 10000));
		assertTrue(e.isFinishing());
		assertTrue(shown(list).startsWith("鲁金1千克|600|520 鲁银15千克"));

		// edit it: the form holds the alert, the list shows the new bound
		PriceNoticeEditActivity e2 = (PriceNoticeEditActivity) open(p, list.getChildAt(0));
		assertEquals("编辑提醒", text(e2, R.id.tv_title));
		assertEquals("鲁金1千克", text(e2, R.id.tv_product));
		assertEquals("600", text(e2, R.id.et_topprice));
		((EditText) e2.findViewById(R.id.et_topprice)).setText("610");
		e2.findViewById(R.id.btn_save).performClick();
		// The list reloads after the save, so the test waits on the text.
		assertTrue(AppHost.runUntil(() -> shown(list).startsWith("鲁金1千克|610|520 "), 10000));
	}

	private static Activity open(Activity from, View v) {
		// A list row must go through performItemClick so the list's item listener fires. The row's
		// index among the children serves as position and id, which equals the adapter position
		// only while the list is scrolled to the top.
		if (v.getParent() instanceof ListView) {
			ListView l = (ListView) v.getParent();
			int i = l.indexOfChild(v);
			l.performItemClick(v, i, i);
		} else {
			v.performClick();
		}
		return AppHost.follow(from, 10000);
	}

	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events share one timestamp and the point (1,1) inside the view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Each row as name|top|low, the add row as +. */
	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
			// A row without tv_name is the add row; any other row is assumed to have all three
			// text views.
			sb.append(i > 0 ? " " : "").append(name == null ? "+" : name.getText() + "|"
					+ ((TextView) list.getChildAt(i).findViewById(R.id.tv_upprice)).getText() + "|"
					+ ((TextView) list.getChildAt(i).findViewById(R.id.tv_downprice)).getText());
		}
		return sb.toString();
	}
}
