/*
 * Shows the user's open positions (MopisitionT) as table rows with a computed profit or loss. For
 * each row, getView takes a display name and a unit from the application's quotations by position
 * code. It takes a current price from the supplied GPAndShanghaiG list, using the code that
 * AserUtil.setSwitch maps through the products. It then computes the profit from holding price,
 * held quantity and direction, and colours most columns by its sign. The price and profit fields
 * hold only the row being bound, while the static unit is shared by every instance and keeps the
 * last bound row's value.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.Product;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ChicangSimpleAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ListView mListView;
	public List<MopisitionT> mList;
	private List<Commodity> comms;
	private int mHeight;
	private List<GPAndShanghaiG> gList;
	private ArrayList<Product> products;
	private AserApp aserApp;
	/**
	 * Reset to 0 before each row's lookup, so a position with no matching quotation gets a profit
	 * of 0.
	 */
	public static float unit=0;
	private float ccPrice=0;//持仓价
	private float nowPrice=0;//现价
	private float yingkui=0;
	private int count=0;
	
	/**
	 * 构造函数
	 * 
	 * @param c
	 */
	public ChicangSimpleAdapter(Context c) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 构造函数
	 * 
	 * @param c
	 * @param h
	 */
	public ChicangSimpleAdapter(Context c, int h) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One less than the given height. The other constructors leave it at its default.
		this.mHeight=h-1;
	}
	
	/**
	 * 构造函数
	 * 
	 * @param c
	 * @param list
	 * @param aserApp
	 * @param mchoiceList
	 */
	public ChicangSimpleAdapter(Context c,List<MopisitionT> list,AserApp aserApp,List<GPAndShanghaiG> mchoiceList) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.aserApp=aserApp;
		comms=aserApp.getQuotations();
		gList=mchoiceList;
		products = aserApp.getProducts();
	}

	/**
	 * 设置ListView内容项个数 mList.size()
	 */
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	/**
	 * 设置标签 position
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 设置标记位 position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView=mInflater.inflate(R.layout.lv_item_chicangsimple, null);
			 holder = new Holder();
			 holder.ll_hs=(LinearLayout) convertView.findViewById(R.id.ll_hs);
			 holder.app_tv_0=(TextView) convertView.findViewById(R.id.item_title);
			 holder.app_tv_1=(TextView) convertView.findViewById(R.id.item_data1);
			 holder.app_tv_2=(TextView) convertView.findViewById(R.id.item_data2);
			 holder.app_tv_3=(TextView) convertView.findViewById(R.id.item_data3);
			 holder.app_tv_4=(TextView) convertView.findViewById(R.id.item_data4);
			 holder.app_tv_5=(TextView) convertView.findViewById(R.id.item_data5);
			 holder.app_tv_6=(TextView) convertView.findViewById(R.id.item_data6);
			 holder.app_tv_7=(TextView) convertView.findViewById(R.id.item_data7);
			 holder.app_tv_8=(TextView) convertView.findViewById(R.id.item_data8);
			 holder.app_tv_9=(TextView) convertView.findViewById(R.id.item_data9);
			 holder.app_tv_10=(TextView) convertView.findViewById(R.id.item_data10);
			 convertView.setTag(holder);
		} else {
			 holder = (Holder) convertView.getTag();
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,mHeight);
		convertView.setLayoutParams(lp);
		MopisitionT mp=mList.get(position);
		
		String mCode=AserUtil.setSwitch(mp.getCoi(), products);
		String c,name,code=mp.getCoi();
		name=code;//设置如果无结果情况名称为代码
		unit=0;
		// Starts from the holding price, so without a matching live quote the price difference is
		// zero.
		nowPrice=Float.valueOf(mp.getHp());
		if(comms!=null&&comms.size()>0){
			for(int i=0;i<comms.size();i++){
				c=comms.get(i).getCodeId();
				// The == check is a shortcut, equals decides the match, and the first matching
				// quotation wins.
				if(code==c||code.equals(c)){
					name=comms.get(i).getCodeName();
					unit=Float.valueOf(comms.get(i).getCts());
					break;
				}else{
					continue;
				}
			}
		}
		
		if(gList!=null&&gList.size()>0){
			for(int j=0;j<gList.size();j++){
				c=gList.get(j).getCode();
				if(mCode==c||mCode.equals(c)){
					nowPrice=Float.valueOf(gList.get(j).getLast());
					break;
				}else{
					continue;
				}
			}
		}
		
		
		holder.app_tv_0.setText(name);
		
		ccPrice=Float.valueOf(mp.getHp());
		// Quantity and direction are parsed as integers and prices as floats, so a non-numeric
		// field throws NumberFormatException.
		count=Integer.parseInt(mp.getCqty());
		// A ty of 1 is a buy, whose profit rises with the price, and any other value is a sell.
		// For example, with hp 100, last 105, cqty 2 and unit 10, a buy gives (105-100)*2*10 = 100
		// and a sell gives -100.
		if(Integer.valueOf(mp.getTy())==1){
			holder.app_tv_1.setText("买");
			yingkui=(nowPrice-ccPrice)*count*unit;
		}else{
			holder.app_tv_1.setText("卖");
			yingkui=(ccPrice-nowPrice)*count*unit;
		}
		holder.app_tv_2.setText(mp.getStoploss());
		holder.app_tv_3.setText(mp.getStopprofit());
		holder.app_tv_4.setText(yingkui+"");
		holder.app_tv_5.setText(mp.getPr());
		holder.app_tv_6.setText(mp.getOqty());
		holder.app_tv_7.setText(mp.getCqty());
		holder.app_tv_8.setText(mp.getHp());
		holder.app_tv_9.setText(mp.getMar());
		holder.app_tv_10.setText(mp.getOrt());
		// The tag joins the mapped code and the row position into one string, so rows with the
		// same code stay distinguishable.
		holder.ll_hs.setTag(mCode+position);
		int color=Color.parseColor("#ffffff");
		// Positive profit is red, and zero or negative profit is the tgreen colour. Columns 1 to 9
		// take the colour, while the name and column 10 keep their layout colour.
		if(yingkui>0){
			color=Color.parseColor("#d80909");
		}else{
			color=mContext.getResources().getColor(R.color.tgreen);
		}
		holder.app_tv_2.setTextColor(color);
		holder.app_tv_3.setTextColor(color);
		holder.app_tv_4.setTextColor(color);
		holder.app_tv_5.setTextColor(color);
		holder.app_tv_6.setTextColor(color);
		holder.app_tv_7.setTextColor(color);
		holder.app_tv_8.setTextColor(color);
		holder.app_tv_9.setTextColor(color);
		holder.app_tv_1.setTextColor(color);
		return convertView;
	}
	
	private class Holder {
		TextView app_tv_0,app_tv_1,app_tv_2,app_tv_3,app_tv_4,app_tv_5,app_tv_6,app_tv_7,app_tv_8,app_tv_9,app_tv_10;
		LinearLayout ll_hs;
	}
}
