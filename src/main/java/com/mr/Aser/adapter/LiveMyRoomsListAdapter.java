/*
 * Binds a list of stored live rooms to rows and lets the user remove a room from the stored list.
 * getView fills each row: name, anchor, trend, click count, time range and subject, a flag icon
 * when the type is 1, and an overlay for paused or stopped states. A row's CheckBox is checked
 * when the room id appears in the application's stored-room list. Clicking the CheckBox opens a
 * confirmation dialog. Confirming starts a background request whose result reaches the Handler
 * through the shared fields result, rid and cb_now.
 */
package com.mr.Aser.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.mr.Aser.activity.rank.LiveMyRoomsActivity;
import com.mr.Aser.activity.rank.LiveRoomListActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.StoreRoom;
import com.mr.Aser.bean.Storedroom;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.view.MRDialog;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频直播间的收藏列表适配器
 */
public class LiveMyRoomsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Row height in pixels for every row; only the two-argument constructor sets it, to h - 1, so
	 * passing 121 gives 120.
	 */
	private int mHeight;
	private List<Storedroom> mList;
	private ImageLoader mImageLoader;
	private MRDialog mrdialog;
	private AserApp mAserApp;
	private ListView mListView;
	private int actiontype = -1;
	private static final int ADDORDESC = 14;// 收藏操作完成
	/**
	 * Reloaded from the application on every getView call, so the Handler removes entries from
	 * whichever list the latest bind read.
	 */
	public List<StoreRoom> cList;// 收藏本地集合

	public LiveMyRoomsListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public LiveMyRoomsListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	/**
	 * The only constructor that sets mList, mImageLoader, mrdialog and mAserApp, and getView and
	 * the removal flow dereference all four.
	 */
	public LiveMyRoomsListAdapter(Context c, List<Storedroom> list,
			AserApp aserApp) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mImageLoader = ImageLoader.getInstance(mContext);
		mrdialog = new MRDialog(mContext);
		this.mAserApp = aserApp;
	}

	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Returns the index itself rather than the Storedroom, so callers must look the element up in
	 * the list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates and caches the child views in a Holder only when no recycled view is passed; a
	 * recycled view reuses its tag, so every field must be reset here.
	 */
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

		holder.app_tv_0.setText(mList.get(position).getName());
		holder.app_tv_1.setText(mList.get(position).getAnchoridname());
		holder.app_tv_2.setText(mList.get(position).getTrend());
		holder.app_tv_3.setText(mList.get(position).getClickcount());
		holder.app_tv_4.setText(mList.get(position).getStarttime() + "-"
				+ mList.get(position).getEndtime());
		holder.app_tv_5.setText(mList.get(position).getSubject());

		if (Integer.valueOf(mList.get(position).getType()) == 1) {
			holder.iv_flag.setVisibility(View.VISIBLE);
		} else {
			holder.iv_flag.setVisibility(View.INVISIBLE);
		}

		// State 1 hides the overlay and states 2 and 3 show it with a label; any other state
		// leaves the visibility the recycled row already had.
		int state = Integer.valueOf(mList.get(position).getState());
		if (state == 1) {
			holder.rel_fw.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			holder.rel_fw.setVisibility(View.VISIBLE);
			holder.tv_state.setText("暂停直播");
		} else if (state == 3) {
			holder.rel_fw.setVisibility(View.VISIBLE);
			holder.tv_state.setText("停止直播");
		}
		
		// 设置图片地址等
		String imageUrl = mAserApp.getUrl() + Urls.LIVE_IMG_URL
				+ mList.get(position).getPictureurl();
		Log.i("picurl", imageUrl);
		// The placeholder is set before queuing the load, so a recycled row does not show the
		// previous room's picture while the new one loads.
		holder.iv_img.setImageResource(R.drawable.default_img);
		mImageLoader.addTask(imageUrl, holder.iv_img);
		holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);

		// ======设置CheckBox当前选中======
		cList = mAserApp.getStoreRoomList();
		boolean isTrue = false;
		// Compares the numeric values of both ids and does not stop at the first match; any match
		// checks the box, and an empty or null list leaves it unchecked.
		if (cList != null && cList.size() > 0) {
			Log.i("Str", "Clist_size>>" + cList.size());
			int roomid = Integer.valueOf(mList.get(position).getRoomid());
			for (int i = 0; i < cList.size(); i++) {
				Log.d("Str", "cList.get(i).getRid()>>" + cList.get(i).getRid()
						+ "    roomid>>>" + roomid);
				if (Integer.valueOf(cList.get(i).getRid()) == roomid)
					isTrue = true;
			}

		}
		holder.cb_01.setChecked(isTrue);
		// 标记
		final Holder viewHolder = holder;
		holder.cb_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved in fields because the dialog and the Handler run later; a second click
				// before the request returns overwrites which row gets updated.
				cb_now = viewHolder.cb_01;
				rid = mList.get(position).getRoomid();
				// By now the CheckBox has already toggled itself; the cancel button and a failed
				// request both set it back to checked.
				cancalDialog("是否取消收藏该直播间？");
			}
		});
		return convertView;
	}

	private CheckBox cb_now;
	private String rid;

	// 取消收藏确认对话框
	protected void cancalDialog(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(txt);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mrdialog.showDialog();
				User u = mAserApp.getUser_2();
				// ThreadAddOrDesc is a Thread but is passed here as a Runnable, so its run method
				// executes on the new thread.
				new Thread(new ThreadAddOrDesc(rid, "2", u.getId())).start();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				cb_now.setChecked(true);
			}
		});
		builder.create().show();
	}

	private class Holder {
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;
		ImageView iv_img;
		ImageView iv_flag;
		CheckBox cb_01;
		RelativeLayout rel_fw;
		TextView tv_state;
	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the thread that built
	 * the adapter, where the views may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADDORDESC:
				mrdialog.dismiss();
				// The worker always leaves a non-empty value, "0" on failure; a non-numeric server
				// reply would throw NumberFormatException here.
				int op = Integer.valueOf(result);
				if (op == 1) {
					Toast.makeText(mContext, "操作成功", 0).show();
					List<StoreRoom> delList = new ArrayList<StoreRoom>();
					// Matches are collected first and removed after the loop, because removing
					// from cList inside the for-each would throw ConcurrentModificationException.
					for (StoreRoom sr : cList) {
						if (sr.getRid().equals(rid) || sr.getRid() == rid) {
							delList.add(sr);
						}
					}
					cList.removeAll(delList);
					Log.d("txtinfo", "clist size>>" + cList.size());
					// Writes the reduced list back to the application, then refreshes both room
					// screens through their static members so their checkboxes match.
					mAserApp.setStoreRoomList(cList);
					// 刷新我的收藏直播间列表
					LiveMyRoomsActivity.refreshMyCollect();
					// 刷新直播间列表
					LiveRoomListActivity.mAdapter.notifyDataSetChanged();
				} else {
					cb_now.setChecked(true);
					Toast.makeText(mContext, "取消失败，请稍候重试", 0).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Written by the worker thread before it sends ADDORDESC and read by the Handler after the
	 * message arrives.
	 */
	String result = null;

	// 收藏/取消收藏请求线程
	class ThreadAddOrDesc extends Thread {
		String roomid;
		String type;
		String userid;

		public ThreadAddOrDesc(String roomid, String type, String userid) {
			this.roomid = roomid;
			this.type = type;
			this.userid = userid;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("roomid", roomid);
				params.put("type", type);
				params.put("userid", userid);
				InputStream is = NetTool.post(mAserApp.getUrl()
						+ "wes/liveroom/stowRoom.do", params, "UTF-8");
				result = ParseJsonData.getResult(is);
				// A null or empty result, or any exception below, is reported to the handler as a
				// failure.
				if (result == null || "".equals(result))
					result = "0";
			} catch (IOException e) {
				e.printStackTrace();
				result = "0";
			} catch (Exception e) {
				e.printStackTrace();
				result = "0";
			}
			// Sent after the try block, so the Handler runs and dismisses the progress dialog
			// whether the request succeeded or failed.
			mHandler.sendEmptyMessage(ADDORDESC);

		}
	}
}
