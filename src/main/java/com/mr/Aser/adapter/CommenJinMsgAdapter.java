/*
 * Lists CommentAnalysis items as rows with a title, a summary and a creation time, caching each
 * row's child views in a HolderView tag. The constructor stores the list and context, then fetches
 * a LayoutInflater and an ImageLoader instance. getView fills a row only when the list is
 * non-empty and the position is not negative. Null texts become empty strings, and ten-character
 * times are padded before formatting.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mr.Aser.bean.CommentAnalysis;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 评论分析列表使用的adapter
 * 
 */
public class CommenJinMsgAdapter extends BaseAdapter 
{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CommentAnalysis>lists;
	private ImageLoader mImageLoader;
	public CommenJinMsgAdapter(Context ctx,List<CommentAnalysis>lists)
	{
		this.lists=lists;
		this.mContext=ctx;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader=ImageLoader.getInstance(mContext);
	}
	@Override
	public int getCount() {
		
		// Null and empty lists both give zero rows.
		return lists!=null&&lists.size()>0?lists.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so item lookups through the adapter give nothing.
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports the same id, 0.
		return 0;
	}

	private class HolderView
	{
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Inflates and tags a new row only when none is recycled, otherwise it reuses the stored
		// HolderView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_advice_nopic, null);
			holder = new HolderView();
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_title);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_content);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		// Skips binding for an empty list or a negative position. A new row then stays blank, and
		// a recycled row keeps its previous text.
		if(lists!=null&&lists.size()>0&&position>=0)
		{
			
			CommentAnalysis obj=lists.get(position);
			
			// Null title and summary are replaced with empty strings before setText.
			String title=obj.getTitle();
			title=title==null?"":title;
			
			String summ=obj.getSummary();
			summ=summ==null?"":summ;
			
			
			holder.app_tv_0.setText(title);
			holder.app_tv_1.setText(summ);
			
			String time=obj.getCreatedate();
			time=time==null?"":time;
			// 秒级时间戳补足为毫秒
			if(time.length()==10)
			{
				// For example, 1400000000 becomes 1400000000 followed by 000 before
				// getStrDateTime13 formats it. Other lengths, including the empty string from a
				// null, pass through unchanged.
				time=time+"000";
			}
			holder.app_tv_2.setText(AserUtil.getStrDateTime13(time));
		}
		
		return convertView;
	}
	
}
