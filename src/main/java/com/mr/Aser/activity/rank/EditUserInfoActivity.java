package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.MoreActivity;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description 修改个人资料
 * 
 */
public class EditUserInfoActivity extends BaseActivity implements IAserActivity {
	private TextView tv_title;
	private Button btn_back;
	private Button btn_right;
	private ImageView iv_head;
	private TextView tv_telephone;
	private EditText et_username;
	private Button btn_save;
	private RelativeLayout rel_loading;

	private AserApp aserApp;
	private Context context;

	private final static int SAVE_SUCCESS = 1;
	private final static int SAVE_FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituserinfo);

		context = this;
		aserApp = (AserApp) getApplication();

		MainService.addActivity(this);

		initView();
		setListener();
		setData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人资料");

		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);

		btn_back = (Button) findViewById(R.id.title_btn_back);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		et_username = (EditText) findViewById(R.id.et_username);
		btn_save = (Button) findViewById(R.id.btn_save);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	/**
	 * 显示当前登录用户的资料
	 */
	private void setData() {
		User u = aserApp.getUser_2();
		// 头像已由登录时的任务缓存
		if (u.getHeadurl() != null && MainService.allicon.get(u.getHeadurl()) != null) {
			iv_head.setImageDrawable(MainService.allicon.get(u.getHeadurl()));
			iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		tv_telephone.setText(u.getTelephone());
		et_username.setText(u.getUsername());
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SAVE_SUCCESS:
				rel_loading.setVisibility(View.GONE);
				User user = (User) msg.obj;
				aserApp.setUser(user);
				try {
					MoreActivity.refashHead();
				} catch (Exception e) {
					// 更多页尚未打开时其静态视图为空；首页、更多页切回时都会重新读取用户
					e.printStackTrace();
				}
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				EditUserInfoActivity.this.finish();
				break;
			case SAVE_FAIL:
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, "修改失败请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交修改后的资料，返回与登录相同的用户信息
	 */
	class ThreadUpdateUser extends Thread {

		String userId;
		String username;

		public ThreadUpdateUser(String userId, String username) {
			this.userId = userId;
			this.username = username;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", userId);
				params.put("userName", username);
				String oid = getResources().getString(R.string.organid);
				params.put("organId", oid);

				InputStream is = NetTool.post(aserApp.getUrl() + "wes/user/updateUser.do", params, "UTF-8");
				User user = ParseJsonData.parseUserJson(is);

				if ("1".equals(user.getResultCode())) {
					mHandler.sendMessage(mHandler.obtainMessage(SAVE_SUCCESS, user));
				} else {
					mHandler.sendEmptyMessage(SAVE_FAIL);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(SAVE_FAIL);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.btn_save:
			String username = et_username.getText().toString().trim();
			User u = aserApp.getUser_2();
			if ("".equals(username)) {
				Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else if (username.equals(u.getUsername())) {
				Toast.makeText(context, "资料未修改", Toast.LENGTH_SHORT).show();
			} else {
				rel_loading.setVisibility(View.VISIBLE);
				new ThreadUpdateUser(u.getId(), username).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
