/*
 * Adapts a list of Commentcontent entries into comment rows with an avatar, a display name and the
 * comment text. getView recycles rows through a Holder tag, sizes the row to mHeight and fills the
 * texts. It then shows a placeholder and queues the avatar download with the shared ImageLoader.
 * The image loader and the AserApp used to build the avatar address are set only by the list
 * constructor, so getView depends on that constructor having been used.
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
import com.mr.Aser.bean.Commentcontent;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/** 
 * 最新报道-下评论-适配器
 *
 */
@SuppressWarnings("unused")
public class NewsCommentsAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Commentcontent> mList;
	private int mHeight;
	private ListView mListView;
    private ImageLoader mImageLoader;
	private AserApp aserApp;
	
	public NewsCommentsAdapter(Context c){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public NewsCommentsAdapter(Context c,int height){
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height-1;
	}
	public NewsCommentsAdapter(Context c,List<Commentcontent> list) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		mList=list;
	    /**图片加载*/
		mImageLoader = ImageLoader.getInstance(mContext);
		// The application context is cast to AserApp so getView can read the server base address
		// for avatars.
		aserApp = (AserApp)mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		if (mList!=null) {
			return mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater inflater = mInflater;
			convertView = inflater.inflate(R.layout.lv_item_comment, null);
			holder = new Holder();
			
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_00);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_01);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_02);
		
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

    	// Row size is set before the cells are filled; each row is full width and mHeight tall.
    	AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);		
		// A null or empty name shows 匿名 instead; a name made only of spaces is shown as it is,
		// since it is not trimmed.
		if (mList.get(position).getTrueName()!=null&&!"".equals(mList.get(position).getTrueName())) {	
			holder.app_tv_0.setText(mList.get(position).getTrueName());
		}else {
			holder.app_tv_0.setText("匿名");
		}
		// The second text cell is hidden on every row, so only the name and the content show.
		holder.app_tv_1.setVisibility(View.GONE);
		holder.app_tv_2.setText(mList.get(position).getContent());
		

		//加载图片
		String imageUrl=aserApp.getUrl()+"wes/include/member/image/"+mList.get(position).getHeadurl();
    	   // The avatar address is the server base from AserApp, then the fixed member image path,
    	   // then the entry's head image name.
    	   Log.i("picurl", imageUrl);
    	   // Resetting to the default avatar first keeps a recycled row from showing the previous
    	   // comment's picture until the new one loads.
    	   holder.iv_img.setImageResource(R.drawable.touxiang);
     	   mImageLoader.addTask(imageUrl, holder.iv_img);
    		// FIT_XY stretches the picture to the view's bounds, ignoring its aspect ratio.
    		holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
    		
		return convertView;
	}
	
	
	/**
	 * Caches the avatar view and three text cells of an inflated row.
	 */
	private class Holder {
		ImageView iv_img;
		TextView app_tv_0, app_tv_1, app_tv_2;
	}
	
	
	
}
