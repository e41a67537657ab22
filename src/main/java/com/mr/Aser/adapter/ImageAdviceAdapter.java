/*
 * Feeds an endless, wrapping strip of news images: the count is Integer.MAX_VALUE, and each
 * position maps onto the CommentAnalysis list by remainder. For each bound view it builds the
 * picture address from the app's base URL, Urls.NEWS_IMG_URL and the item's picture path. It then
 * shows a default background and queues the download with the ImageLoader from getInstance. It
 * also writes the item's title into the one title view handed in by the caller, and sets a click
 * that opens NewsDetialActivity for that item.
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
import com.mr.Aser.bean.CommentAnalysis;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class ImageAdviceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private AserApp aserApp;
	private static final int[] ids = new int[] { R.drawable.test1,
			R.drawable.test2, R.drawable.test3 };
	private TextView tv_tilte;
	List<CommentAnalysis> mList;

	/**
	 * Leaves the list, loader and app unset, so getView returns the inflated layout without
	 * binding anything.
	 */
	public ImageAdviceAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ImageAdviceAdapter(Context context, List<CommentAnalysis> mList,
			TextView tv_tilte) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = mList;
		this.mImageLoader = ImageLoader.getInstance(mContext);
		this.tv_tilte = tv_tilte;
		aserApp = (AserApp) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		// Reports an effectively unlimited count so the strip can keep scrolling; getView picks
		// the real item by remainder.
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

		// With no items the layout is returned blank, which also avoids a division by zero in the
		// remainder below; for example, with three items position 7 uses item 7 % 3 = 1.
		if (mList == null || mList.isEmpty())
			return convertView;
		// the list is shown endlessly, so wrap the position around it
		final CommentAnalysis obj = mList.get(position % mList.size());
		String imageUrl = aserApp.getUrl() + Urls.NEWS_IMG_URL
				+ obj.getPictureurl();
		Log.i("picurl", imageUrl);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imgView);
		imageView.setBackgroundResource(R.drawable.default_img);
		mImageLoader.addTask(imageUrl,
				(ImageView) convertView.findViewById(R.id.imgView));
		// The title view is shared by every position, so it ends up showing the title of whichever
		// item was bound last.
		tv_tilte.setText(obj.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, NewsDetialActivity.class);
				String imgurl = aserApp.getUrl() + Urls.NEWS_IMG_URL
						+ obj.getPictureurl();
				String content = obj.getContent();
				String title = obj.getTitle();
				String time = AserUtil.getStrDateT13(obj.getCreatedate());
				// The detail screen receives the id, a fixed type of RequireNews, the title, the
				// creation time formatted by AserUtil.getStrDateT13, and the content.
				it.putExtra("id", obj.getId());
				it.putExtra("type","RequireNews");
				it.putExtra("title", title);
				it.putExtra("time", time);
				it.putExtra("content", content);
				mContext.startActivity(it);
			}
		});
		return convertView;
	}

}
