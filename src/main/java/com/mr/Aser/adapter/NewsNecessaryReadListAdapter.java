/*
 * Drives a news list whose first row is an auto-scrolling image carousel and whose other rows each
 * show one RequireNews item with a picture, title, summary and date. getCount adds one row for the
 * header, getItemViewType marks position 0 as the header type, and getView inflates, recycles and
 * fills the matching layout for each type. Row n below the header shows list item n minus one,
 * while the carousel reuses the first three items. Only the three-argument constructor sets mList
 * and mImageLoader, which getView relies on for news rows.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.RequireNews;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.view.CircleFlowIndicator;
import com.mr.Aser.view.ViewFlow;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/** 
 * ‘必读资料’ 适配器，包含viewflow
 *
 */
@SuppressWarnings("unused")
public class NewsNecessaryReadListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private int mHeight;
	private ListView mListView;
    private ImageLoader mImageLoader;
	private AserApp aserApp;
	List<RequireNews> mList;
	/**
	 * Number of row layouts; it must match the distinct values getItemViewType returns, here
	 * TYPE_1 for the header and TYPE_2 for news rows.
	 */
	final int VIEW_TYPE = 2;
	 final int TYPE_1 = 0;
	 final int TYPE_2 = 1;
	 
	 
	public NewsNecessaryReadListAdapter(Context c){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		aserApp = (AserApp)mContext.getApplicationContext();
	}
	public NewsNecessaryReadListAdapter(Context c,int height){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height-1;
		aserApp = (AserApp)mContext.getApplicationContext();
	}
	public NewsNecessaryReadListAdapter(Context c,List<RequireNews> list,ListView listview) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = listview;
		mList=list;
	    /**图片加载*/
		mImageLoader = ImageLoader.getInstance(mContext);
		aserApp = (AserApp)mContext.getApplicationContext();
	}
	
	/**头部viewflow用到*/
     @Override 
     public int getItemViewType(int position) { 
         // Position 0 is the carousel header and every other position is a news row; the ListView
         // keeps recycled views per type, so a header view is never handed back for a news row, or
         // the other way round.
         int p = position; 
         return p==0?TYPE_1:TYPE_2; 
     } 
      
     @Override 
     public int getViewTypeCount() { 
         return VIEW_TYPE; 
     } 

	@Override
	public int getCount() {
		if (mList!=null) {
			// One extra row for the header: 4 items give 5 rows. A null list gives none, while an
			// empty list still gives the header row.
			return mList.size()+1;
		}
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
		Holder holder=null;
		TopHolder topholder=null;

		final int type = getItemViewType(position);
		// With no recycled view, the layout for this type is inflated and its holder stored as the
		// tag, so later reuse can skip findViewById.
		if (convertView == null) {
			
			switch (type) {
			case TYPE_1:
				
				
				// The header is inflated against the parent without attaching it; the ListView
				// adds the returned view itself.
				convertView = mInflater.inflate(R.layout.lv_item_news_top, parent, false);
				
				topholder = new TopHolder();
				
				topholder.viewFlow = (ViewFlow) convertView.findViewById(R.id.viewflow);
				topholder.indic = (CircleFlowIndicator) convertView.findViewById(R.id.viewflowindic);
				topholder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				
				convertView.setTag(topholder);

				break;
			case TYPE_2:
				convertView = mInflater.inflate(R.layout.lv_item_necessaryread, null);
				holder = new Holder();
						
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);			
				holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_title);
				holder.app_tv_1= (TextView) convertView.findViewById(R.id.tv_content);
			    holder.app_tv_2= (TextView) convertView.findViewById(R.id.tv_time);
			
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		} else {
			// A recycled view always matches this type, so its tag holds the matching holder
			// class.
			switch (type) {
			case TYPE_1:
				topholder = (TopHolder) convertView.getTag();
				break;
			case TYPE_2:
				holder = (Holder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		  // Both types get full-width rows mHeight tall, replacing any size from the inflated
		  // layout.
		  AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		  convertView.setLayoutParams(lp);
		  switch (type) {
			case TYPE_1:
			{
				try {
					// The carousel shows the first three news items, which also appear below as
					// rows 1 to 3. With fewer than three items it shows all of them.
					List<RequireNews> topList = mList.subList(0, Math.min(3, mList.size()));
					// Each time the header is bound, a new ImageAdapter is built for the top items
					// and handed the header's title view.
					topholder.viewFlow.setAdapter(new ImageAdapter(mContext, topList ,topholder.tv_title));
					// The side buffer is set to the number of carousel items, three at most.
					topholder.viewFlow.setmSideBuffer(topList.size());
					topholder.viewFlow.setFlowIndicator(topholder.indic);
					topholder.viewFlow.setTimeSpan(4500);
					topholder.viewFlow.setSelection(3000 * 1); // 设置初始位置
					topholder.viewFlow.startAutoFlowTimer(); // 启动自动播放
					break;
				} catch (Exception e) {
					// Any failure while setting up the carousel is printed, and the header is left
					// as inflated.
					e.printStackTrace();
				}
				break;
			}
			case TYPE_2:
			{
				// Texts are cleared first, so a recycled row does not keep the previous item's
				// title, summary and date if filling fails below.
				holder.app_tv_0.setText("");
				holder.app_tv_1.setText("");
				holder.app_tv_2.setText("");
				try {
					if (mList!=null&&mList.size()>0) {
						final RequireNews obj ;
						if (position!=0) {
							// Position 1 maps to item 0, position 2 to item 1, and so on, because
							// position 0 is the header.
							obj = mList.get(position-1);
								
						}
						else {
							obj = mList.get(position);
						}
						

						
						//加载图片
						String imageUrl=aserApp.getUrl()+Urls.REQUIREDNEWS_URL+obj.getPictureurl();
				    	   // The picture address is the AserApp base, then Urls.REQUIREDNEWS_URL,
				    	   // then the item's picture name.
				    	   Log.i("picurl", imageUrl);
				    	   // The default image is shown first, so a recycled row does not show the
				    	   // previous item's picture while the new one loads.
				    	   holder.iv_img.setImageResource(R.drawable.default_img);
				     	   mImageLoader.addTask(imageUrl, holder.iv_img);
				    		holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
				    		// Only the first 10 characters of createdate are used. A shorter
				    		// string throws StringIndexOutOfBoundsException; it is caught below,
				    		// leaving the image already set and the texts cleared above.
				    		String time = obj.getCreatedate().substring(0, 10);
				    		holder.app_tv_0.setText(obj.getTitle());
				    		holder.app_tv_1.setText(obj.getSummary());
				    		// The date prefix is reformatted through AserUtil.getStrTime before
				    		// display.
				    		holder.app_tv_2.setText(AserUtil.getStrTime(time));
					}

					break;

				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

			default:
				break;
			}
		
		return convertView;
	}	
	
	/**
	 * Caches the picture and three text cells of a news row.
	 */
	private class Holder {
		ImageView iv_img;
		TextView app_tv_0, app_tv_1, app_tv_2;
	}
	 /**
	  * Caches the carousel, its indicator and its title view for the header row.
	  */
	 private class TopHolder {
		
		  ViewFlow viewFlow;
		  CircleFlowIndicator indic;
		  TextView tv_title;
     } 
	
	
}
