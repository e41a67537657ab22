package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mr.Aser.bean.KProductMarket;

/** The indicators the K-line panes draw, as ChartActivity computes them for a downloaded K-line. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityIndicatorsTest {

	@Test
	public void maMacdKdjAndRsiOfAShortRisingSeries() throws Exception {
		// closes 10..24; even bars rise by 1 from their open, odd bars fall by 0.5
		List<KProductMarket> k = new ArrayList<KProductMarket>();
		for (int i = 0; i < 15; i++) {
			KProductMarket m = new KProductMarket();
			m.setOpenTime(String.valueOf(1700000000L + i * 3600));
			m.setClose(String.valueOf(10 + i));
			m.setOpen(String.valueOf(i % 2 == 0 ? 9 + i : 10.5 + i));
			m.setHigh(String.valueOf(11 + i));
			m.setLow(String.valueOf(9 + i));
			k.add(m);
		}
		compute(k);

		// MA: the mean of the last n closes, 0 until n bars exist
		assertEquals(0f, Float.parseFloat(k.get(3).getMa5()), 0f);
		assertEquals(12f, Float.parseFloat(k.get(4).getMa5()), 1e-4f);
		assertEquals(14.5f, Float.parseFloat(k.get(9).getMa10()), 1e-4f);
		// MACD: DIF = EMA12 - EMA26 from the first close, DEA = mean of the last 9 DIFs, MACD = DIF - DEA
		assertEquals(1.96983f, k.get(9).getDif(), 1e-3f);
		assertEquals(0.93752f, k.get(9).getDea(), 1e-3f);
		assertEquals(1.03231f, k.get(9).getMacd(), 1e-3f);
		assertEquals(1.04586f, k.get(14).getMacd(), 1e-3f);
		// before bar 9 DEA is the running EMA of DIF
		assertEquals(0.8f * k.get(7).getDea() + 0.2f * k.get(8).getDif(), k.get(8).getDea(), 1e-5f);
		assertTrue(k.get(8).getDea() > 0);
		// KDJ from 50: a close at the top of its 9-bar range gives RSV 100
		assertEquals(100f, k.get(9).getRsv(), 1e-3f);
		assertEquals(66.6667f, k.get(9).getK(), 1e-3f);
		assertEquals(55.5556f, k.get(9).getD(), 1e-3f);
		assertEquals(88.8889f, k.get(9).getJ(), 1e-3f);
		assertEquals(95.6104f, k.get(14).getK(), 1e-3f);
		// RSI over 14 bars: rises 7 x 1, falls 7 x 0.5
		assertEquals(66.6667f, k.get(14).getRsi(), 1e-3f);
	}

	@Test
	public void aFlatSeriesGivesMidValuesNotNaN() throws Exception {
		List<KProductMarket> k = new ArrayList<KProductMarket>();
		for (int i = 0; i < 15; i++) {
			KProductMarket m = new KProductMarket();
			m.setOpenTime(String.valueOf(1700000000L + i * 3600));
			m.setClose("10");
			m.setOpen("10");
			k.add(m);
		}
		compute(k);

		// no 9-bar range and no move over 14 bars: RSV, KDJ and RSI stay at 50
		assertEquals(50f, k.get(9).getRsv(), 1e-3f);
		assertEquals(50f, k.get(14).getK(), 1e-3f);
		assertEquals(50f, k.get(14).getJ(), 1e-3f);
		assertEquals(50f, k.get(14).getRsi(), 1e-3f);
	}

	/** Runs ChartActivity's indicator pass over k, as a K-line download does. */
	private static void compute(List<KProductMarket> k) throws Exception {
		ChartActivity.markmaList = k;
		Method compute = ChartActivity.class.getDeclaredMethod("setTargetData", int.class);
		compute.setAccessible(true);
		compute.invoke(null, 0);
	}
}
