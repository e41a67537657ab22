package com.mr.Aser.activity.rank;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.fragment.ChiCangListFragment;
import com.mr.Aser.service.PService;
import com.mr.lushangsuo.activity.R;

import java.util.Map;

/**
 * 持仓（SimulateTraderSimpleActivity 的持仓标签）：持仓列表由 ChiCangListFragment 显示
 */
public class ChiCangQueryActivity extends BaseActivity {
	private static final int AUTOTYPE = 7;
	private static PService.mBinder binder;
	private ServiceConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chicangquery);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.fl_chicang, new ChiCangListFragment()).commit();
		}
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder = (PService.mBinder) service;
				sendCode();
			}
		};
		getApplicationContext().bindService(new Intent(getApplicationContext(), PService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		if (connection != null) {
			getApplicationContext().unbindService(connection);
			connection = null;
		}
		super.onDestroy();
	}

	/**
	 * 以 AUTOTYPE 7 订阅最近一次持仓查询所得商品的行情推送。服务未绑定或无持仓时不发送
	 */
	public static void sendCode() {
		Map<String, Integer> metalMap = ChiCangListFragment.metalMap;
		if (binder != null && metalMap != null && metalMap.size() > 0) {
			String[] codes = new String[metalMap.size()];
			codes = metalMap.keySet().toArray(codes);
			binder.sendCode(codes, AUTOTYPE);
		}
	}
}
