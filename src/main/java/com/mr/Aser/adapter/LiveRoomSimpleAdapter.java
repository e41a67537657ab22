/*
 * Binds LiveRoom entries to rows of the same layout the stored-room list uses. getView fills the
 * subject, host name, trend, click count, start and end times converted from seconds, and the
 * description. The Holder also looks up the flag, overlay, state and checkbox views, but getView
 * only sets the image's scale type. The Handler reacts to ADDORDESC: on a result of 1 it adds rid
 * to cList or removes it, depending on actiontype, then stores cList in the application. On
 * failure it undoes the checkbox toggle.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.StoreRoom;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.view.MRDialog;
import com.mr.lushangsuo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播间列表适配器
 */
public class LiveRoomSimpleAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private int mHeight;
	public List<LiveRoom> liveList;
	private ImageLoader mImageLoader;
	private MRDialog dialog;
	private AserApp mAserApp;
	private ListView mListView;
	private static final int ADDORDESC = 14;// 添加收藏或取消收藏成功
	/**
	 * The Handler both adds to and removes from this list and then hands it to the application, so
	 * it must be non-null before an ADDORDESC message arrives.
	 */
	public List<StoreRoom> cList;// 收藏本地集合

	public LiveRoomSimpleAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public LiveRoomSimpleAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only this constructor sets the row height, to h - 1, for example 121 becomes 120.
		mHeight = h - 1;
	}

	/**
	 * Sets liveList, mImageLoader, dialog and mAserApp. It does not set mHeight, so rows built
	 * through it get height 0.
	 */
	public LiveRoomSimpleAdapter(Context c, List<LiveRoom> list,
			AserApp aserApp) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		liveList = list;
		mImageLoader = ImageLoader.getInstance(mContext);
		dialog = new MRDialog(mContext);
		this.mAserApp = aserApp;
	}

	public int getCount() {
		return liveList != null ? liveList.size() : 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_liveroomsimple,
					null);
			holder = new Holder();
			holder.rel_fw = (RelativeLayout) convertView
					.findViewById(R.id.rel_pic_fw);
			holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.app_tv_0 = (TextView) convertView
					.findViewById(R.id.tv_roomname);
			holder.app_tv_1 = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_type);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_num);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_time);
			holder.app_tv_42 = (TextView) convertView
					.findViewById(R.id.tv_etime);
			holder.app_tv_5 = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.cb_01 = (CheckBox) convertView.findViewById(R.id.cb_01);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);

		convertView.setLayoutParams(lp);

		// An empty list never reaches here through the ListView, because getCount returns 0; the
		// guard skips binding if it does.
		if (null != liveList && liveList.size() > 0) {
			LiveRoom liveRoom = liveList.get(position);
			holder.app_tv_0.setText(liveRoom.getSubject());
			holder.app_tv_1.setText(liveRoom.getHostname());
			holder.app_tv_2.setText(liveRoom.getTrend());
			holder.app_tv_3.setText(liveRoom.getClickcount());
			String sTime = liveRoom.getStarttime();
			String eTime = liveRoom.getEndtime();
			// 时间为秒，补齐为毫秒后格式化
			if (sTime != null) {
				// For example "1700000000" becomes "1700000000000" before formatting; a null time
				// stays null and the TextView shows it as empty.
				sTime = AserUtil.getStrDateT13(sTime + "000");
			}
			if (eTime != null) {
				eTime = AserUtil.getStrDateT13(eTime + "000");
			}
			holder.app_tv_4.setText(sTime);
			holder.app_tv_42.setText(eTime);
			holder.app_tv_5.setText(liveList.get(position).getDesp());

			liveRoom.getStatus();
			holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		return convertView;
	}

	private class Holder {
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_42;
		TextView app_tv_5;
		ImageView iv_img;
		ImageView iv_flag;
		CheckBox cb_01;
		RelativeLayout rel_fw;
		TextView tv_state;
	}

	private CheckBox cb_now;
	private String rid;// 直播间id
	/**
	 * The initial -1 matches neither branch in the Handler, so on success the list is stored
	 * unchanged and on failure the checkbox is left alone.
	 */
	private int actiontype = -1;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADDORDESC:
				dialog.dismiss();
				// result must be a numeric string here, otherwise Integer.valueOf throws
				// NumberFormatException.
				int op = Integer.valueOf(result);
				if (op == 1) {
					Toast.makeText(mContext, "操作成功", 0).show();
					if (actiontype == 1) {
						// Adds a new entry holding only the room id; an id already present gets a
						// second entry.
						cList.add(new StoreRoom(rid));
						Log.d("txtinfo", "clist size>>" + cList.size());
					} else if (actiontype == 2) {
						// Matching entries are removed after the loop, because removing inside the
						// for-each would throw ConcurrentModificationException; both equals and
						// reference equality count as a match.
						List<StoreRoom> delList = new ArrayList<StoreRoom>();
						for (StoreRoom sr : cList) {
							if (sr.getRid().equals(rid) || sr.getRid() == rid) {
								delList.add(sr);
							}
						}
						cList.removeAll(delList);
						Log.d("txtinfo", "clist size>>" + cList.size());
					}
					// Runs after both branches, so the application always holds the same list
					// object the adapter edited.
					mAserApp.setStoreRoomList(cList);

				} else {
					// Undoes the toggle the click made: a failed add unchecks the box and a failed
					// removal re-checks it, in both cases through the cb_now field.
					if (actiontype == 1) {
						cb_now.setChecked(false);
						Toast.makeText(mContext, "添加失败，请稍候重试", 0).show();
					} else if (actiontype == 2) {
						cb_now.setChecked(true);
						Toast.makeText(mContext, "取消失败，请稍候重试", 0).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	String result = null;
}
