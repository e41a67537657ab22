/*
 * Shared setup for the trading fragments. onCreate reads the "userT" preferences and builds a
 * UserT by parsing a fixed login reply string. It then replaces that user's id with the saved
 * Tusername, keeps the application object and picks one server address at random. onCreateView
 * returns whatever initView builds. The class also offers a dropdown popup that writes the chosen
 * string into a TextView and is dismissed on selection or when the fragment is destroyed.
 */
package com.mr.Aser.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.util.IpChooseUtil;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * 
 * fragment基类，主要用于初始化
 * 
 *
 */
public abstract class BaseFragment extends Fragment {

	public SharedPreferences shareT;
	public List<String> ipList;
	public String ip;					// 某一个IP
	public UserT userT;
	public AserApp aserApp;
    private PopupWindow popupWindow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareT = getActivity().getSharedPreferences("userT",
				Context.MODE_PRIVATE);

		// The login data comes from parsing the constant Urls.feedback text, not from a network
		// reply. The id is then overwritten with Tusername, or "" when none is saved.
		InputStream is = new ByteArrayInputStream(Urls.feedback.getBytes());// 虚拟登录
		userT = new LoginParser().doParse(is);
		userT.setuId(shareT.getString("Tusername", ""));


		aserApp = (AserApp) getActivity().getApplication();
		// ip stays null when no list is returned, and subclasses check for that before sending
		// requests. A non-null but empty list would make nextInt(0) throw
		// IllegalArgumentException.
		ipList = IpChooseUtil.getIP("webrpt.example");
		if(ipList != null){
			int index = new Random().nextInt(ipList.size());
			ip = ipList.get(index);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Subclasses build their whole view tree in initView; inflater and container are not used.
		return initView();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public abstract View initView();
	public abstract void initData();

    /**
     * 显示一个悬浮窗口
     */
    protected void showPopupWindow(final TextView tv, final String[] str) {
        ListView lv = new ListView(getActivity());
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter shows str in order, so the click position indexes str directly.
                tv.setText(str[position]);
                hidePopupWindow();
            }

        });
        lv.setAdapter(new MyBaseAdapter(str));
        // The popup is as wide as the TextView, which is 0 if the view has not been laid out yet.
        // Focusable lets the list take key input such as Back.
        popupWindow = new PopupWindow(lv, tv.getWidth(), LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_solidtextview));
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(tv);
    }

    /**
     * getItem returns null and getItemId returns 0, so the click handler relies on the position
     * alone. getView builds a new TextView every time instead of reusing convertView.
     */
    class MyBaseAdapter extends BaseAdapter {
    	
    	private String[] str;
     
    	MyBaseAdapter(String[] str) {
    		this.str = str;
    	}
    	
        @Override
        public int getCount() {
            return str.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(getActivity());
            view.setText(str[position]);
            view.setTextColor(Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            return view;
        }

    }

    /**
     * The null check and reset make repeated calls harmless, for example a selection followed
     * later by onDestroy.
     */
    public void hidePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a popup still showing when the fragment is destroyed.
        hidePopupWindow();
    }
}
