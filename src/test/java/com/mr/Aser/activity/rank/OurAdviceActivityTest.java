package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class OurAdviceActivityTest {

	/** Opens the Service tab's grid item as a user does and returns the screen it starts. */
	static Activity service(int item) {
		MainActivityGroup group = AppHost.launch();
		group.findViewById(R.id.radio_button3).performClick();
		final GridView grid = (GridView) AppHost.current(group).findViewById(R.id.gridview);
		assertTrue(AppHost.runUntil(() -> grid.getChildCount() == 7, 10000));
		grid.performItemClick(grid.getChildAt(item), item, item);
		return AppHost.follow(AppHost.current(group), 10000);
	}

	/** The row the list shows at position (its refresh header is position 0), or null. */
	static View at(ListView lv, int position) {
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** The text of view id in the row at position, or "" while not shown. */
	static String row(ListView lv, int position, int id) {
		View row = at(lv, position);
		View v = row == null ? null : row.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** Clicks the row at position and returns the Intent it started. */
	static Intent click(Activity a, ListView lv, int position) {
		lv.performItemClick(at(lv, position), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void tabsListTheirItemsRowsOpenTheDetailAndAReportOpensItsPdf() throws Exception {
		final OurAdviceActivity a = (OurAdviceActivity) service(0);
		final ListView lv = (ListView) a.findViewById(R.id.mListView);
		// 市场评论: the carousel row, then the newest page (carousel items first)
		assertTrue(AppHost.runUntil(() -> row(lv, 2, R.id.tv_title).endsWith("美联储按兵不动 金价高位震荡"), 20000));
		assertTrue(at(lv, 1).findViewById(R.id.viewflow) != null);
		Intent it = click(a, lv, 3);
		assertEquals(NewsDetialActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("2", it.getStringExtra("id"));
		assertEquals("CommentAnalysis", it.getStringExtra("type"));
		assertEquals("白银突破关键阻力 多头趋势延续", it.getStringExtra("title"));

		a.findViewById(R.id.radio_btn1).performClick();
		assertTrue(AppHost.runUntil(() -> row(lv, 1, R.id.tv_title).equals("4月CPI数据解读"), 20000));
		it = click(a, lv, 2);
		assertEquals("DataScan", it.getStringExtra("type"));
		assertEquals("非农就业数据扫描", it.getStringExtra("title"));

		a.findViewById(R.id.radio_btn3).performClick();
		assertTrue(AppHost.runUntil(() -> row(lv, 1, R.id.tv_title).equals("高盛：上调金价目标至2700美元"), 20000));
		it = click(a, lv, 1);
		assertEquals("Organization", it.getStringExtra("type"));
		assertEquals(4, it.getIntExtra("typeId", 0));

		a.findViewById(R.id.radio_btn2).performClick();
		assertTrue(AppHost.runUntil(() -> row(lv, 2, R.id.tv_title).equals("白银市场月报"), 20000));
		assertNull(click(a, lv, 2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_loading).getVisibility());
		MuPDFActivity pdf = (MuPDFActivity) AppHost.follow(a, 20000);
		assertEquals("100%", ((TextView) a.findViewById(R.id.tv_loadrate)).getText().toString());
		assertEquals("文件下载完成", ShadowToast.getTextOfLatestToast());
		File got = new File(pdf.getIntent().getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "pdf/Read.pdf"), got);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/dasein/research/file/report2.pdf").toPath()),
				Files.readAllBytes(got.toPath()));
	}

	@Test
	public void aReportThatCannotBeSavedShowsTheDownloadError() throws Exception {
		final OurAdviceActivity a = (OurAdviceActivity) service(0);
		final ListView lv = (ListView) a.findViewById(R.id.mListView);
		a.findViewById(R.id.radio_btn2).performClick();
		assertTrue(AppHost.runUntil(() -> row(lv, 1, R.id.tv_title).equals("贵金属周报"), 20000));
		// a plain file where the pdf folder should be: the download cannot be written
		assertTrue(new File(Environment.getExternalStorageDirectory(), "pdf").createNewFile());
		click(a, lv, 1);
		assertTrue(AppHost.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件下载失败"), 20000));
		AppHost.runUntil(() -> false, 500);
		assertNull(shadowOf(a).getNextStartedActivity());
		// the download panel is gone, so another report can be tapped; it downloads once the folder can be made
		assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "pdf").delete());
		click(a, lv, 2);
		assertTrue(AppHost.follow(a, 20000) instanceof MuPDFActivity);
	}
}
