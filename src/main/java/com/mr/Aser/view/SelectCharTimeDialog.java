/*
 * Lets the user pick one of seven K-line periods, from 240 minutes down to 1, and pushes the
 * choice into the chart's static state. For each choice onClick resets ChartKSurfaceView's scroll
 * count and sets ChartActivity.enterTime from the current time and the period. It also sets
 * k_state per the table above initView, relabels the radio button and asks ChartActivity to load
 * data for that period before closing.
 */
package com.mr.Aser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mr.Aser.activity.rank.ChartActivity;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

public class SelectCharTimeDialog extends AlertDialog implements View.OnClickListener {

	private TextView tv_1,tv_2,tv_3,tv_4,tv_5,tv_6,tv_7;
	private Context mContext;
	private RadioButton mRbtn;
	private String mCode;
	
	
	/**
	 * Only this constructor sets mRbtn, which every choice relabels.
	 */
	public SelectCharTimeDialog(Context context,int theme,RadioButton radio){
		super(context,theme);
		mContext=context;
		mRbtn=radio;
	}
	
	public SelectCharTimeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_time_menu);
		initView();
		setListener();
	}

	/*
	 * k_state=3;//240分钟
	 * k_state=4;//60分钟
	 * k_state=5;//45分钟
	 * k_state=6;//30分钟
	 * k_state=7;//15分钟
	 * k_state=8;//5分钟
	 * k_state=9;//1分钟
	 * */
	
	
	private void initView(){
		tv_1=(TextView) findViewById(R.id.tv_240min);
		tv_2=(TextView) findViewById(R.id.tv_60min);
		tv_3=(TextView) findViewById(R.id.tv_45min);
		tv_4=(TextView) findViewById(R.id.tv_30min);
		tv_5=(TextView) findViewById(R.id.tv_15min);
		tv_6=(TextView) findViewById(R.id.tv_5min);
		tv_7=(TextView) findViewById(R.id.tv_1min);
	}
	
	private void setListener(){
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		tv_5.setOnClickListener(this);
		tv_6.setOnClickListener(this);
		tv_7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The time is taken once, in whole seconds; integer division drops the milliseconds, so
		// 1000999 ms gives 1000 s. setMinToZero then receives it together with the chosen period
		// in minutes.
		long time = System.currentTimeMillis() / 1000;
		switch (v.getId()) {
		case R.id.tv_240min:
			// Every choice resets scoll_num to 0 before changing the period, so no scroll count
			// from the previous period carries over.
			ChartKSurfaceView.scoll_num=0;
			ChartActivity.enterTime=AserUtil.setMinToZero(time, 240);
			ChartActivity.k_state=3;
			mRbtn.setText(tv_1.getText().toString());
			// The string passed is the period in minutes, the same number given to setMinToZero;
			// for example, choosing 15 minutes sets k_state to 7 and passes "15".
			ChartActivity.setOtherKData("240");
			dismiss();
			break;

		case R.id.tv_60min:
			ChartKSurfaceView.scoll_num=0;
			ChartActivity.enterTime=AserUtil.setMinToZero(time, 60);
			ChartActivity.k_state=4;
			mRbtn.setText(tv_2.getText().toString());
			ChartActivity.setOtherKData("60");
			dismiss();
			break;
		case R.id.tv_45min:
			ChartKSurfaceView.scoll_num=0;
			ChartActivity.enterTime=AserUtil.setMinToZero(time, 45);
			ChartActivity.k_state=5;
			// From the 45-minute case down, the data call comes before the radio label update, and
			// both happen before dismiss.
			ChartActivity.setOtherKData("45");
			mRbtn.setText(tv_3.getText().toString());
			dismiss();
			break;
		case R.id.tv_30min:
			ChartKSurfaceView.scoll_num=0;
			ChartActivity.enterTime=AserUtil.setMinToZero(time, 30);
			ChartActivity.k_state=6;
			ChartActivity.setOtherKData("30");
			mRbtn.setText(tv_4.getText().toString());
			dismiss();
			break;
		case R.id.tv_15min:
			ChartKSurfaceView.scoll_num=0;
			ChartActivity.enterTime=AserUtil.setMinToZero(time, 15);
			ChartActivity.k_state=7;
			ChartActivity.setOtherKData("15");
			mRbtn.setText(tv_5.getText().toString());
			dismiss();
			break;
		case R.id.tv_5min:
			ChartKSurfaceView.scoll_num=0;
			ChartActivity.enterTime=AserUtil.setMinToZero(time, 5);
			ChartActivity.k_state=8;
			ChartActivity.setOtherKData("5");
			mRbtn.setText(tv_6.getText().toString());
			dismiss();
			break;
		case R.id.tv_1min:
			ChartKSurfaceView.scoll_num=0;
			ChartActivity.enterTime=AserUtil.setMinToZero(time, 1);
			ChartActivity.k_state=9;
			ChartActivity.setOtherKData("1");
			mRbtn.setText(tv_7.getText().toString());
			dismiss();
			break;

		default:
			break;
		}

	}
}
