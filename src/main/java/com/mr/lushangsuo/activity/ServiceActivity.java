/*
 * Runs the "service" tab: a grid of seven fixed entries, each of which opens its own screen when
 * tapped. initView builds the entry list in a set order, and onItemClick maps each grid position
 * to a target by that same order, so the two must change together. Three entries reuse
 * MsgCenterActivity and differ only by the "msgType" (0, 1 or 2) and "title" extras. The activity
 * registers with MainService on creation, but its refresh callback does nothing.
 */
package com.mr.lushangsuo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.activity.rank.CalendarActivity;
import com.mr.Aser.activity.rank.ETFDetialActivity;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.MsgCenterActivity;
import com.mr.Aser.activity.rank.OurAdviceActivity;
import com.mr.Aser.adapter.ServiceGridAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.ServiceGridInfo;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.view.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends BaseActivity implements IAserActivity,
		AdapterView.OnItemClickListener {

	private Button btn_back, btn_right;
	private Context context;
	private TextView tv_title;
	private ListView lv_necessaryread;
	private ServiceGridAdapter adapter;
	private List<ServiceGridInfo> list;
	/**
	 * Static and replaced by a new dialog on each onCreate.
	 */
	private static ProgressDialog progressDialog;
	private GridView gridview;

	private UserT userT;
	private User user;
	private String username = "", password = "";
	private SharedPreferences shareT;
	private AserApp aserApp;
	private ViewFlow viewFlow;
	protected static final int CONN_FAIL = 0;
	private final static String TAG = "ServiceActivity";

	/**
	 * Turns a CONN_FAIL message into a "server connection failed" toast and ignores every other
	 * message code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONN_FAIL:
				SingleToast.makeText(getApplicationContext(), "连接服务器失败", 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		MainService.addActivity(this);
		HomeActivity.isNotice = true;
		context = this;
		aserApp = (AserApp) getApplication();
		progressDialog = new ProgressDialog(this);
		shareT = getSharedPreferences("userT", Context.MODE_PRIVATE);
		initView();
		setListener();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_service));
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.GONE);

		gridview = (GridView) findViewById(R.id.gridview);
		list = new ArrayList<ServiceGridInfo>();
		// The list order sets each entry's grid position: review 0, calendar 1, ETF 2, message
		// center 3, news 4, daily review 5, announcements 6.
		list.add(new ServiceGridInfo(R.drawable.advice_ic, "市场评论"));
		list.add(new ServiceGridInfo(R.drawable.calander_ic, "财经日历"));
		list.add(new ServiceGridInfo(R.drawable.etf_ic, "ETF持仓"));
		list.add(new ServiceGridInfo(R.drawable.message_ic, "消息中心"));
		list.add(new ServiceGridInfo(R.drawable.behind_news, getString(R.string.main_information)));
		list.add(new ServiceGridInfo(R.drawable.service_ic, "每日金评"));
		list.add(new ServiceGridInfo(R.drawable.public_ic, "公告"));
		adapter = new ServiceGridAdapter(context);
		adapter.setList(list);
		gridview.setAdapter(adapter);
		
	}

	private void setListener() {
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gridview:
			Intent it = null;
			// Positions follow the list order from initView; a position outside 0 to 6 opens
			// nothing.
			switch (position) {
			case 0:
				// 市场评论
				it = new Intent(context, OurAdviceActivity.class);
				startActivity(it);
				break;
			case 1:
				// 财经日历
				it = new Intent(context, CalendarActivity.class);
				startActivity(it);
				break;
			case 2:
				// ETF持仓
				it = new Intent(context, ETFDetialActivity.class);
				startActivity(it);
				break;
			case 3:
				// 消息中心
				it = new Intent(context, MsgCenterActivity.class);
				// Message center uses msgType 0, daily review 1 and announcements 2, so one screen
				// serves all three.
				it.putExtra("msgType", 0);
				it.putExtra("title", "消息中心");
				startActivity(it);
				break;
			case 4:
				// 进入资讯
				it = new Intent(context, NewsActivity.class);
				// News gets the same msgType 0 as the message center but no title extra.
				it.putExtra("msgType", 0);
				startActivity(it);
				break;
			case 5:
				// 每日金评
				it = new Intent(context, MsgCenterActivity.class);
				it.putExtra("msgType", 1);
				it.putExtra("title", "每日金评");
				startActivity(it);
				break;
			case 6:
				// 公告
				it = new Intent(context, MsgCenterActivity.class);
				it.putExtra("msgType", 2);
				it.putExtra("title", "公告");
				startActivity(it);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * On confirm, opens LoginActivity with "more" false and "to" set to "biness"; cancel only
	 * closes the dialog.
	 */
	protected void logoffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("交易登录已失效，请重新登录！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 重新登录
						Intent it_lg = new Intent(context, LoginActivity.class);
						it_lg.putExtra("more", false);
						it_lg.putExtra("to", "biness");
						startActivity(it_lg);
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
}
