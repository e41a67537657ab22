/*
 * Lets the user search notices by title and date range, list the results, and open one notice's
 * HTML body in a dialog. Clicks and radio changes arrive on the UI thread. A query builds form
 * parameters and posts them on a worker thread to a host picked at random from ipList, and the
 * worker reports back through handler with a message code. handler fills the shared list field
 * that MyAdapter reads by position, and a row click posts a detail request to the ip chosen by the
 * last query. isValid, set by the radio group, decides the isHis flag in both requests and which
 * date fields a query fills.
 */
package com.mr.Aser.activity.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.MoreNotificationBean;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.MoreNotificationParse;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.IpChooseUtil;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreNotification extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Shared by both date pickers, so picking a start date moves the calendar and the end picker
	 * then opens on that same day.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private EditText et_title;
	private TextView tv_startannouncetime;
	private TextView tv_endannouncetime;
	private Button btn_query;
	private Button btn_reset;
	private RadioGroup rg_notice;
	private ListView lv_details;
	private RelativeLayout loadingview;
	private ImageView back;
	private UserT userT;
	private SharedPreferences shareT;
	private String tag;
	/**
	 * Current query results; MyAdapter reads this field directly, so it must be set before the
	 * adapter is created.
	 */
	private List<MoreNotificationBean> list;
	private AserApp aserApp;
	/**
	 * Message codes for handler; each must differ from SUCCESS (1), ERROR (0) and the others.
	 */
	protected static final int MOREDETAIL = 2;
	protected static final int NULL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_morenotification);
		MainActivityGroup.isLogOff= false;
		// Private preferences holding the stored user name read below.
		shareT = getSharedPreferences("userT", Context.MODE_PRIVATE);
		init();
		tv_startannouncetime.setOnClickListener(this);
		tv_endannouncetime.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		rg_notice.setOnCheckedChangeListener(this);
		back.setOnClickListener(this);
		// Builds the UserT by running the bytes of Urls.feedback through LoginParser; its code is
		// sent later as SESSION_ID.
		InputStream is = new ByteArrayInputStream(Urls.feedback.getBytes());
		userT = new LoginParser().doParse(is);
		// Overwrites the parsed id with the stored "Tusername", or an empty string if none is
		// stored.
		userT.setuId(shareT.getString("Tusername", ""));
		aserApp = (AserApp) getApplication();
		tv_validnotice = (RadioButton) findViewById(R.id.tv_validnotice);
		// Checking this fires onCheckedChanged, which keeps isValid true; list is still null, so
		// nothing is cleared.
		tv_validnotice.setChecked(true);
		MainActivityGroup.isLock=false;
		// The host list for later requests; each query picks one entry at random.
		ipList = IpChooseUtil.getIP("webrpt.example");
	}

	private void init() {
		et_title = (EditText) findViewById(R.id.et_title);
		tv_startannouncetime = (TextView) findViewById(R.id.tv_startannouncetime);
		tv_endannouncetime = (TextView) findViewById(R.id.tv_endannouncetime);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		rg_notice = (RadioGroup) findViewById(R.id.rg_notice);
		lv_details = (ListView) findViewById(R.id.lv_details);
		loadingview = (RelativeLayout) findViewById(R.id.loadingview);
		back = (ImageView) findViewById(R.id.back);
		// Both date labels start as today in yyyy-MM-dd form, e.g. month text plus "-" plus pad(7)
		// gives a day of "07".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date date = new Date();
		String time = formatter.format(new Date());
		tv_startannouncetime.setText(time + "-" + pad(date.getDate()));
		tv_endannouncetime.setText(time + "-" + pad(date.getDate()));
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
			break;
		case R.id.btn_query:// 查询
			queryNotification();
			break;
		case R.id.tv_startannouncetime:// 开始日期

			// The listener writes a zero-padded yyyy-MM-dd string, adding 1 because DatePicker
			// months are zero-based (monthOfYear 0 shows as "01").
			DatePickerDialog datePickerDialog = new MyDatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							mCalendar.set(year, monthOfYear, dayOfMonth);
							tv_startannouncetime.setText(new StringBuilder()
									.append(pad(year)).append("-")
									.append(pad(monthOfYear + 1)).append("-")
									.append(pad(dayOfMonth)));
						}
					}, mCalendar.get(Calendar.YEAR), mCalendar
							.get(Calendar.MONTH), mCalendar
							.get(Calendar.DAY_OF_MONTH));
			DatePicker datePicker1 = datePickerDialog.getDatePicker();
			// Caps the picker at now, so no future day can be chosen.
			datePicker1.setMaxDate(new Date().getTime());
			datePickerDialog.show();
			break;
		case R.id.tv_endannouncetime:// 结束日期

			DatePickerDialog datePickerDialog1 = new MyDatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							mCalendar.set(year, monthOfYear, dayOfMonth);
							tv_endannouncetime.setText(new StringBuilder()
									.append(pad(year)).append("-")
									.append(pad(monthOfYear + 1)).append("-")
									.append(pad(dayOfMonth)));
						}
					}, mCalendar.get(Calendar.YEAR), mCalendar
							.get(Calendar.MONTH), mCalendar
							.get(Calendar.DAY_OF_MONTH));
			DatePicker datePicker = datePickerDialog1.getDatePicker();
			datePicker.setMaxDate(new Date().getTime());
			datePickerDialog1.show();
			break;
		// Clears the list in place rather than replacing it, so the adapter, which reads the same
		// list object, shows an empty list at once.
		case R.id.btn_reset:// 重置
			tv_startannouncetime.setText("");
			tv_endannouncetime.setText("");
			et_title.setText("");

			if (list != null) {
				list.clear();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;	
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes the screen with the same transition as the back image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * True when searching current notices (isHis "0", dates filter send time); false for
	 * historical ones (isHis "1", dates filter expiry time).
	 */
	private boolean isValid = true;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching between current and historical notices empties the shown results, since they
		// no longer match the chosen mode.
		switch (checkedId) {
		case R.id.tv_validnotice:
			isValid = true;
			if (list != null && adapter != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_invalidnotice:
			if (list != null && adapter != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			isValid = false;
			break;

		}
	}

	private MyAdapter adapter;
	private RadioButton tv_validnotice;
	// 查询
	public static final int SUCCESS = 1;
	public static final int ERROR = 0;
	private List<String> ipList;
	private String ip;
	/**
	 * Validates the dates, clears old results, shows the loading view and starts the worker
	 * thread; handler hides the loading view for every outcome the worker posts.
	 */
	private void queryNotification() {	
		String title = et_title.getText().toString().trim();
		final String startannouncetime = tv_startannouncetime.getText()
				.toString().trim();
		final String endannouncetime = tv_endannouncetime.getText().toString()
				.trim();


		// An empty date, which happens after reset, stops the query with a toast asking for a
		// date.
		if (TextUtils.isEmpty(startannouncetime)
				|| TextUtils.isEmpty(endannouncetime)) {
			SingleToast.makeText(getApplicationContext(), "请选择查询日期", 0);
		} else if (!compareTime(startannouncetime, endannouncetime)) {
			SingleToast.makeText(getApplicationContext(), "开始时间不能大于结束时间", 0);
		} else {
			if (list != null && adapter != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			loadingview.setVisibility(View.VISIBLE);
			final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));
			parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));
			parameters.add(new BasicNameValuePair("JSESSIONID", Urls.jsession_id));
			parameters.add(new BasicNameValuePair("title", title));
			if (isValid) {
				parameters.add(new BasicNameValuePair("sendTimeStart",
						startannouncetime));
				parameters.add(new BasicNameValuePair("sendTimeEnd",
						endannouncetime));
				parameters.add(new BasicNameValuePair("expiryTimeStart", ""));
				parameters.add(new BasicNameValuePair("expiryTimeEnd", ""));
				parameters.add(new BasicNameValuePair("isHis", "0"));
			} else {
				parameters.add(new BasicNameValuePair("sendTimeStart", ""));
				parameters.add(new BasicNameValuePair("sendTimeEnd",
						""));
				parameters.add(new BasicNameValuePair("expiryTimeStart",
						startannouncetime));
				parameters.add(new BasicNameValuePair("expiryTimeEnd",
						endannouncetime));
				parameters.add(new BasicNameValuePair("isHis", "1"));
			}

			// 帐号类型
			if (1 == aserApp.getAserIndex()) {
				parameters.add(new BasicNameValuePair("type", "0"));
			} else if (aserApp.getAserIndex() == 0) {
				parameters.add(new BasicNameValuePair("type", "1"));
			}
			
			
			new Thread() {
				private String url;
				private String result;
				public void run() {
					
					// If ipList is null no request is made, result stays null and the branch below
					// posts ERROR.
					if (ipList != null) {
						Random randomDatabase=new Random();
						int randomIndex=randomDatabase.nextInt(ipList.size());
						// Stored in the field so dialogShow later posts to the same host.
						ip = ipList.get(randomIndex);
						url ="http://"+ ip + ":18085/TransactionAssistant63/GetNoticeData";
						result = HttpRequest.postToSendData(url,
										parameters);
					}
					
					// Three outcomes: empty or null result gives ERROR, the literal text "null"
					// gives NULL, and anything else is parsed into beans and posted as SUCCESS.
					if (TextUtils.isEmpty(result)) {

						Message msg = Message.obtain();
						msg.what = ERROR;
						handler.sendMessage(msg);
					} else {
						if ("null".equals(result)) {
							Message msg = Message.obtain();
							msg.what = NULL;
							handler.sendMessage(msg);
						} else {
							List<MoreNotificationBean> list = MoreNotificationParse
									.parse(result);
							Message msg = Message.obtain();
							msg.obj = list;
							msg.what = SUCCESS;
							handler.sendMessage(msg);
						}
					}
				};
			}.start();

		}

	}

	/**
	 * Created with the activity, so its messages run on the main thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Replaces the list reference; because MyAdapter reads the field,
				// notifyDataSetChanged shows the new list without a new adapter.
				list = (List<MoreNotificationBean>) msg.obj;
				if (adapter == null) {
					adapter = new MyAdapter();
					lv_details.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				loadingview.setVisibility(View.GONE);
				break;
			case ERROR:
				SingleToast.makeText(getApplicationContext(), "连接失败，请重试", 0);
				loadingview.setVisibility(View.GONE);
				break;
			case MOREDETAIL:
				// The detail body is treated as HTML and loaded into a WebView inside a custom
				// dialog view.
				String result = (String) msg.obj;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MoreNotification.this);
				
				View view = View.inflate(getApplicationContext(),
						R.layout.item_morenotification_dialog, null);
				
				ImageView close = (ImageView) view.findViewById(R.id.close);
				close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Uses the dialog field, which is assigned below before show, so by the
						// time close is tapped it holds this dialog.
						dialog.dismiss();
					}
				});

				WebView wv_notification = (WebView) view
						.findViewById(R.id.wv_notification);

				wv_notification.loadDataWithBaseURL(null, result,
						"text/html", "UTF-8",
						null);
				dialog = builder.create();
				dialog.setView(view);
				dialog.show();

				break;
			case NULL:
				SingleToast.makeText(getApplicationContext(), "暂无数据", 0);
				// A "null" reply shows a no-data toast and empties any earlier results.
				if (list != null && adapter != null) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				loadingview.setVisibility(View.GONE);
				break;
			}
		}
	};

	private AlertDialog dialog;

	// 适配器
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count comes straight from list; getItem and getItemId are not used for lookups,
			// since rows are read from list by position.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			Holder holder = null;
			// Reuses a recycled row and its Holder when given one, so views are found once per
			// inflated row.
			if (convertView == null) {
				view = View.inflate(getApplicationContext(),
						R.layout.item_morenotication, null);
				holder = new Holder();
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_publish = (TextView) view
						.findViewById(R.id.tv_publish);
				holder.tv_publishtime = (TextView) view
						.findViewById(R.id.tv_publishtime);
				holder.tv_endtime = (TextView) view
						.findViewById(R.id.tv_endtime);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			holder.tv_title.setText(list.get(position).getTitle());
			holder.tv_publish.setText(list.get(position).getPublish());
			holder.tv_publishtime.setText("发布时间:"
					+ list.get(position).getPublishTime());
			holder.tv_endtime.setText("失效时间:" + list.get(position).getEndTime());
			// Rebinds the listener on every call so a recycled row opens the notice at its current
			// position.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogShow(position);
				}
			});

			return view;
		}

	}

	/**
	 * Sends the chosen notice's id with the same user, session and type parameters as the query,
	 * plus the isHis flag for the current mode; a non-empty reply comes back as MOREDETAIL.
	 */
	private void dialogShow(int position) {
		final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));
		parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));
		parameters.add(new BasicNameValuePair("JSESSIONID", Urls.jsession_id));		
		parameters.add(new BasicNameValuePair("OBG_ID", list.get(position)
				.getId()));
		if (isValid) {
			parameters.add(new BasicNameValuePair("isHis", "0"));
		} else {
			parameters.add(new BasicNameValuePair("isHis", "1"));
		}

		// 帐号类型
		if (1 == aserApp.getAserIndex()) {
			parameters.add(new BasicNameValuePair("type", "0"));
		} else if (aserApp.getAserIndex() == 0) {
			parameters.add(new BasicNameValuePair("type", "1"));
		}
		
		new Thread(){
			private String url;
			private String result;
			public void run() {
				
				// Only checks ipList; the host is the ip field stored by the last query thread,
				// since rows exist only after a query succeeded.
				if (ipList != null) {		
					url ="http://"+ ip + ":18085/TransactionAssistant63/GetNoticeDetail";
					result = HttpRequest.postToSendData(url,
									parameters);
				}
				
				if (TextUtils.isEmpty(result)) {
					Message msg = Message.obtain();
					msg.what = ERROR;
					handler.sendMessage(msg);
				} else {
					
					Message msg = Message.obtain();
					msg.what = MOREDETAIL;					
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	// 开始时间不大于结束时间
	private boolean compareTime(String start, String end) {
		boolean b = true;
		String[] startArr = start.split("-");
		String[] endArr = end.split("-");
		// Example: equal years and equal months "05" and "05", with days "10" and "09", reach the
		// inner test; "10" > "09" gives false, while equal days give true.
		if (startArr[0].compareTo(endArr[0]) >= 0) {
			b = false;
			if (startArr[0].compareTo(endArr[0]) == 0) {
				if (startArr[1].compareTo(endArr[1]) >= 0) {
					b = false;
					if (startArr[1].compareTo(endArr[1]) == 0) {
						if (startArr[2].compareTo(endArr[2]) > 0) {
							b = false;
						} else {
							b = true;
						}
					}
				} else {
					b = true;
				}
			} else {
				// A start year later than the end year fails at once; an earlier year never enters
				// this block and stays true.
				b = false;
			}
		}

		return b;
	}

	/**
	 * DatePickerDialog that keeps the soft keyboard hidden when its window is created.
	 */
	class MyDatePickerDialog extends DatePickerDialog {
		public MyDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		@Override
		protected void onStop() {
			super.onStop();
		}

	}

	/**
	 * Left-pads single digits with a zero, e.g. 7 gives "07" and 12 stays "12", which keeps
	 * compareTime's string comparison in order.
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Caches a row's four text views in the row's tag for reuse by getView.
	 */
	private class Holder {
		TextView tv_title;
		TextView tv_publish;
		TextView tv_publishtime;
		TextView tv_endtime;
	}

}
