/*
 * Lays out live rooms in a list whose first row shows one room in a large layout and whose later
 * rows show two rooms side by side. getCount turns the room count into a row count,
 * getItemViewType picks the layout for each row, and getView maps row positions back to room
 * indexes. getView then fills the texts and queues each room picture with the ImageLoader. Each
 * room's container carries its LiveRoom as a tag. The shared click listener reads that tag, checks
 * the room id against the stored-room list cList, and opens LiveRoomActivity with the result.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.LiveRoomActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.asyncimgloader.ImageCache;
import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.Storedroom;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.util.ImageUtil;
import com.mr.Aser.view.RoundedImageView;
import com.mr.lushangsuo.activity.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * 直播室主题适配器
 * 
 */

public class LiveListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * count keeps the last row count computed by getCount.
	 */
	private int mHeight, count = 0;
	private LinkedHashMap<String, AsyncTask> imageTasks = new LinkedHashMap<String, AsyncTask>();
	private ImageCache menuImageCaches = ImageCache
			.getInstance();
	/**
	 * There are two row layouts: TYPE_1 for the single top room at position 0, and TYPE_2 for
	 * every paired row after it.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	public List<LiveRoom> liveList;
	public List<Storedroom> cList;
	private ListView mListView;
	private AserApp aserApp;
	private ImageLoader mImageLoader;

	/**
	 * Sets only the row height (one less than given) and the app. The lists stay null, so getCount
	 * returns 0.
	 */
	public LiveListAdapter(Context context,int height) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = height-1;
		aserApp = (AserApp) context.getApplicationContext();
	}

	/**
	 * Takes the rooms to show and the stored rooms that the click listener uses to decide
	 * isCollect.
	 */
	public LiveListAdapter(Context context, List<LiveRoom> liveList,
			List<Storedroom> cList, ListView mListView) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		aserApp = (AserApp) context.getApplicationContext();
		this.liveList = liveList;
		this.cList = cList;
		this.mListView = mListView;
		mImageLoader = ImageLoader.getInstance(mContext);
		
	}

	@Override
	public int getItemViewType(int position) {
		int p = position;
		// Only position 0 uses the top layout. Since getViewTypeCount reports two types, ListView
		// hands back only a recycled view of the same type, so the tag casts in getView match the
		// layout.
		if (p == 0) {
			return TYPE_1;
		} else
			return TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	// first row shows one room, every further row shows two
	@Override
	public int getCount() {
		// Computes 1 + ceil((n - 1) / 2). With n = 4 rooms, (4-1)%2 is 1, giving 3/2 + 2 = 1 + 2 =
		// 3 rows (room 0, rooms 1-2, room 3). With n = 3, (3-1)%2 is 0, giving 2/2 + 1 = 2 rows.
		if(liveList !=null && !liveList.isEmpty()){
			if(((liveList.size()-1)%2) == 0){
				count = (liveList.size()-1)/2+1;
			}else{
				count = (liveList.size()-1)/2+2;
			}
			return count;
		}else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		TopHolder topholder = null;
		// The type is taken first so that a new view is built with, or a recycled view is read as,
		// the matching holder.
		int type = getItemViewType(position);
		if (convertView == null) {

			switch (type) {
			case TYPE_1:
				convertView = mInflater.inflate(R.layout.lv_item_live_top, parent, false);
				topholder = new TopHolder();
				topholder.iv_img = (ImageView) convertView
						.findViewById(R.id.iv_img);
				topholder.app_tv_0 = (TextView) convertView
						.findViewById(R.id.tv_count);
				topholder.app_tv_1 = (TextView) convertView
						.findViewById(R.id.tv_roomNum);
				topholder.app_tv_2 = (TextView) convertView
						.findViewById(R.id.tv_name);
				topholder.app_tv_3 = (TextView) convertView
						.findViewById(R.id.tv_info);
				topholder.ll_star = (LinearLayout) convertView
						.findViewById(R.id.ll_layout);
				topholder.rel_layout = (RelativeLayout) convertView.findViewById(R.id.rel_layout);
				// All room containers share one click listener, which finds its room through the
				// tag set during binding.
				topholder.rel_layout.setOnClickListener(ClickListener);
				convertView.setTag(topholder);
				break;
			case TYPE_2:
				convertView = mInflater.inflate(R.layout.lv_item_live, null);
				holder = new Holder();
				holder.iv_img0 = (com.mr.Aser.view.RoundedImageView) convertView
						.findViewById(R.id.iv_img0);
				holder.iv_img1 = (ImageView) convertView
						.findViewById(R.id.iv_img1);
				holder.app_tv_0 = (TextView) convertView
						.findViewById(R.id.tv_count0);
				holder.app_tv_1 = (TextView) convertView
						.findViewById(R.id.tv_roomNum0);
				holder.app_tv_2 = (TextView) convertView
						.findViewById(R.id.tv_name0);
				holder.app_tv_3 = (TextView) convertView
						.findViewById(R.id.tv_info0);
				holder.ll_star0 = (LinearLayout) convertView
						.findViewById(R.id.ll_layout0);
				holder.rel_layout0 = (RelativeLayout) convertView.findViewById(R.id.rel_layout0);
				holder.rel_layout0.setOnClickListener(ClickListener);
				
				
				holder.app_tv_00 = (TextView) convertView
						.findViewById(R.id.tv_count1);
				holder.app_tv_11 = (TextView) convertView
						.findViewById(R.id.tv_roomNum1);
				holder.app_tv_22 = (TextView) convertView
						.findViewById(R.id.tv_name1);
				holder.app_tv_33 = (TextView) convertView
						.findViewById(R.id.tv_info1);
				holder.ll_star1 = (LinearLayout) convertView
						.findViewById(R.id.ll_layout1);
				holder.rel_layout1 = (RelativeLayout) convertView.findViewById(R.id.rel_layout1);
				holder.rel_layout1.setOnClickListener(ClickListener);
				convertView.setTag(holder);

				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				topholder = (TopHolder) convertView.getTag();
				break;
			case TYPE_2:
				holder = (Holder) convertView.getTag();
				break;
			}
		}
		// Every row, top or paired, gets full width and the fixed height mHeight.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);

		switch (type) {
		case TYPE_1:
			topholder.app_tv_0.setText(liveList.get(position).getClickcount());
			topholder.app_tv_1.setText(liveList.get(position).getId());
			topholder.app_tv_2.setText(liveList.get(position).getName());
			topholder.app_tv_3.setText(liveList.get(position).getSubject());
			// The listener reads this tag to know which room was tapped. It is set again on each
			// bind because views are recycled.
			topholder.rel_layout.setTag(liveList.get(position));
			String imageUrl = aserApp.getUrl() + Urls.LIVE_IMG_URL + liveList.get(position).getPictureurl(); 
			Log.i("picurl", imageUrl);
			// The default picture is set first so a recycled view does not keep the previous
			// room's image while the new one loads.
			topholder.iv_img.setImageResource(R.drawable.default_img);
			mImageLoader.addTask(imageUrl, topholder.iv_img);
			topholder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
			break;
		case TYPE_2:
			Log.d("info", "2postion>>" + position * 2);
			// Row p holds rooms 2p-1 and 2p, and the right-hand room exists only if 2p+1 <= size.
			// With 4 rooms, row 1 passes (3 <= 4) and shows rooms 1 and 2, while row 2 fails (5 <=
			// 4) and shows only room 3.
			if (position * 2 + 1 <= liveList.size()) {
				holder.app_tv_0.setText(liveList.get(position * 2 - 1)
						.getClickcount());
				holder.app_tv_1.setText(liveList.get(position * 2 - 1).getId());
				holder.app_tv_2
						.setText(liveList.get(position * 2 - 1).getName());
				holder.app_tv_3.setText(liveList.get(position * 2 - 1).getSubject());
				holder.rel_layout0.setTag(liveList.get(position * 2 - 1));
				String imageUrl1 = aserApp.getUrl() + Urls.LIVE_IMG_URL + liveList.get(position * 2 - 1).getPictureurl(); 
				Log.i("picurl", imageUrl1);
				
				holder.iv_img0.setImageResource(R.drawable.default_img);
				mImageLoader.addTask(imageUrl1, holder.iv_img0);
				holder.iv_img0.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.app_tv_00.setText(liveList.get(position * 2).getClickcount());
				holder.app_tv_11.setText(liveList.get(position * 2).getId());
				holder.app_tv_22
						.setText(liveList.get(position * 2).getName());
				holder.app_tv_33
						.setText(liveList.get(position * 2).getSubject());
				// Made visible again because a recycled row may have hidden it while showing a
				// lone last room.
				holder.rel_layout1.setVisibility(View.VISIBLE);
				holder.rel_layout1.setTag(liveList.get(position * 2));
				String imageUrl2 = aserApp.getUrl() + Urls.LIVE_IMG_URL + liveList.get(position * 2).getPictureurl(); 
				Log.i("picurl", imageUrl2);
				
				holder.iv_img1.setImageResource(R.drawable.default_img);
				mImageLoader.addTask(imageUrl2, holder.iv_img1);
				holder.iv_img1.setScaleType(ImageView.ScaleType.FIT_XY);

			} else {
				holder.app_tv_0.setText(liveList.get(position * 2 - 1)
						.getClickcount());
				holder.app_tv_1.setText(liveList.get(position * 2 - 1).getId());
				holder.app_tv_2
						.setText(liveList.get(position * 2 - 1).getName());
				holder.app_tv_3.setText(liveList.get(position * 2 - 1).getSubject());
				holder.rel_layout0.setTag(liveList.get(position * 2 - 1));
				String imageUrl1 = aserApp.getUrl() + Urls.LIVE_IMG_URL + liveList.get(position * 2 - 1).getPictureurl(); 
				holder.iv_img0.setImageResource(R.drawable.default_img);
				mImageLoader.addTask(imageUrl1, holder.iv_img0);
				holder.iv_img0.setScaleType(ImageView.ScaleType.FIT_XY);

				// The right half is hidden but keeps its space, so the lone room stays in the left
				// column. Its old tag and texts remain, but an invisible view receives no taps.
				holder.rel_layout1.setVisibility(View.INVISIBLE);
			}
			break;
		}

		return convertView;
	}

	/**
	 * Holds the views of a paired row. iv_img0, the single-digit texts, ll_star0 and rel_layout0
	 * belong to the left room; iv_img1, the double-digit texts, ll_star1 and rel_layout1 belong to
	 * the right room.
	 */
	private class Holder {
		RoundedImageView iv_img0;
		ImageView iv_img1;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_00;
		TextView app_tv_11;
		TextView app_tv_22;
		TextView app_tv_33;
		LinearLayout ll_star0;
		LinearLayout ll_star1;
		RelativeLayout rel_layout0,rel_layout1;
	}

	/**
	 * Holds the views of the single top row.
	 */
	private class TopHolder {
		ImageView iv_img;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		LinearLayout ll_star;
		RelativeLayout rel_layout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}


	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Relies on binding having set the tag to a LiveRoom. Room ids are parsed as integers,
			// so a non-numeric id in either list throws NumberFormatException, and cList must not
			// be null.
			LiveRoom lr = (LiveRoom) v.getTag();
			boolean isCollect = false;
			int lid = Integer.valueOf(lr.getId());
			// Stops at the first stored room whose id matches and opens the room with isCollect
			// true. The return keeps the launch below from also firing.
			for(Storedroom sr : cList){
				int cid = Integer.valueOf(sr.getRoomid());
				Log.d("Str", "cid>>" + cid + "    lid>>" + lid);
				if(cid == lid){
					isCollect =true;
					Intent it = new Intent(mContext, LiveRoomActivity.class);
					it.putExtra("isCollect", isCollect);
					it.putExtra("subjectintro", lr.getSubjectintro());
					it.putExtra("roomid", lr.getId());
					it.putExtra("title", lr.getName());
					it.putExtra("anchorid", lr.getAnchorid());
					it.putExtra("anchoridname", lr.getAnchoridname());
					it.putExtra("anchoridimg",lr.getAnchoridimg());
					mContext.startActivity(it);
					return;
				}
			}
			// Reached only when no stored room matched, so the room opens with isCollect false and
			// the same extras.
			if(isCollect == false){
				Intent it = new Intent(mContext, LiveRoomActivity.class);
				it.putExtra("isCollect", isCollect);
				it.putExtra("subjectintro", lr.getSubjectintro());
				it.putExtra("roomid", lr.getId());
				it.putExtra("title", lr.getName());
				it.putExtra("anchorid", lr.getAnchorid());
				it.putExtra("anchoridname", lr.getAnchoridname());
				it.putExtra("anchoridimg",lr.getAnchoridimg());
				mContext.startActivity(it);
			}
		}
	};
	private ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			ImageView imageView = (ImageView) mListView
					.findViewWithTag(imagePath);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
				
			}
		}
	};

}
