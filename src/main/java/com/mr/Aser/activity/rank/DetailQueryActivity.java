package com.mr.Aser.activity.rank;

import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.UserT;

/**
 * 摘牌查询。SimulateTraderSimpleActivity 只为它保存交易用户，没有界面启动它
 */
public class DetailQueryActivity extends BaseActivity {
	private static UserT userT;

	public static void setUserT(UserT user) {
		userT = user;
	}
}
