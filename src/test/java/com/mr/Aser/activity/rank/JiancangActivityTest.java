/*
 * Checks the order screen, reached through the trader's 新摘牌 button or the quotation menu's
 * broadcast, against the trade server. Market orders must fill near the shown buy or sell price
 * and add a holding. The form's quantity, direction, dot-diff and limit-price rules must give
 * their toasts, and a valid limit order must wait on the server with margin frozen. open, price,
 * confirm and holdings are the shared steps; holdings asks the server directly so the results do
 * not rest on the screen. Each test logs in afresh, and @After stops the heartbeat.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class JiancangActivityTest {

	@After
	public void stopHeartbeat() {
		TradeSteps.stopHeartbeat();
	}

	@Test
	public void marketOrdersBuyAtTheBuyPriceAndSellAtTheSellPrice() {
		MainActivityGroup group = AppHost.launch();
		SimulateTraderSimpleActivity trader = TradeSteps.login(group, "888000002");
		// bs is the direction code, 1 for buy and 2 for sell, matching the TY values holdings
		// filters on. Each pass opens a new order screen because a successful order finishes the
		// old one.
		for (int bs = 1; bs <= 2; bs++) {
			Activity jc = open(trader, "鲁金1千克");
			float buy = price(jc, R.id.tv_buyprice), sell = price(jc, R.id.tv_sellprice);
			assertTrue(buy + " > " + sell, buy > sell);
			// Counting before and after in the same direction isolates the one new holding, since
			// the account may already hold some.
			int before = holdings(bs).size();
			((CheckBox) jc.findViewById(bs == 1 ? R.id.cb_buy : R.id.cb_sell)).setChecked(true);
			((EditText) jc.findViewById(R.id.et_shoushu)).setText("2");
			confirm(jc);
			assertTrue(AppHost.runUntil(() -> "操作成功~".equals(ShadowToast.getTextOfLatestToast()) && jc.isFinishing(), 20000));
			List<String> prices = holdings(bs);
			assertEquals(before + 1, prices.size());
			float filled = Float.parseFloat(prices.get(prices.size() - 1));
			// The last holding is the newest, since holdings lists them oldest first. A fill
			// within 1 of the read price allows the quote to move between reading and filling.
			assertTrue(filled + " near " + (bs == 1 ? buy : sell), Math.abs(filled - (bs == 1 ? buy : sell)) <= 1);
			// After a success the trader returns to the holdings tab, which must happen before the
			// next open taps its button.
			assertTrue(AppHost.runUntil(() -> trader.getLocalActivityManager().getCurrentActivity() instanceof ChiCangQueryActivity, 10000));
			// Clearing the toast keeps the next pass's wait from passing on this pass's message.
			ShadowToast.reset();
		}
	}

	@Test
	public void quantityDirectionAndLimitPriceRulesAndALimitOrderWaits() {
		MainActivityGroup group = AppHost.launch();
		TradeSteps.login(group, "888000002");
		Activity jc = open((SimulateTraderSimpleActivity) AppHost.current(group), "鲁金1千克");
		List<String> pushed = new ArrayList<String>();
		// The receiver takes action com.mr.Aser with category 6 and keeps only texts naming LSAU1,
		// the code of the picked commodity.
		IntentFilter filter = new IntentFilter("com.mr.Aser");
		filter.addCategory("6");
		jc.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (String.valueOf(intent.getStringExtra("text")).contains("LSAU1")) {
					pushed.add(intent.getStringExtra("text"));
				}
			}
		}, filter);
		EditText qty = (EditText) jc.findViewById(R.id.et_shoushu);
		qty.setText("21");
		// Direction is checked before quantity, so 21 lots first gets the no-direction toast. Once
		// sell is checked, the same 21 fails the 1 to 20 range.
		jc.findViewById(R.id.bt_ok).performClick();
		assertEquals("您当前未选方向,摘牌失败", ShadowToast.getTextOfLatestToast());
		((CheckBox) jc.findViewById(R.id.cb_sell)).setChecked(true);
		jc.findViewById(R.id.bt_ok).performClick();
		assertEquals("请输入正确的交易数量：最小1单、最大20单，且必须为整数!", ShadowToast.getTextOfLatestToast());
		qty.setText("3");
		// a dot diff outside the commodity's range is refused and cleared, the default 50 lying outside too
		EditText diff = (EditText) jc.findViewById(R.id.et_doff);
		// The dot diff is checked as the text is set: 10 exceeds the 5.00 maximum, so the field is
		// cleared.
		diff.setText("10");
		assertEquals("点差范围最小0.00,最大5.00", ShadowToast.getTextOfLatestToast());
		assertEquals("", diff.getText().toString());

		jc.findViewById(R.id.rl_jiaoyileixing).performClick();
		assertEquals("指价摘牌单", ((TextView) jc.findViewById(R.id.tv_jiaoyileixing)).getText().toString());
		// the limit rule reads the prices the quote push (category 6) brought
		assertTrue(AppHost.runUntil(() -> pushed.size() > 0, 20000));
		float buy = price(jc, R.id.tv_buy), sell = price(jc, R.id.tv_sell);
		EditText limit = (EditText) jc.findViewById(R.id.et_jiancangjia);
		// The midpoint of buy and sell lies inside the band a limit price may not take, so the
		// click must be refused before any confirm dialog.
		limit.setText(String.valueOf((buy + sell) / 2));
		// reset clears earlier dialogs, so the assertNull below tests only this click.
		ShadowAlertDialog.reset();
		jc.findViewById(R.id.bt_ok).performClick();
		assertEquals("指价摘牌价不能在买价和卖价之间", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		int waiting = TradeSteps.all(TradeSteps.ask("my_order_query", ""), "STA").size();
		int held = holdings(2).size();
		// Example: a buy price of 550 gives 570, which is above the buy price and outside the
		// band. The order is accepted but waits rather than filling.
		String price = String.valueOf(Math.round(buy + 20));
		limit.setText(price);
		confirm(jc);
		assertTrue(AppHost.runUntil(() -> "操作成功~".equals(ShadowToast.getTextOfLatestToast()), 20000));
		String orders = TradeSteps.ask("my_order_query", "");
		assertEquals(waiting + 1, TradeSteps.all(orders, "STA").size());
		// Index 0 of each field is read as the new order, so the server's reply must list it
		// first.
		assertEquals("1", TradeSteps.all(orders, "STA").get(0));
		assertEquals("2", TradeSteps.all(orders, "OT").get(0));
		assertEquals(Float.parseFloat(price), Float.parseFloat(TradeSteps.all(orders, "PRI").get(0)), 0.001);
		// margin frozen at the limit price: price x 3 lots x 1 unit x 0.08
		assertEquals(Float.parseFloat(price) * 3 * 0.08, Double.parseDouble(TradeSteps.all(orders, "FMAR").get(0)), 0.01);
		// A waiting order adds no sell holding.
		assertEquals(held, holdings(2).size());
	}

	@Test
	public void theQuotationMenuOpensTheOrderScreenOnItsCommodity() {
		MainActivityGroup group = AppHost.launch();
		TradeSteps.login(group, "888000001");
		// what the Quotation and Chart menus' 摘牌 item sends
		group.sendBroadcast(new Intent("com.qiluce.trader").putExtra("tag", "JianCang").putExtra("tCode", "LSAU1"));
		Activity jc = AppHost.follow(group, 30000);
		assertTrue(jc instanceof JiancangActivity);
		// A quote below 1000 shows the screen is quoting the LSAU1 commodity, not the first one
		// near 7500.
		assertEquals("鲁金1千克", ((Spinner) jc.findViewById(R.id.sp_code)).getSelectedItem());
		assertTrue(AppHost.runUntil(() -> price(jc, R.id.tv_buyprice) > 0 && price(jc, R.id.tv_buyprice) < 1000, 20000));
	}

	/** Taps 新摘牌 and picks the commodity name once the first quote shows. */
	private static Activity open(SimulateTraderSimpleActivity trader, String name) {
		trader.findViewById(R.id.title_txt_right).performClick();
		Activity jc = AppHost.follow(trader, 10000);
		// the first commodity (鲁银15千克, near 7500) shows its quote before another is picked
		assertTrue(AppHost.runUntil(() -> price(jc, R.id.tv_buyprice) > 1000, 20000));
		Spinner spinner = (Spinner) jc.findViewById(R.id.sp_code);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		// 鲁金1千克 trades near 550
		assertTrue(AppHost.runUntil(() -> price(jc, R.id.tv_buyprice) > 0 && price(jc, R.id.tv_buyprice) < 1000, 20000));
		return jc;
	}

	private static float price(Activity jc, int id) {
		String text = ((TextView) jc.findViewById(id)).getText().toString();
		// An empty field or "--" reads as 0, which the waits treat as no quote yet.
		return text.isEmpty() || text.equals("--") ? 0 : Float.parseFloat(text);
	}

	private static void confirm(Activity jc) {
		jc.findViewById(R.id.bt_ok).performClick();
		// bt_ok only brings up this dialog; the order is sent when its positive button is clicked.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The hold prices of the server's LSAU1 holdings in direction bs, oldest first. */
	private static List<String> holdings(int bs) {
		// The server is asked for LSAU1 holdings only. TY gives each holding's direction and HP
		// its price, at matching indexes.
		String reply = TradeSteps.ask("holding_query", "<COMMODITY_ID>LSAU1</COMMODITY_ID>");
		List<String> types = TradeSteps.all(reply, "TY"), prices = TradeSteps.all(reply, "HP");
		// Removing from the end keeps the indexes of the entries still to be checked valid.
		for (int i = types.size() - 1; i >= 0; i--) {
			if (!types.get(i).equals(String.valueOf(bs))) {
				prices.remove(i);
			}
		}
		return prices;
	}
}
