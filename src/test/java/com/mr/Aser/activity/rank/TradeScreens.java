package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

/** The trade tab as a user reaches it: the trade login, and the options of its 更多 tab. */
public final class TradeScreens {
	private TradeScreens() {
	}

	/** Logs in to the trading system (index 0 real, 1 simulated) from the trade tab; returns the trade screen. */
	public static SimulateTraderSimpleActivity login(MainActivityGroup group, int index, String user) {
		group.findViewById(R.id.radio_button2).performClick();
		final Activity login = AppHost.current(group);
		((Spinner) login.findViewById(R.id.sp_trade)).setSelection(index);
		AppHost.runUntil(() -> ((AserApp) login.getApplication()).getAserIndex() == index, 5000);
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText("123456");
		((CheckBox) login.findViewById(R.id.cb_login_read)).setChecked(true);
		login.findViewById(R.id.btn_tlogin).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof SimulateTraderSimpleActivity, 30000));
		// its first answer from the trading server shows the account tab
		assertTrue(AppHost.runUntil(() -> !SimulateTraderSimpleActivity.isDetail, 30000));
		return (SimulateTraderSimpleActivity) AppHost.current(group);
	}

	/** Shows the 更多 tab and clicks its option at position; returns the screen it starts (null for a dialog). */
	public static Activity option(SimulateTraderSimpleActivity trade, int position) {
		trade.findViewById(R.id.radio_btn5).performClick();
		AppHost.runUntil(() -> trade.findViewById(R.id.gv_more) != null, 5000);
		GridView grid = (GridView) trade.findViewById(R.id.gv_more);
		grid.performItemClick(null, position, position);
		return AppHost.follow(trade, 2000);
	}

	/** Sets the date field fieldId of a to d in its date picker, as a user does. */
	public static void pick(Activity a, int fieldId, LocalDate d) {
		a.findViewById(fieldId).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
