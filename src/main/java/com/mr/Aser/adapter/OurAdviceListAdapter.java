/*
 * Feeds a ListView whose first row is an auto-scrolling image carousel built from up to five
 * CommentAnalysis entries. Each later row shows one entry with its image, title, summary, date and
 * a colored category flag. getCount adds one row for the carousel, so row n (n ≥ 1) shows element
 * n − 1 of mList, and the first entries appear both in the carousel and as list rows.
 * getItemViewType and getViewTypeCount declare the two row kinds, so a recycled view is handed
 * back only to a row of its own kind, and getView relies on that when it casts the tag.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.mr.Aser.bean.CommentAnalysis;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.view.CircleFlowIndicator;
import com.mr.Aser.view.ViewFlow;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * @description 评论分析列表适配器，首项为轮播图
 * 
 */
public class OurAdviceListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CommentAnalysis> mList;
	private ListView mListView;
	private ImageLoader mImageLoader;
	/**
	 * Application object cast from the context; its base URL prefixes every row image path.
	 */
	private AserApp aserApp;
	/**
	 * Height applied to every row, including the carousel. Only the height constructor sets it, as
	 * the given height minus one; the other constructors leave it 0.
	 */
	private int mHeight;
	/**
	 * Two view types: TYPE_1 for the carousel at position 0 and TYPE_2 for every other position.
	 */
	final int VIEW_TYPE=2;
	final int TYPE_1=0;
	final int TYPE_2=1;

	public OurAdviceListAdapter(Context context)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public OurAdviceListAdapter(Context context, int height)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=height - 1;
	}

	/**
	 * The only constructor that sets the list, the image loader and the application object; the
	 * other two leave all three null.
	 */
	public OurAdviceListAdapter(Context context, List<CommentAnalysis> list, ListView listview)
	{
		mContext=context;
		mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList=list;
		mListView=listview;
		mImageLoader=ImageLoader.getInstance(mContext);
		aserApp=(AserApp) mContext.getApplicationContext();
	}
	@Override
	public int getItemViewType(int position) {
		if(position==0){
			return TYPE_1;
		}else{
			return TYPE_2;
		}
	}
	@Override
	public int getViewTypeCount() {
		
		return VIEW_TYPE;
	}
	@Override
	public int getCount()
	{

		// One extra row for the carousel: a list of 3 entries gives 4 rows. A null list gives 0
		// rows, while an empty list still gives the single carousel row.
		return mList != null ? (mList.size() + 1) : 0;
	}

	@Override
	public Object getItem(int position)
	{

		// Returns the position itself rather than a CommentAnalysis, so a caller maps list rows
		// back to mList with position − 1.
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
		Holder holder=null;
		TopHolder topholder=null;
		AbsListView.LayoutParams lp;
		int type = getItemViewType(position);
		// A new row is inflated for its type and tagged with its holder. The carousel layout is
		// inflated against the parent without being attached; list rows are inflated with no
		// parent.
		if (convertView == null)
		{
			switch(type){
			case TYPE_1:
				convertView=mInflater.inflate(R.layout.lv_item_news_top, parent, false);
				topholder=new TopHolder();
				topholder.viewFlow = (ViewFlow) convertView.findViewById(R.id.viewflow);
				topholder.indic = (CircleFlowIndicator) convertView.findViewById(R.id.viewflowindic);
				topholder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				convertView.setTag(topholder);
				break;
			case TYPE_2:
				convertView=mInflater.inflate(R.layout.lv_item_ouradvice, null);
				holder=new Holder();
				holder.iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
				holder.title=(TextView) convertView.findViewById(R.id.tv_title);
				holder.content=(TextView) convertView.findViewById(R.id.tv_content);
				holder.time=(TextView) convertView.findViewById(R.id.tv_time);
				holder.flag=(TextView) convertView.findViewById(R.id.tv_flag);
				convertView.setTag(holder);
				break;
			}
		}else{
			// The casts hold because the two view types keep carousel views and list-row views in
			// separate recycle pools.
			switch(type){
			case TYPE_1:
				topholder=(TopHolder) convertView.getTag();
				break;
			case TYPE_2:
				holder=(Holder) convertView.getTag();
				break;
			}
		}
		// 设置item高度
		lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		
		switch(type){
		case TYPE_1:
			// The carousel takes up to the first five entries. The sublist is a view backed by mList.
			List<CommentAnalysis> topList = mList.subList(0, Math.min(5, mList.size()));
			// Every bind of position 0 builds a new ImageAdviceAdapter over topList, attaches the
			// indicator, sets the time span and selection, and then starts the auto-flow timer
			// last.
			topholder.viewFlow.setAdapter(new ImageAdviceAdapter(mContext, topList , topholder.tv_title));
			topholder.viewFlow.setmSideBuffer(topList.size());
			topholder.viewFlow.setFlowIndicator(topholder.indic);
			topholder.viewFlow.setTimeSpan(4500);
			topholder.viewFlow.setSelection(3000);
			topholder.viewFlow.startAutoFlowTimer();
			break;
		case TYPE_2:
			// Clearing first means a recycled row never shows the previous entry's text or flag
			// when binding below stops early on an exception.
			holder.title.setText("");
			holder.content.setText("");
			holder.time.setText("");
			holder.flag.setText("");
			holder.flag.setBackgroundColor(Color.TRANSPARENT);
			try
				{
					if (mList != null&&mList.size() > 0)
					{
						CommentAnalysis obj1;
						// Offsets past the carousel row: row 3 shows mList.get(2).
						if (position != 0)
							obj1=mList.get(position - 1);
						else
							obj1=mList.get(position);
						String imageUrl = aserApp.getUrl() + Urls.NEWS_IMG_URL + obj1.getPictureurl();
						Log.i("picurl", imageUrl);
						// The placeholder is set before the load task is queued, so a recycled row
						// does not keep the previous entry's picture.
						holder.iv_img.setImageResource(R.drawable.default_img);
						mImageLoader.addTask(imageUrl, holder.iv_img);
						holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
						
						// Keeps the first ten characters of the date. A shorter or null value
						// throws, and the row keeps the text cleared above.
						String time=obj1.getCreatedate().substring(0, 10);
						holder.title.setText("　　　" + obj1.getTitle());
						holder.content.setText(obj1.getSummary());
						holder.time.setText(AserUtil.getStrTime(time));
						// A non-numeric type throws NumberFormatException, which the catch
						// handles. Codes other than 8 and 1 to 4 leave the flag cleared.
						int nowType=Integer.valueOf(obj1.getType());
						if(nowType==8){
							holder.flag.setText("黄金");
							holder.flag.setBackgroundColor(mContext.getResources().getColor(R.color.lyellow));
						}else if(nowType==1){
							holder.flag.setText("外汇");
							holder.flag.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
						}else if(nowType==2){
							holder.flag.setText("能源");
							holder.flag.setBackgroundColor(mContext.getResources().getColor(R.color.nengyuan));
						}else if(nowType==3){
							holder.flag.setText("工业");
							holder.flag.setBackgroundColor(mContext.getResources().getColor(R.color.gongye));
						}else if(nowType==4){
							holder.flag.setText("农业");
							holder.flag.setBackgroundColor(mContext.getResources().getColor(R.color.nongye));
						}
					}
				}
				catch (Exception e)
				{
					// Any failure while binding is only logged; the row keeps the cleared fields
					// plus whatever was set before the throw.
					e.printStackTrace();
							}
			break;
		}
		
		return convertView;
	}

	/**
	 * Child views of a list row, kept as the row's tag so they are looked up only when the row is
	 * inflated.
	 */
	private class Holder
	{
		ImageView iv_img;
		TextView	title;
		TextView content;
		TextView time;
		TextView flag;
	}
	/**
	 * Child views of the carousel row, kept as its tag.
	 */
	private class TopHolder
	{
		ViewFlow viewFlow;
		CircleFlowIndicator indic;
		TextView tv_title;
	}
}
