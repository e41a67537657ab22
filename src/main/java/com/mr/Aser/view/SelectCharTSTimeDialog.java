/*
 * Lets the user pick one of three time-share chart spans from a menu and pushes the choice into
 * ChartActivity's static state. Each choice sets ts_state, copies the tapped label into both radio
 * buttons passed to the constructor, asks ChartActivity to load the matching data and closes the
 * dialog.
 */
package com.mr.Aser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mr.Aser.activity.rank.ChartActivity;
import com.mr.lushangsuo.activity.R;

public class SelectCharTSTimeDialog extends AlertDialog implements View.OnClickListener {

	private TextView tv_1,tv_2,tv_3;
	private Context mContext;
	private RadioButton mRbtn1,mRbtn2;
	private String mCode;
	
	
	/**
	 * Only this constructor sets the two radio buttons that onClick writes to.
	 */
	public SelectCharTSTimeDialog(Context context,int theme,RadioButton radio1,RadioButton radio2){
		super(context,theme);
		mContext=context;
		mRbtn1=radio1;
		mRbtn2=radio2;
	}
	
	public SelectCharTSTimeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_tstime_menu);
		initView();
		setListener();
	}
	
	
	private void initView(){
		tv_1=(TextView) findViewById(R.id.tv_24h);
		tv_2=(TextView) findViewById(R.id.tv_48h);
		tv_3=(TextView) findViewById(R.id.tv_72h);
	}
	
	private void setListener(){
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_24h:
			// The three choices map to ts_state 0, 1 and 2 and to the setOtherTSData arguments
			// ("1","1"), ("2","15") and ("3","15"). In each case ts_state is set before the data
			// call.
			ChartActivity.ts_state=0;
			mRbtn1.setText(tv_1.getText().toString());
			mRbtn2.setText(tv_1.getText().toString());
			ChartActivity.setOtherTSData("1", "1");
			dismiss();
			break;

		case R.id.tv_48h:
			ChartActivity.ts_state=1;
			mRbtn1.setText(tv_2.getText().toString());
			mRbtn2.setText(tv_2.getText().toString());
			ChartActivity.setOtherTSData("2", "15");
			dismiss();
			break;
		case R.id.tv_72h:
			ChartActivity.ts_state=2;
			mRbtn1.setText(tv_3.getText().toString());
			mRbtn2.setText(tv_3.getText().toString());
			ChartActivity.setOtherTSData("3", "15");
			dismiss();
			break;
		default:
			break;
		}

	}
}
