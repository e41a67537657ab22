/*
 * Feeds advice articles (CommentAnalysis items) to a ListView. The first row uses a layout with a
 * picture and every other row a text-only layout. The picture's URL is built from the AserApp
 * server address, and ImageUtil loads it from a cache path taken from that URL. The bitmap is kept
 * on the item, and when a load finishes later the callback finds the matching ImageView in the
 * ListView by its tag.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CommentAnalysis;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageUtil;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class HomeAdviceListAdapter extends BaseAdapter {

	private int mHeight;
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private List<CommentAnalysis> mList;
	private AserApp aserApp;

	public HomeAdviceListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores h minus one as mHeight and leaves mList null, so getCount returns 0 for an adapter
	 * built this way.
	 */
	public HomeAdviceListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	/**
	 * This is the only constructor that sets the item list, the ListView the image callback
	 * searches, and the AserApp used to build image URLs.
	 */
	public HomeAdviceListAdapter(Context c, List<CommentAnalysis> list,
			ListView lv) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = lv;
		mList = list;
		aserApp = (AserApp) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CommentAnalysis at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The item is fetched before the recycling check, but it is only used in the two inflate
		// branches below.
		CommentAnalysis ca = mList.get(position);
		if (convertView == null) {
			// only the first item is shown with a picture
			if (position != 0) {
				convertView = mInflater.inflate(
						R.layout.lv_item_advice_nopic, null);
				holder = new Holder();

				holder.app_tv_0 = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.app_tv_1 = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.app_tv_2 = (TextView) convertView
						.findViewById(R.id.tv_date);

				holder.app_tv_0.setText(ca.getTitle());
				holder.app_tv_1.setText(ca.getSummary());
				holder.app_tv_2.setText(AserUtil.getStrDateTime13(ca
						.getCreatedate()));

				convertView.setTag(holder);
			} else {
				convertView = mInflater.inflate(R.layout.lv_item_advice_withpic,
						null);
				holder = new Holder();

				holder.iv_img = (ImageView) convertView
						.findViewById(R.id.iv_img);
				holder.app_tv_0 = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.app_tv_1 = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.app_tv_2 = (TextView) convertView
						.findViewById(R.id.tv_date);

				holder.app_tv_0.setText(ca.getTitle());
				holder.app_tv_1.setText(ca.getSummary());
				holder.app_tv_2.setText(AserUtil.getStrDateTime13(ca
						.getCreatedate()));
				// The download URL joins the AserApp server address, Urls.NEWS_IMG_URL and the
				// item's picture path. The cache path ends in ImageUtil.md5 of that full URL, so
				// the same picture always maps to the same cache file.
				String imageUrl = aserApp.getUrl() + Urls.NEWS_IMG_URL
						+ ca.getPictureurl();
				String imagePath = ImageUtil.getCacheImgPath().concat(
						ImageUtil.md5(imageUrl));
				// The ImageView is tagged with the cache path so the callback can find it again
				// with findViewWithTag.
				holder.iv_img.setTag(imagePath);
				Bitmap image = ca.getImage();
				// A bitmap already kept on the item is reused. Otherwise whatever
				// ImageUtil.loadImage returns is stored on the item, and a null result means the
				// next bind tries loading again.
				if (image == null) {
					image = ImageUtil
							.loadImage(imagePath, imageUrl, callback);
					ca.setImage(image);
				}
				holder.iv_img.setImageBitmap(image);
				holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
			}
		} else {
			// A recycled row is returned with the content it was inflated with; titles, text and
			// the picture are set only in the two branches above.
			holder = (Holder) convertView.getTag();

		}
		return convertView;
	}

	/**
	 * Runs with the bitmap and its cache path. findViewWithTag matches tags by equals, so only a
	 * row still tagged with that path is updated. If no such view is in the ListView any more, the
	 * bitmap is not shown.
	 */
	private ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		public void loadImage(Bitmap bitmap, String imagePath) {
			ImageView imageView = (ImageView) mListView
					.findViewWithTag(imagePath);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	private class Holder {
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		ImageView iv_img;
	}
}
