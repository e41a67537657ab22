/*
 * Lists catalog groups with their products as children for picking a single product. Releasing a
 * touch on a child row closes the hosting activity. When actState is 1, it first hands the
 * product's name and code to PriceNoticeEditActivity.setSortName. The context must be an Activity,
 * because the touch listener casts it to one.
 */
package com.mr.Aser.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.PriceNoticeEditActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Product;
import com.mr.lushangsuo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableClickAdapter extends BaseExpandableListAdapter {

	ArrayList<CatalogInfo> groups;
	private Context context;
	
	/**
	 * Mode passed by the caller: 1 sends the picked product to the price notice editor; any other
	 * value only closes the screen.
	 */
	private int actState = 0;

	// 填充组数据
	public ExpandableClickAdapter(Context context,
			ArrayList<CatalogInfo> groups,int state) {
		this.groups = groups;
		this.context = context;
		this.actState = state;
	}

	// 添加组数据
	public void setGroupData(ArrayList<CatalogInfo> groups) {
		this.groups.addAll(groups);
		// Appends to the list given to the constructor; the groups list must not be null.
		notifyDataSetChanged();
	}

	public void setChildData(List<Product> childs) {
		// The argument is ignored; this only asks the list to redraw.
		notifyDataSetChanged();
	}

	// 获取组的子数据
	@Override
	public Product getChild(int groupPosition, int childPosition) {
		if (groups != null) {
			return (Product) groups.get(groupPosition).getpList().get(childPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		RelativeLayout linearLayout = null;
		try {

			final Product product = (Product) getChild(groupPosition, childPosition);
			final String code = product.getCode();
			final String codeName = product.getName();
			final String typeId = product.getTypeId();
			final String gClarity = product.getMarginRatioList();
			final String gFineness =product.getCommissionRate();
			final String unitt = product.getUnit();
			// a and b stay 0 when the commission rate or the unit is null or empty. Parsing stops
			// at the first non-numeric value, leaving the remaining ones at 0.
			float a = 0;
			float b = 0;
			try {
				if (null != gFineness && !"".equals(gFineness))
					a = Float.valueOf(gFineness);
				if (null != unitt && !"".equals(unitt))
					b = Float.valueOf(unitt);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			String text = getChild(groupPosition, childPosition).getName();
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// A fresh row is inflated on every call; convertView is not reused.
			linearLayout = (RelativeLayout) layoutInflater.inflate(
					R.layout.explv_item_child, null);

			TextView tv = (TextView) linearLayout.findViewById(R.id.childTo);
			tv.setText(text);
			 
			 
			final ImageView imageView = (ImageView) linearLayout.findViewById(R.id.imageView01);
			// Every row shows the gray checkbox; no stored state is looked up here.
			imageView.setImageResource(R.drawable.sel_cbx_gray);
			 
			
			linearLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Acting only on ACTION_UP means one tap triggers the action once; returning
					// true below keeps the later events coming.
					if (arg1.getAction() == MotionEvent.ACTION_UP){
						Log.d("touch", codeName);
						if(actState==1){
							PriceNoticeEditActivity.setSortName(codeName,code);
							((Activity)context).finish();
						}else{
							((Activity)context).finish();
						}
					}
					return true;
				}

				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linearLayout;
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups != null ? groups.get(groupPosition).getpList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the boxed Integer 0 when there is no groups list.
		return groups != null ? groups.get(groupPosition) : 0;
	}

	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LinearLayout linearLayout = null;
		try {
			String text = groups.get(groupPosition).getTypeName();
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linearLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.explv_item_group, null);
			ImageView iv_icon = (ImageView) linearLayout
					.findViewById(R.id.mImageView);
			TextView textView = (TextView) linearLayout
					.findViewById(R.id.textView01);
			textView.setText(text);
			if (isExpanded) {
				iv_icon.setImageResource(R.drawable.expandabelistview_expanded);
			} else {
				iv_icon.setImageResource(R.drawable.expandabelistview_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linearLayout;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}


}
