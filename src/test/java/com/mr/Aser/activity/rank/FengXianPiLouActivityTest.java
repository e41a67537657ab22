package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.TextView;

import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class FengXianPiLouActivityTest {

	@Test
	public void showsTheRiskPageUnderTheTitleItWasGiven() {
		Intent intent = new Intent().putExtra("tv_login", "Risk disclosure");
		FengXianPiLouActivity activity = Robolectric.buildActivity(FengXianPiLouActivity.class, intent).setup().get();
		assertEquals("Risk disclosure", ((TextView) activity.findViewById(R.id.fx_title)).getText().toString());
		activity.findViewById(R.id.fx_btn_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
