/*
 * Lists Roomusers entries, one row per user, with the name, a head image, and a tag view shown
 * only for users whose id matches that of the first user in the list. Each row is inflated once
 * with its views cached in a Holder tag, and it is rebound on every getView call. Head images are
 * queued on the shared ImageLoader using the app's base URL. Only the list constructor sets the
 * list, the loader and the application object.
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
import com.mr.Aser.bean.Roomusers;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * Aser 房间用户列表适配器
 * 
 */
public class RoomUsersListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Roomusers> mList;
	private ListView mListView;
	/**
	 * Height applied to every row. Only the height constructor sets it, as the given height minus
	 * one; otherwise it is 0.
	 */
	private int mHeight;
	private ImageLoader mImageLoader;
	private AserApp aserApp;

	public RoomUsersListAdapter(Context context)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	public RoomUsersListAdapter(Context context, int height)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height - 1;
	}
	
	public RoomUsersListAdapter(Context context,List<Roomusers> list )
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList=list;
		mImageLoader=ImageLoader.getInstance(mContext);
		aserApp=(AserApp) mContext.getApplicationContext();
	}

	@Override
	public int getCount()
	{

		// A null list gives zero rows.
		return mList != null?mList.size():0;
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
			convertView=mInflater.inflate(R.layout.lv_item_users, null);
			holder=new Holder();
			holder.iv_img=(ImageView) convertView.findViewById(R.id.iv_pic);
			holder.name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tag=(TextView) convertView.findViewById(R.id.tv_tag);
			convertView.setTag(holder);
		}
		else
			holder=(Holder) convertView.getTag();
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		
		holder.name.setText(mList.get(position).getName());
		// 与列表首位用户相同时显示标记
		if(mList.get(position).getUserid()== (mList.get(0).getUserid())){
			// Visibility is set in both branches, so a recycled row never keeps the tag from the
			// user it showed before. Position 0 always matches itself and shows the tag.
			holder.tag.setVisibility(View.VISIBLE);
		}else{
			holder.tag.setVisibility(View.GONE);
		}
		// The head image URL joins the base URL, the member image folder and the user's headimg
		// value.
		String imageUrl = aserApp.getUrl() + "wes/include/member/image/" + mList.get(position).getHeadimg();
		Log.d("info", "headimg> "+mList.get(position).getHeadimg());
		mImageLoader.addTask(imageUrl, holder.iv_img);
		holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}

	/**
	 * Row views kept as the row's tag.
	 */
	private class Holder
	{
		ImageView iv_img;
		TextView name;
		TextView tag;
	}

}
