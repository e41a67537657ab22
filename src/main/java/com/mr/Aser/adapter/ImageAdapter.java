/*
 * Feeds an image banner from RequireNews items. It reports Integer.MAX_VALUE items and maps each
 * position back onto the list by modulo, so scrolling wraps around the items. Each bind builds an
 * image URL from the app's base URL, hands it to ImageLoader to load into the cell, and writes
 * that item's title into one shared TextView. Tapping a cell opens NewsDetialActivity with the
 * item's id, title, formatted time and content.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.Aser.activity.rank.NewsDetialActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.RequireNews;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.NewsActivity;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private static final int[] ids = { R.drawable.test1, R.drawable.test2,
			R.drawable.test3 };
	private Context mContext;
	private LayoutInflater mInflater;
	private AserApp aserApp;
	private TextView tv_tilte;
	private ImageLoader mImageLoader;

	/**
	 * Only the three-argument constructor sets this, along with the image loader and title view.
	 * With the one-argument constructor, every cell stays blank.
	 */
	List<RequireNews> mList;

	public ImageAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		aserApp = (AserApp) mContext.getApplicationContext();
	}

	public ImageAdapter(Context context, List<RequireNews> list,
			TextView textView) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mImageLoader = ImageLoader.getInstance(mContext);
		tv_tilte = textView;
		aserApp = (AserApp) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		// Gives a practically endless count. getView wraps positions with modulo, so the list
		// itself can be any non-zero size.
		return Integer.MAX_VALUE;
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

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
		}

		// An empty or null list returns the plain inflated cell, which also avoids a modulo by
		// zero.
		if (mList != null && !mList.isEmpty()) {

			// For example, with 3 items position 7 maps to index 1.
			final RequireNews obj = mList.get(position % mList.size());
			String imageUrl = aserApp.getUrl() + Urls.REQUIREDNEWS_URL
					+ obj.getPictureurl();
			Log.i("picurl",imageUrl);// 打印图片url

			ImageView imageView = ((ImageView) convertView
					.findViewById(R.id.imgView));
			// The default image goes on as the background before the load task is queued, so the
			// cell shows it until the loader fills the ImageView.
			imageView.setBackgroundResource(R.drawable.default_img);
			
			mImageLoader.addTask(imageUrl,
					(ImageView) convertView.findViewById(R.id.imgView));

			// The title view is shared by all cells, so it shows the title of whichever cell was
			// bound last.
			tv_tilte.setText(obj.getTitle());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String content = null;
					String title = null;
					String time = null;
					Intent it = new Intent(mContext, NewsDetialActivity.class);
					String type = NewsActivity.type;
					// NewsActivity.type must be non-null when tapped. For any value other than
					// "RequireNews", the activity starts with null title, time and content and no
					// id.
					if (type.equals("RequireNews")) {
						String imghref = aserApp.getUrl() + Urls.NEWS_IMG_URL
								+ obj.getPictureurl();

						content = obj.getContent();

						title = obj.getTitle();
						time = AserUtil.getStrDateT13(obj.getCreatedate());
						it.putExtra("id", obj.getId());
						it.putExtra("type", "RequireNews");
					}
					it.putExtra("title", title);
					it.putExtra("time", time);
					it.putExtra("content", content);
					mContext.startActivity(it);
				}
			});
		}
		return convertView;
	}
}
