/*
 * Renders a chat list in which each Liveinteraction becomes a left- or right-side bubble depending
 * on getMsgType. getView fills the sender time, the name and the HTML content, whose images load
 * through URLImageGetter. It chooses the avatar by comparing the sender's numeric user id with the
 * application's current anchor id. Other users' avatars load asynchronously through the shared
 * ImageLoader, and when LiveRoomActivity marks the viewer as anchor in room type 2, tapping an
 * avatar addresses a reply to that user through LiveRoomActivity's static fields.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.LiveRoomActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Liveinteraction;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.util.URLImageGetter;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {

	/**
	 * The constants match the values returned by getItemViewType: 0 for messages whose getMsgType
	 * is true, 1 otherwise.
	 */
	public static interface IMsgViewType 
	{
		public static final int IMVT_COM_MSG  = 0;
		public static final int IMVT_TO_MSG   = 1;
	}
	
	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
	
	private List<Liveinteraction> coll;
	private AserApp aserApp;

	private LayoutInflater mInflater;
	private Context ctx;
	private ImageLoader mImageLoader;

	public ChatMsgViewAdapter(Context context, List<Liveinteraction> coll,AserApp app) {
		ctx = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance(context);
		aserApp=app;
	}

	@Override
	public int getCount() {
		return coll!=null&&!"".equals(coll)?coll.size():0;
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		Liveinteraction entity = coll.get(position);	
		return entity.getMsgType()?0:1;
	}
	
	/**
	 * Two view types make the list recycle left rows only into left rows and right rows only into
	 * right rows, so the holder always matches the inflated layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Liveinteraction entity = coll.get(position);
		boolean isComMsg = entity.getMsgType();

		ViewHolder viewHolder = null;
		if (convertView == null) {
			if(isComMsg){
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);			
			}else{
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.isComMsg = isComMsg;
			viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_little);
			// A new row keeps the layout's progress bar visibility while sending. A recycled row
			// must set it both ways because it may come from another message.
			if(!entity.isSending()) {
				viewHolder.pb.setVisibility(View.GONE);
			}
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.pb.setVisibility(entity.isSending() ? View.VISIBLE : View.GONE);
		}
		

		viewHolder.tvSendTime.setText(entity.getTime());
		viewHolder.tvUserName.setText(entity.getName());
		viewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance()); 
		
		URLImageGetter ReviewImgGetter = new URLImageGetter(
				ctx,viewHolder.tvContent );
		// Html.fromHtml turns the content markup into styled text and fetches embedded images with
		// the getter. LinkMovementMethod makes the links in it tappable.
		viewHolder.tvContent.setText(Html.fromHtml(
				entity.getContent(), ReviewImgGetter,null));
		viewHolder.tvContent.setClickable(true);
		viewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Both ids are parsed as integers, so a non-numeric id throws NumberFormatException here.
		int uid=Integer.valueOf(entity.getUserid());
		int aid=Integer.valueOf(aserApp.getNowAnchorid());
		Log.i("chatadapter", "uid>>"+uid+"  aid>>"+aid);
		if(uid==aid){
			viewHolder.iv_userhead.setImageDrawable(ctx.getResources().getDrawable(R.drawable.zhubotouxiang));
			viewHolder.iv_userhead.setOnClickListener(null);
		}else{
			// Cleared first so a recycled row does not show the previous sender's avatar while the
			// loader fetches this one.
			viewHolder.iv_userhead.setImageDrawable(null);
			String imageUrl=aserApp.getUrl()+"wes/include/member/image/"+entity.getHeadimg();
			Log.d("info", "headimg> "+entity.getHeadimg());
			mImageLoader.addTask(imageUrl,viewHolder.iv_userhead);
			viewHolder.iv_userhead.setScaleType(ImageView.ScaleType.FIT_XY);
			if(LiveRoomActivity.typeId==2&&LiveRoomActivity.isAnchor){
				viewHolder.iv_userhead.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(ctx, entity.getName(), Toast.LENGTH_SHORT).show();
						LiveRoomActivity.nowToId=entity.getContentid();
						LiveRoomActivity.edt_input.setText("@"+entity.getName());
					}
				});
			} else {
				// Cleared so a recycled row does not keep a tap handler that belongs to another
				// sender.
				viewHolder.iv_userhead.setOnClickListener(null);
			}
		}
		
		return convertView;
	}
	    
	static class ViewHolder {
		public ImageView iv_userhead;
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public ProgressBar pb;
		public boolean isComMsg = true;
	}
}
