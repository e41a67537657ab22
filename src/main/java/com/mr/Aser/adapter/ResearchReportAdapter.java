/*
 * Lists ResearchReport entries, each row showing a title, a summary and an image fetched from the
 * app's base URL under a research image path. getView reads both the list and the image loader,
 * and only the list constructor sets them; the other two constructors leave them null. Each row is
 * sized to mHeight, which only the height constructor sets, as the given height minus one.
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
import com.mr.Aser.bean.ResearchReport;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class ResearchReportAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private List<ResearchReport> mList;
	private ListView mListView;
	private int mHeight;
	/**
	 * Set by every constructor; supplies the base URL for image paths.
	 */
	private AserApp aserApp;

	public ResearchReportAdapter(Context context)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		aserApp=(AserApp) mContext.getApplicationContext();
		
	}
	
	public ResearchReportAdapter(Context context,List<ResearchReport> list )
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList=list;
		mImageLoader=ImageLoader.getInstance(mContext);
		aserApp=(AserApp) mContext.getApplicationContext();
	}

	public ResearchReportAdapter(Context context, int height)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height - 1;
		aserApp=(AserApp) mContext.getApplicationContext();
	}

	@Override
	public int getCount()
	{

		// A null list gives zero rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{

		return position;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// The entry is read before any view work. A null entry returns convertView as passed in,
		// which is null when no view is being recycled.
		ResearchReport obj = mList.get(position);
		if(obj==null){
			return convertView;
		}
		if (convertView == null)
		{
			convertView=mInflater.inflate(R.layout.lv_item_researchreport, null);
			holder=new Holder();
			holder.iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
			holder.title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}
		else
			holder=(Holder) convertView.getTag();
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		
		if(convertView!=null){
			// The image path is the base URL plus the research image folder plus the picture name.
			// The placeholder is set before the task is queued, so a recycled row does not keep
			// the prior report's picture.
			String imageUrl = aserApp.getUrl() + "dasein/research/image/" + obj.getPictureurl();
			Log.i("picurl", imageUrl);
			holder.iv_img.setImageResource(R.drawable.default_img);
			mImageLoader.addTask(imageUrl, holder.iv_img);
			holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
			// A null creation time, or one under ten characters, throws here, so the title and
			// summary are not set.
			String time=obj.getCreatetime().substring(0, 10);
			
			holder.title.setText(obj.getTitle());
			holder.content.setText(obj.getSummary());
		}
		return convertView;
	}

	/**
	 * Row views kept as the row's tag.
	 */
	private class Holder
	{
		ImageView iv_img;
		TextView	title;			
		TextView content;		
	}

}
