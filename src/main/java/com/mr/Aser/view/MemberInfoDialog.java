/*
 * Shows one member's profile in a title-less dialog built from a Memberinfo passed to the
 * three-argument constructor. onCreate inflates the layout, then findView binds the views,
 * setListener wires the close button and setData fills the views in; findView must run first
 * because the other two use the views it looks up. setData loads the head image through the shared
 * ImageLoader and formats the yield rate and product codes for display.
 */
package com.mr.Aser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Memberinfo;
import com.mr.Aser.util.ImageLoader;
import com.mr.lushangsuo.activity.R;

public class MemberInfoDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Memberinfo mbInfo;
	private ImageView iv_head;
	private Button btn_close;
	private TextView tv_name,tv_notice;
	private AserApp aserApp;
	private ImageLoader mImageLoader;
	private TextView app_tv_0,app_tv_1,app_tv_2,app_tv_3,app_tv_4,tv_content;
	String name,notice,time;
	public MemberInfoDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Only this constructor sets mbInfo and mImageLoader, and setData reads both, so the dialog
	 * must be built with it.
	 */
	public MemberInfoDialog(Context context, int theme,Memberinfo mb) {
		super(context, theme);
		mContext = context;
		mbInfo=mb;
		mImageLoader = ImageLoader.getInstance(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_memberinfo);
		aserApp = (AserApp) mContext.getApplicationContext();
		findView();
		setListener();
		setData();
		super.onCreate(savedInstanceState);
	}

	private void setListener(){
		btn_close.setOnClickListener(this);
	}

	private void findView(){
		btn_close = (Button) findViewById(R.id.btn_close);
		tv_notice = (TextView) findViewById(R.id.tv_content);
		tv_name = (TextView) findViewById(R.id.tv_zbname);
		iv_head=(ImageView) findViewById(R.id.iv_head);
		app_tv_0=(TextView) findViewById(R.id.tv_00);
		app_tv_1=(TextView) findViewById(R.id.tv_01);
		app_tv_2=(TextView) findViewById(R.id.tv_02);
		app_tv_3=(TextView) findViewById(R.id.tv_03);
		app_tv_4=(TextView) findViewById(R.id.tv_04);
		tv_content=(TextView) findViewById(R.id.tv_content);
	}

	private void setData(){
		// The head image path is appended to the base URL from the application object, and the
		// loader fills iv_head from that address.
		String imageUrl= aserApp.getUrl()+"wes/include/member/image/"+mbInfo.getHeadurl();
		mImageLoader.addTask(imageUrl, iv_head);
		iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
		app_tv_0.setText(mbInfo.getTruename());
		// The rate arrives as a fraction string: for example "0.125" becomes 12.5 after
		// multiplying by 100 and is shown as "12.5%".
		float yrate=Float.valueOf(mbInfo.getYield_rate());
		
		app_tv_1.setText((100*yrate)+"%");
		
		// Each comma-separated entry that is a single character from 1 to 4 adds its product label
		// and a comma, while empty entries and entries longer than one character add nothing. For
		// "1,3,12" the labels for 1 and 3 are added, "12" is skipped, and the trailing comma is
		// kept.
		String[] adeptProduts=mbInfo.getAdept_product().split(",");
		Log.d("info", "produts length>>"+adeptProduts.length);
		String products="";
		for(int i=0;i<adeptProduts.length;i++){
			if(adeptProduts[i].trim()!=null&&!"".equals(adeptProduts[i])&&adeptProduts[i].length()<2&&Integer.valueOf(adeptProduts[i])==1){
				products=products+"黄金,";
			}else if(adeptProduts[i].trim()!=null&&!"".equals(adeptProduts[i])&&adeptProduts[i].length()<2&&Integer.valueOf(adeptProduts[i])==2){
				products=products+"白银,";
			}else if(adeptProduts[i].trim()!=null&&!"".equals(adeptProduts[i])&&adeptProduts[i].length()<2&&Integer.valueOf(adeptProduts[i])==3){
				products=products+"外汇,";
			}else if(adeptProduts[i].trim()!=null&&!"".equals(adeptProduts[i])&&adeptProduts[i].length()<2&&Integer.valueOf(adeptProduts[i])==4){
				products=products+"原油,";
			}
		}
		app_tv_2.setText(products);
		app_tv_3.setText("擅长：短线");
		app_tv_4.setText(mbInfo.getDealfunc());
		tv_content.setText(mbInfo.getResume());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			dismiss();
			break;
		}
	}
}
