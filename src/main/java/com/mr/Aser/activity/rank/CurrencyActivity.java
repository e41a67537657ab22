/*
 * Converts an amount between two currency fields using a rate fetched on each creation. onCreate
 * shows a progress dialog and starts a thread that loads the "USDCNY" product list into gpList.
 * The thread then messages mHandler on the main thread, which closes the dialog and parses the
 * first item's last value into huilv. The dollar and rmb buttons set calcType and swap which field
 * is editable. The calc button scales the editable field by huilv and the constant 31.1035f and
 * writes the other field.
 */
package com.mr.Aser.activity.rank;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.GeneralProduct;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 汇率计算器
 */
public class CurrencyActivity extends BaseActivity implements IAserActivity,
		TextWatcher {
	/**
	 * Values for msg.what; NETERROR only lets the handler close the dialog, so huilv stays 0.
	 */
	private static final int NETERROR = 0;
	private static final int GETHUILV = 1;
	private Context context;
	private AserApp aserApp;
	private EditText et_doller, et_rmb, et_huilv;
	private Button btnDoller, btnRMB, btn_back, btn_right, btn_more, calc_btn;
	/**
	 * Rate used by every calculation; it stays 0 until a fetch succeeds, which the calc button
	 * checks. Text typed into et_huilv does not change it.
	 */
	private float huilv = 0.0f;
	private TextView tv_title;
	/**
	 * Written on the fetch thread before it sends GETHUILV, then read in mHandler on the main
	 * thread after that message arrives.
	 */
	private List<GeneralProduct> gpList;
	private ProgressDialog progressDialog = null;
	// 计算的种类 true人民币计算美元
	public static boolean CTYPE_RMB_DOLLER = true;
	public static boolean CTYPE_DOLLER_RMB = false;

	/**
	 * Runs on the main thread. The dialog is dismissed before the switch, so a failed fetch also
	 * closes it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case GETHUILV:
				try {
					// Float.valueOf throws on text that is not a number, and get(0) throws on an
					// empty list; both land in the catch below and leave huilv at 0.
					huilv = Float.valueOf(gpList.get(0).getLast());
					et_huilv.setText(huilv + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
	/**
	 * true: et_rmb is the input and the result goes to et_doller; false: the reverse. initView
	 * starts it at false.
	 */
	public boolean calcType = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currency);
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		context = this;
		initView();
		setListener();
		// Cancelable, so the user can close it early; mHandler dismisses it when any message
		// arrives.
		progressDialog = ProgressDialog
				.show(context, "正在获取最新汇率~", "请稍候...", true, true);
		new Thread(new ThreadGetHuilv()).start();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_more = (Button) findViewById(R.id.title_btn_more);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_more.setVisibility(View.GONE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_currency));
		et_doller = (EditText) findViewById(R.id.et_doller);
		et_doller.setEnabled(false);
		et_rmb = (EditText) findViewById(R.id.et_rmb);
		et_huilv = (EditText) findViewById(R.id.et_huilv);
		btnDoller = (Button) findViewById(R.id.dollar_btn);
		btnRMB = (Button) findViewById(R.id.rmb_btn);
		calc_btn = (Button) findViewById(R.id.calc_btn);
		et_doller.addTextChangedListener(this);
		et_rmb.addTextChangedListener(this);
		// 初始化默认值
		btnDoller.setBackgroundResource(R.drawable.btn_currency_n);
		btnRMB.setBackgroundResource(R.drawable.btn_currency_s);
		// Default direction: et_doller is typed into and et_rmb shows the result, the same state
		// the rmb_btn branch of onClick sets.
		this.calcType = false;
		et_doller.setEnabled(true);
		et_rmb.setEnabled(false);
		et_doller.setText("");
		et_rmb.setText("0.0000");
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btnDoller.setOnClickListener(this);
		btnRMB.setOnClickListener(this);
		calc_btn.setOnClickListener(this);
		Log.d("focus", et_doller.isFocused() + "");
	}

	public void onClick(View v) {
		// A NumberFormatException from Float.valueOf lands in the catch, which clears both fields
		// and shows an error toast.
		try {
			switch (v.getId()) {
			case R.id.title_btn_back:
				finish();
				break;
			// Switches calcType to true: et_rmb becomes the editable input and et_doller is locked
			// with a placeholder result.
			case R.id.dollar_btn:
				btnDoller.setBackgroundResource(R.drawable.btn_currency_s);
				btnRMB.setBackgroundResource(R.drawable.btn_currency_n);
				this.calcType = true;
				et_doller.setText("0.0000");
				et_rmb.setText("");
				et_doller.setEnabled(false);
				et_rmb.setEnabled(true);
				break;
			case R.id.rmb_btn:
				btnDoller.setBackgroundResource(R.drawable.btn_currency_n);
				btnRMB.setBackgroundResource(R.drawable.btn_currency_s);
				this.calcType = false;
				et_doller.setEnabled(true);
				et_rmb.setEnabled(false);
				et_doller.setText("");
				et_rmb.setText("0.0000");
				break;
			case R.id.calc_btn:
				System.out.println("Button calc_btn onclick");
				float num = 0f;
				// If the rate has not loaded yet, huilv is still 0. Float division by 0 yields
				// Infinity or NaN rather than throwing, so the rate is checked here first.
				if (huilv == 0f) {
					Toast.makeText(context, "汇率未获取，请稍后重试", 1).show();
					break;
				}
				// Empty text and the text "请输入" get a toast instead of being parsed; other text
				// that is not a number goes to the catch.
				if (calcType) {
					String rmb = et_rmb.getText().toString().trim();
					if (rmb != null && !"".equals(rmb) && !"请输入".equals(rmb)) {
						num = Float.valueOf(rmb);
						// Example: 650 at huilv 6.5 gives 650 × 31.1035 / 6.5 ≈ 3110.35.
						num = num * 31.1035f / huilv;
						et_doller.setText(num + "");
					} else {

						Toast.makeText(context, "请输入兑换的人名币额", 1).show();
					}
				} else {
					String doller = et_doller.getText().toString().trim();
					if (doller != null && !"".equals(doller)
							&& !"请输入".equals(doller)) {
						num = Float.valueOf(doller);
						// Inverse of the other branch: 100 at huilv 6.5 gives 100 × 6.5 / 31.1035
						// ≈ 20.898.
						num = num * huilv / 31.1035f;
						et_rmb.setText(num + "");
					} else {

						Toast.makeText(context, "请输入兑换的美元额", 1).show();
					}
				}
				break;
			}
		} catch (Exception e) {
			et_rmb.setText("");
			et_doller.setText("");
			Toast.makeText(context, "输入有误，请重新输入", 1).show();
		}
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * On any exception the thread sends NETERROR, so the progress dialog still closes.
	 */
	class ThreadGetHuilv extends Thread {
		public void run() {
			try {
				gpList = ParseJsonData.getJSONGeneralProducts("USDCNY");
				mHandler.sendEmptyMessage(GETHUILV);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NETERROR);
			}
		}
	}

	// 控制输入框的文字个数EditText
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are checked on every change, whichever one fired, and either is cut to its
		// first ten characters. The setText inside re-enters this method, but the new length is
		// 10, so it goes no deeper.
		Editable editable = et_rmb.getText();
		int len = editable.length();
		if (len > 10) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			// 截取新字符串
			String newStr = str.substring(0, 10);
			et_rmb.setText(newStr);
			editable = et_rmb.getText();
			// 新字符串的长度
			int newLen = editable.length();
			// 旧光标位置超过字符串长度
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			// 设置新光标所在的位置
			Selection.setSelection(editable, selEndIndex);
		}
		Editable d_editable = et_doller.getText();
		int d_len = d_editable.length();
		if (d_len > 10) {
			int selEndIndex = Selection.getSelectionEnd(d_editable);
			String str = d_editable.toString();
			// 截取新字符串
			String newStr = str.substring(0, 10);
			et_doller.setText(newStr);
			d_editable = et_doller.getText();
			// 新字符串的长度
			int newLen = d_editable.length();
			// 旧光标位置超过字符串长度
			if (selEndIndex > newLen) {
				selEndIndex = d_editable.length();
			}
			// 设置新光标所在的位置
			Selection.setSelection(d_editable, selEndIndex);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
