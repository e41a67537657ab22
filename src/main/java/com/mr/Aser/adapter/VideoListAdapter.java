package com.mr.Aser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.activity.rank.VideoPlayActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Video;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 视频列表适配器，点击一行播放该视频
 */
public class VideoListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private ImageLoader mImageLoader;
	private AserApp aserApp;
	List<Video> mList;

	public VideoListAdapter(Context c, List<Video> list, ListView listview) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = listview;
		// 保持调用方的列表引用，加载更多后 notifyDataSetChanged 即可
		mList = list;
		mImageLoader = ImageLoader.getInstance(mContext);
		aserApp = (AserApp) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_necessaryread, null);
			holder = new Holder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_title);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_content);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Video obj = mList.get(position);
		String imageUrl = aserApp.getUrl() + Urls.NEWS_IMG_URL + obj.getPictureurl();
		holder.iv_img.setImageResource(R.drawable.default_img);
		mImageLoader.addTask(imageUrl, holder.iv_img);
		holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.app_tv_0.setText(obj.getTitle());
		holder.app_tv_1.setText(obj.getSummary());
		// time 为13位毫秒，取前10位秒
		String time = obj.getTime();
		if (time != null && time.length() >= 10) {
			holder.app_tv_2.setText(AserUtil.getStrTime(time.substring(0, 10)));
		} else {
			holder.app_tv_2.setText("");
		}
		// 行点击直接播放；列表自身的点击在视频页没有对应分支
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, VideoPlayActivity.class);
				it.putExtra("videourl", aserApp.getUrl() + obj.getVideourl());
				mContext.startActivity(it);
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView iv_img;
		TextView app_tv_0, app_tv_1, app_tv_2;
	}

}
