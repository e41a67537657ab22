/*
 * Lists Pricewarn alerts, one row each, with the name and the upper and lower warning prices,
 * followed by one trailing row inflated from the add-alert layout. getCount adds one for that row,
 * and getItemViewType marks the position equal to the list size as type 1, so recycled alert rows
 * and add rows never swap. Only the list constructor sets pList, which getCount, getItemViewType
 * and getView all read.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.Pricewarn;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * Aser 价格提醒列表adapter，末项为添加提醒
 * 
 */
public class PriceNoticeListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private List<Pricewarn> pList; 
	private int mHeight;

	public PriceNoticeListAdapter(Context context)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public PriceNoticeListAdapter(Context context,List<Pricewarn> list )
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pList=list;
	}

	public PriceNoticeListAdapter(Context context, int height)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height - 1;
	}

	@Override
	public int getCount()
	{

		// With 2 alerts there are 3 rows: positions 0 and 1 are alerts and position 2 is the add
		// row.
		return pList.size()+1;
	}

	// 提醒项与末尾的添加项使用不同布局，避免复用时混淆
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		return position == pList.size() ? 1 : 0;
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
		if (convertView == null)
		{
			// The add row gets a holder with none of its views set, which is why the binding below
			// skips that position.
			if(position!=pList.size()){
			convertView=mInflater.inflate(R.layout.lv_item_pricenotice, null);
			holder=new Holder();
			holder.name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.upPrice=(TextView) convertView.findViewById(R.id.tv_upprice);
			holder.downPrice=(TextView) convertView.findViewById(R.id.tv_downprice);
			holder.name.setText(pList.get(position).getName());
			holder.upPrice.setText(pList.get(position).getTopwarnprice());
			holder.downPrice.setText(pList.get(position).getLowwarnprice());
			convertView.setTag(holder);
			}else{
				convertView=mInflater.inflate(R.layout.add_pricenotice, null);
				holder=new Holder();
				convertView.setTag(holder);
			}
			
		}
		else{
			// A recycled view always comes from the same view type, so an alert position gets a
			// holder whose views were found.
			holder=(Holder) convertView.getTag();
		}
		
		// Text is set on every call because a recycled alert row still shows the alert it was last
		// bound to.
		if(position!=pList.size()){
			holder.name.setText(pList.get(position).getName());
			holder.upPrice.setText(pList.get(position).getTopwarnprice());
			holder.downPrice.setText(pList.get(position).getLowwarnprice());
		}
		return convertView;
	}

	/**
	 * Views of an alert row, kept as the row's tag.
	 */
	private class Holder
	{
		ImageView iv_img;
		TextView	name;
		TextView upPrice;
		TextView downPrice;
	}

}
