/*
 * Supplies the cells of a service grid from ServiceGridInfo items, each showing an icon resource
 * and a name. The cell named 交易 gets a highlight background and every other cell a dark one.
 * setList has to run before the grid asks for anything, because it sets both the list read by
 * getCount and getItem and the inflater used by getView.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.bean.ServiceGridInfo;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * Aser 服务-适配器
 * 
 */
public class ServiceGridAdapter extends BaseAdapter
{
	private Context context;
	private List<ServiceGridInfo> list;
	private LayoutInflater mInflater;

	public ServiceGridAdapter(Context context)
	{
		this.context=context;
	}
	
	/**
	 * Replaces the list and creates the inflater. It does not call notifyDataSetChanged, so a grid
	 * that already shows data needs that call after a new list is set.
	 */
	public void setList(List<ServiceGridInfo> list){
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int index)
	{
		// Unlike the list adapters, returns the ServiceGridInfo item itself.
		return list.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		GridHolder holder;
		if (convertView == null)
		{
			convertView=mInflater.inflate(R.layout.gv_item_service, null);
			holder=new GridHolder();
			holder.rel_root=(RelativeLayout) convertView.findViewById(R.id.rel_root);
			holder.appImage=(ImageView) convertView.findViewById(R.id.itemImage);
			holder.appName=(TextView) convertView.findViewById(R.id.itemText);
			holder.tv_notice=(TextView) convertView.findViewById(R.id.tv_notice);
			convertView.setTag(holder);
		}
		else
		{
			holder=(GridHolder) convertView.getTag();
		}
		ServiceGridInfo info=list.get(index);
		// A null item returns the view unbound, so a recycled cell keeps its previous icon, name
		// and color.
		if (info == null)
			return convertView;
		holder.appImage.setImageResource(info.getImg());
		holder.appName.setText(info.getName());
		// "交易"项使用高亮背景
		 if(info.getName()=="交易"||"交易".equals(info.getName())){
			// Both branches set the color, so a recycled cell never keeps the highlight from
			// another item. The == test matches only the same string instance; equals also matches
			// equal strings from other sources.
			holder.rel_root.setBackgroundColor(Color.parseColor("#db4b1f"));
		}else 
			holder.rel_root.setBackgroundColor(Color.parseColor("#282828"));
		return convertView;
	}

	/**
	 * Cell views kept as the cell's tag.
	 */
	private class GridHolder
	{
		RelativeLayout rel_root;
		ImageView appImage;
		TextView appName;
		TextView tv_notice;
	}
}
