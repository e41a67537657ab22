/*
 * Builds the grid of options on the "more" screen and sends each tap to a query, notice or funds
 * screen, or to a change-password dialog. The labels depend on aserApp.getAserIndex(): index 1
 * gives four entries, index 0 gives three without funds management, and any other value keeps the
 * default three-entry array. The adapter reads the names field, so names must be set before the
 * adapter is attached. onItemClick branches on the same index so that each position matches the
 * label shown. After any tap, the parent activity's transition animation is overridden.
 */
package com.mr.Aser.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mr.Aser.activity.rank.CapitalManager;
import com.mr.Aser.activity.rank.MoreNotification;
import com.mr.Aser.activity.rank.QueryHistoryDeal;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.view.EditPWDDailog;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@SuppressLint("NewApi") public class MoreOptionFragment extends Fragment {
	private GridView gv_more;
	/**
	 * Default labels, kept only when getAserIndex() is neither 0 nor 1.
	 */
	private String[] names = { "查询报表", "查询公告", "出入金管理" };
	private String result;
	private AserApp aserApp;
	private SharedPreferences shareT;
	public static final int LINKSUSCESS = 0;
	public static final int LINKERROR = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		aserApp= (AserApp) getActivity().getApplication();
		// Index 1 puts the password entry last, at position 3; index 0 drops funds management, so
		// the password entry moves to position 2.
		if (1 == aserApp.getAserIndex()) {
			names= new String[] { "查询报表", "查询公告", "出入金管理", "修改密码"};
		}else if(aserApp.getAserIndex()==0) {
			names= new String[] { "查询报表", "查询公告", "修改密码"};
		}
		View view = inflater.inflate(R.layout.fragment_moreoption, null);
		gv_more = (GridView) view.findViewById(R.id.gv_more);
		gv_more.setAdapter(new MyAdapter());

		// Opened here because onActivityCreated reads "Tusername" from it, and onCreateView always
		// runs before onActivityCreated.
		shareT= getActivity().getSharedPreferences("userT", Context.MODE_PRIVATE);
		return view;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {

		InputStream is= new ByteArrayInputStream(Urls.feedback.getBytes());
		UserT userT= new LoginParser().doParse(is);
		// Falls back to an empty id when no username is stored.
		userT.setuId(shareT.getString("Tusername", ""));
		gv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The switch must match the labels chosen in onCreateView, e.g. position 2 opens
				// CapitalManager under index 1 but the password dialog under index 0.
				if (1 == aserApp.getAserIndex()) {
					switch (position) {
					case 0:
						Intent intent0= new Intent(getActivity(),
								QueryHistoryDeal.class);
						startActivity(intent0);
						break;
					case 1:
						Intent intent1= new Intent(getActivity(),
								MoreNotification.class);
						startActivity(intent1);
						break;
					case 2:
						Intent intent2= new Intent(getActivity(),
								CapitalManager.class);
						startActivity(intent2);
						break;
					case 3:
						// The dialog is built on the parent activity, so this fragment's activity
						// must be embedded in another activity.
						EditPWDDailog editDialog= new EditPWDDailog(getActivity()
								.getParent(), R.style.MyDialogStyleBottom);
						editDialog.show();
						break;
					}

				} else if(aserApp.getAserIndex()==0) {
					switch (position) {
					case 0:
						Intent intent0= new Intent(getActivity(),
								QueryHistoryDeal.class);
						startActivity(intent0);
						break;
					case 1:
						Intent intent1= new Intent(getActivity(),
								MoreNotification.class);
						startActivity(intent1);
						break;
					case 2:
						EditPWDDailog editDialog= new EditPWDDailog(getActivity()
								.getParent(), R.style.MyDialogStyleBottom);
						editDialog.show();
						break;
					}

				}
				// Runs after every tap, including positions or indexes that match no case, and
				// also needs a parent activity.
				getActivity().getParent().overridePendingTransition(
						R.anim.tran_next_enter, R.anim.tran_next_exit);
			}
		});

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Only getCount and getView matter to the grid; the click handler uses the position alone, so
	 * getItem and getItemId return fixed values.
	 */
	class MyAdapter extends BaseAdapter {

		@Override public int getCount() {

			return names.length;
		}

		@Override public Object getItem(int position) {

			return null;
		}

		@Override public long getItemId(int position) {

			return 0;
		}

		@Override public View getView(int position, View convertView,
				ViewGroup parent) {
			View view;

			// Reuses a recycled row when there is one and inflates a new row only on first use.
			if (convertView == null) {
				view= View.inflate(getActivity(), R.layout.item_moreoption,
						null);
			} else {
				view= convertView;
			}

			TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText(names[position]);
			return view;
		}
	}

}
