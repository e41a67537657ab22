/*
 * Fills each row of a quote list with one market's summary entry, colors it by the move from the
 * last close, and on a tap shows that market's sub list in place of the main one. A tap's tag
 * leads back to a list position. getChildList then hides the main list, shows the header and
 * starts a ThreadGetSubQuotation off the UI thread. The worker fills gpSubList and metalMap, sends
 * the sorted codes to the bound PService binder, publishes them on QuotationActivity and posts to
 * mHandler. mHandler then builds an HScrollSubAdapter that shares mHScrollViews.
 */
package com.mr.Aser.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Product;
import com.mr.Aser.http.HttpUtils;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.CHScrollView;
import com.mr.lushangsuo.activity.QuotationActivity;
import com.mr.lushangsuo.activity.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HScrollAdapter extends BaseAdapter {
	/**
	 * Static and null until onServiceConnected runs; ThreadGetSubQuotation calls sendCode on it,
	 * so a click made before the service connects skips sendCode.
	 */
	private static PService.mBinder binder;
	/**
	 * getView edits gpList, writing a type id and type name onto entries with known codes.
	 * gpSubList is replaced by the worker thread and read by mHandler after its GETSUBDATA
	 * message.
	 */
	private List<GPAndShanghaiG> gpList, gpSubList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the CHScrollView of every row inflated here and is passed on to HScrollSubAdapter, so
	 * rows from both lists are kept together.
	 */
	protected List<CHScrollView> mHScrollViews;
	private ListView mListView, mSubListView;
	private RelativeLayout mHead;
	private HScrollSubAdapter mSubAdapter;
	/**
	 * Maps each code of the latest sub list to its index. The worker builds a fresh map for each
	 * fetch and hands that same instance to QuotationActivity.metalMap.
	 */
	private static Map<String, Integer> metalMap;
	/**
	 * Set in each getView call to last minus last close. Only its sign is read, to pick text
	 * colors and the '+' prefix.
	 */
	private double isUp = 0;
	/**
	 * res is the row layout, used for this list and for the sub adapter. nowtypeId holds the
	 * clicked category's type id as an int and keeps its old value when the id is null or empty.
	 */
	private int res, nowtypeId;
	private ServiceConnection connection;
	private AserApp aserApp;
	private RelativeLayout ll_anim;
	/**
	 * Message codes for mHandler: GETSUBDATA when the worker got a non-empty sub list, NODATA when
	 * it got none or threw.
	 */
	private final static int NODATA = 0, GETSUBDATA = 1;

	public HScrollAdapter(int res, Context context, ListView listView,
			ListView hslSubListView, RelativeLayout rl_head,
			List<CHScrollView> scrollViews, List<GPAndShanghaiG> list,
			RelativeLayout rl_anim, AserApp aserApp) {
		super();
		this.res = res; // 数据展示用的资源文件
		this.mContext = context;
		mListView = listView;
		mSubListView = hslSubListView;
		mHead = rl_head;
		this.mHScrollViews = scrollViews;
		this.gpList = list;
		mInflater = LayoutInflater.from(context);
		this.aserApp = aserApp;
		this.ll_anim = rl_anim;
		// 绑定PService 用于接收推送数据
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				binder = (PService.mBinder) service;
			}
		};
		// Binding only happens while the static binder is unset, so later adapters reuse the
		// binder from an earlier connection. Binding through the application context ties the
		// connection to the application rather than the calling activity.
		if (binder == null) {
			context.getApplicationContext().bindService(
					new Intent(context, PService.class), connection,
					Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		String strLast = "";
		double last = 0;
		if (convertView == null) {
			synchronized (mContext) {
				convertView = mInflater.inflate(res, null);
				// Each newly inflated row registers its scroll view so it can start at the offset
				// the other rows already have.
				addHViews((CHScrollView) convertView
						.findViewById(R.id.item_scroll));
				holder = new ViewHolder();
				// 初始化item所有控件

				holder.txt1 = (TextView) convertView
						.findViewById(R.id.item_data1);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.item_data2);
				holder.txt3 = (TextView) convertView
						.findViewById(R.id.item_data3);
				holder.txt4 = (TextView) convertView
						.findViewById(R.id.item_data4);
				holder.txt5 = (TextView) convertView
						.findViewById(R.id.item_data5);
				holder.txt6 = (TextView) convertView
						.findViewById(R.id.item_data6);
				holder.txt7 = (TextView) convertView
						.findViewById(R.id.item_data7);
				holder.txt8 = (TextView) convertView
						.findViewById(R.id.item_data8);
				holder.txt9 = (TextView) convertView
						.findViewById(R.id.item_data9);
				holder.txt10 = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.ll_info = (LinearLayout) convertView
						.findViewById(R.id.ll_info);
				holder.ll_name = (LinearLayout) convertView
						.findViewById(R.id.ll_name);
				// Both areas share ClickListener; the tags set at the end of getView tell it which
				// row was tapped.
				holder.ll_name.setOnClickListener(ClickListener);
				holder.ll_info.setOnClickListener(ClickListener);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty last leaves last at 0; a non-numeric value throws NumberFormatException
		// from Double.valueOf.
		if (gpList.get(position).getLast() != null
				&& !"".equals(gpList.get(position).getLast())) {
			last = Double.valueOf(gpList.get(position).getLast());
		}
		double todayOpen = 0;
		// The reference price for the change is getLastClose, not the open price. A null or empty
		// one leaves todayOpen at 0, which keeps the change at 0 below.
		String openStr = gpList.get(position).getLastClose();
		if (gpList.get(position).getOpen() != null
				&& !"".equals(gpList.get(position).getOpen())) {
			Double
					.valueOf(gpList.get(position).getOpen());
		}
		if (openStr != null && !"".equals(openStr)) {
			todayOpen = Double.valueOf(openStr);
		}
		// 涨跌幅
		double rlimit = 0;
		// Percent change is (last - lastClose) / lastClose * 100, passed through AserUtil.myround.
		// For example, last 105 with last close 100 gives 5.0 before rounding.
		if (todayOpen != 0 && !"0.0".equals(todayOpen)) {
			rlimit = AserUtil.myround((last - todayOpen) / todayOpen * 100);
		}
		strLast = gpList.get(position).getLast();
		String strOpen = gpList.get(position).getOpen();
		String code = gpList.get(position).getCode();// 产品编码
		String name_echo = "";// 显示的名称
		StringBuffer sb = new StringBuffer();
		String buy = gpList.get(position).getBuy();// 买入价
		String sell = gpList.get(position).getSell();// 卖出价
		String high = gpList.get(position).getHigh();// 高
		String low = gpList.get(position).getLow();// 低
		String quoteTime = gpList.get(position).getQuoteTime();
		String dateTime = AserUtil.getStrTime(quoteTime);
		// The sign picks the color for txt1 to txt9: one color when up, another when down, white
		// when unchanged. The name in txt10 is left uncolored.
		isUp = last - todayOpen;
		if (isUp > 0) {
			holder.txt2.setTextColor(Color.parseColor("#d80909"));
			holder.txt3.setTextColor(Color.parseColor("#d80909"));
			holder.txt4.setTextColor(Color.parseColor("#d80909"));
			holder.txt5.setTextColor(Color.parseColor("#d80909"));
			holder.txt6.setTextColor(Color.parseColor("#d80909"));
			holder.txt7.setTextColor(Color.parseColor("#d80909"));
			holder.txt8.setTextColor(Color.parseColor("#d80909"));
			holder.txt9.setTextColor(Color.parseColor("#d80909"));
			holder.txt1.setTextColor(Color.parseColor("#d80909"));
		} else if (isUp < 0) {
			holder.txt2.setTextColor(Color.parseColor("#50df50"));
			holder.txt3.setTextColor(Color.parseColor("#50df50"));
			holder.txt4.setTextColor(Color.parseColor("#50df50"));
			holder.txt5.setTextColor(Color.parseColor("#50df50"));
			holder.txt6.setTextColor(Color.parseColor("#50df50"));
			holder.txt7.setTextColor(Color.parseColor("#50df50"));
			holder.txt8.setTextColor(Color.parseColor("#50df50"));
			holder.txt9.setTextColor(Color.parseColor("#50df50"));
			holder.txt1.setTextColor(Color.parseColor("#50df50"));
		} else {
			holder.txt2.setTextColor(Color.parseColor("#ffffff"));
			holder.txt3.setTextColor(Color.parseColor("#ffffff"));
			holder.txt4.setTextColor(Color.parseColor("#ffffff"));
			holder.txt5.setTextColor(Color.parseColor("#ffffff"));
			holder.txt6.setTextColor(Color.parseColor("#ffffff"));
			holder.txt7.setTextColor(Color.parseColor("#ffffff"));
			holder.txt8.setTextColor(Color.parseColor("#ffffff"));
			holder.txt9.setTextColor(Color.parseColor("#ffffff"));
			holder.txt1.setTextColor(Color.parseColor("#ffffff"));
		}
		// Each known code gets a fixed display name, plus a type id and type name written back
		// into the list entry. The click handler reads those two values. A row with any other code
		// shows an empty name and keeps whatever type it already had.
		if ("LSAG5" == code || "LSAG5".equals(code)) {
			name_echo = "鲁交所";
			gpList.get(position).setTypeid("18");
			gpList.get(position).setTypeName("鲁交所");
			holder.txt10.setText(name_echo);
		} else if ("XAU" == code || "XAU".equals(code)) {
			name_echo = "国际";
			gpList.get(position).setTypeid("2");
			gpList.get(position).setTypeName("国际");
			holder.txt10.setText(name_echo);
		} else if ("AUT+D" == code || "AUT+D".equals(code)) {
			name_echo = "上金所";
			gpList.get(position).setTypeid("6");
			gpList.get(position).setTypeName("上金所");
			holder.txt10.setText(name_echo);
		} else if ("XAGUSD" == code || "XAGUSD".equals(code)) {
			name_echo = "天交所";
			gpList.get(position).setTypeid("3");
			gpList.get(position).setTypeName("天交所");
			holder.txt10.setText(name_echo);
		} else if ("AU0000" == code || "AU0000".equals(code)) {
			name_echo = "上期所";
			gpList.get(position).setTypeid("7");
			gpList.get(position).setTypeName("上期所");
			holder.txt10.setText(name_echo);
		} else if ("ZAUCNY" == code || "ZAUCNY".equals(code)) {
			name_echo = "工行纸金";
			gpList.get(position).setTypeid("10");
			gpList.get(position).setTypeName("工行纸金");
			holder.txt10.setText(name_echo);
		} else if ("AG1" == code || "AG1".equals(code)) {
			name_echo = "粤贵银";
			gpList.get(position).setTypeid("11");
			gpList.get(position).setTypeName("粤贵银");
			holder.txt10.setText(name_echo);

		} else if ("HXSIA" == code || "HXSIA".equals(code)) {
			name_echo = "海西商品";
			gpList.get(position).setTypeid("12");
			gpList.get(position).setTypeName("海西商品");
			holder.txt10.setText(name_echo);
		} else if ("USD" == code || "USD".equals(code)) {
			name_echo = "美原油";
			gpList.get(position).setTypeid("5");
			gpList.get(position).setTypeName("美原油");
			holder.txt10.setText(name_echo);
		} else {
			holder.txt10.setText(name_echo);
		}
		// When the buy price is null, empty or parses to zero, the last price is shown in its
		// place; a non-numeric buy throws here.
		if (buy == null || "".equals(buy) || Float.valueOf(buy) == 0
				|| "0.0".equals(Float.valueOf(buy))
				|| Float.valueOf(buy) == 0) {
			holder.txt2.setText(strLast);
		} else {
			holder.txt2.setText(buy);
		}

		// The sell column uses the same fallback into txt3.
		if (sell == null || "".equals(sell) || Float.valueOf(sell) == 0
				|| "0.0".equals(Float.valueOf(sell))
				|| Float.valueOf(sell) == 0) {
			holder.txt3.setText(strLast);
		} else {
			holder.txt3.setText(sell);
		}
		// Only a rise gets an explicit '+'. A fall already carries its minus sign from rlimit, and
		// no change prints the bare value, such as 0.0%.
		if (isUp > 0) {
			sb.append("+").append(rlimit).append("%");
			holder.txt4.setText(sb.toString());
		} else {
			sb.append(rlimit).append("%");
			holder.txt4.setText(sb.toString());
		}
		sb = null;
		holder.txt5.setText(strOpen);
		holder.txt6.setText(strLast);
		holder.txt7.setText(high);
		holder.txt8.setText(low);
		holder.txt9.setText(dateTime);
		// txt1 shows the parsed last, so an empty last price appears as 0.0 here, while txt6 shows
		// the raw string.
		holder.txt1
				.setText(String.valueOf(last));
		// ll_info carries the position and ll_name the position plus 1000, so both point to the
		// same row: row 3 yields tags 3 and 1003.
		holder.ll_info.setTag(position);
		holder.ll_name.setTag(position + 1000);
		return convertView;
	}

	/**
	 * 添加HorizontalScrollViews 加入到ScrollView的list中
	 * 
	 * @param hScrollView
	 */
	public void addHViews(final CHScrollView hScrollView) {

		// The most recently registered row gives the horizontal offset the new row should copy.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 新加入的行滚动到与已有行相同的横向位置
			if (scrollX != 0) {
				// Posting to mListView runs the scroll later on the UI thread, after the current
				// getView call returns.
				mListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}

	/**
	 * 首页的item对象中控件的对应ID
	 * 
	 */
	static class ViewHolder {
		TextView txt1;
		TextView txt2;
		TextView txt3;
		TextView txt4;
		TextView txt5;
		TextView txt6;
		TextView txt7;
		TextView txt8;
		TextView txt9;
		TextView txt10;//名称
		LinearLayout ll_info;
		LinearLayout ll_name;
	}

	@Override
	public int getCount() {

		return gpList.size();
	}

	@Override
	public Object getItem(int position) {

		return gpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * an instance of Handler that connects to the current thread's message
	 * queue 该部分为线程通信的具体实现
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Sent only after the worker found gpSubList non-empty; the list is also stored on
			// aserApp through setGpAndshGoldList.
			case GETSUBDATA:
				ll_anim.setVisibility(View.GONE);
				aserApp.setGpAndshGoldList(gpSubList);
				mSubListView.setVisibility(View.VISIBLE);
				// The sub rows are named from the catalog, as QuotationActivity names its own.
				Map<String, String> names = new TreeMap<String, String>();
				// Products from every catalog go into one code-to-name map; a code that appears
				// twice keeps the name from the later catalog.
				for (CatalogInfo catalog : aserApp.getClist()) {
					for (Product product : catalog.getpList()) {
						names.put(product.getCode(), product.getName());
					}
				}
				// The sub adapter gets the shared scroll-view list and the clicked type id stored
				// in nowtypeId.
				mSubAdapter = new HScrollSubAdapter(res, mContext, mListView, mHScrollViews,
						gpSubList, null, nowtypeId, names);
				mSubListView.setAdapter(mSubAdapter);
				// 创建动画集合
				AnimationSet animaset = new AnimationSet(true);
				// 创建透明度初始化动画
				Animation alpha = new AlphaAnimation(0, 1);
				alpha.setDuration(50);// 动画时间
				animaset.addAnimation(alpha);
				// 创建位移动画，L列表从上到下逐条出现
				Animation trans = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1,
						Animation.RELATIVE_TO_SELF, 0);
				trans.setDuration(200);
				animaset.addAnimation(trans);

				// 使用delay 延迟的处理
				LayoutAnimationController controller = new LayoutAnimationController(
						animaset, 0.5f);

				mSubListView.setLayoutAnimation(controller);
				break;
			// Sent when the fetch threw or returned no entries; the toast text depends on whether
			// HttpUtils reports a network connection.
			case NODATA:
				// 提示没有网络or没有信息查询到
				if (HttpUtils.isNetworkConnected(mContext)) {
					Toast.makeText(mContext, "网络不好", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}

	};

	/** 点击展开子目录 **/
	protected View.OnClickListener ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int senderId = 0;
			// Tags are the Integers set in getView, read back through toString.
			senderId = Integer.valueOf(v.getTag().toString());
				// Takes the 1000 offset off when AserUtil.sizeOfInt returns 4 for the tag, turning
				// ll_name's position-plus-1000 tag back into the row position.
				if (AserUtil.sizeOfInt(senderId) == 4) {
					senderId = senderId - 1000;
				}
				// The loading view stays visible until mHandler hides it in the GETSUBDATA case.
				ll_anim.setVisibility(View.VISIBLE);
				getChildList(gpList.get(senderId).getTypeName(), gpList.get(
						senderId).getTypeid());
		}

	};

	/**
	 * 展示SUB
	 * 
	 * @param typename
	 *            点击类别名称(用于SUB头部显示)
	 * @param typeid
	 *            点击类别ID(用于查询)
	 */
	public void getChildList(String typename, String typeid) {
		// A null or empty id leaves nowtypeId from the previous click, and the id is still passed
		// unchanged to the worker.
		if (typeid != null && !"".equals(typeid)) {
			nowtypeId = Integer.valueOf(typeid);
		}
		mHead.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);

		// SUB 头部点击类别名称
		TextView tv_name = (TextView) mHead.findViewById(R.id.item_title);
		tv_name.setText(typename);
		// Cleared before the new fetch starts; the worker assigns it again.
		gpSubList = null;
		// 线程执行,访问网络
		new Thread(new ThreadGetSubQuotation(typeid)).start();
	}

	/**
	 * 多线程处理,获取子目录中得产品信息数据
	 * 
	 */
	class ThreadGetSubQuotation extends Thread {
		String typeid;

		public ThreadGetSubQuotation(String typeid) {
			super();
			this.typeid = typeid;
		}

		@Override
		public void run() {
			try {
				// Fetches and parses the sub list. A null result makes size() throw below, and the
				// catch turns that into NODATA like any other failure.
				gpSubList = ParseJsonData.getJSONSubGeneralProducts(typeid);
				// Each code maps to its index in gpSubList, and the keys come out sorted; a
				// repeated code keeps its last index. For example, codes B then A give {A=1, B=0}
				// and key [A, B].
				metalMap = new TreeMap<String, Integer>();
				for (int i = 0; i < gpSubList.size(); i++) {
					metalMap.put(gpSubList.get(i).getCode(), i);
				}
				String[] key = new String[gpSubList.size()];
				key = metalMap.keySet().toArray(key);
				// 发送code给服务器
				if (binder != null) {
					binder.sendCode(key, 4);
				}
				// Hands off to QuotationActivity through static fields: it gets the same map
				// instance and AUTOTYPE 4.
				QuotationActivity.metalMap = metalMap;
				QuotationActivity.AUTOTYPE = 4;

				if (gpSubList != null && gpSubList.size() > 0) {
					mHandler.sendEmptyMessage(GETSUBDATA);
				} else {
					mHandler.sendEmptyMessage(NODATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NODATA);
			}
		}


	};

}
