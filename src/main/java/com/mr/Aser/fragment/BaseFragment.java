package com.mr.Aser.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.util.IpChooseUtil;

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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareT = getActivity().getSharedPreferences("userT",
				Context.MODE_PRIVATE);

		InputStream is = new ByteArrayInputStream(Urls.feedback.getBytes());// 虚拟登录
		userT = new LoginParser().doParse(is);
		userT.setuId(shareT.getString("Tusername", ""));


		aserApp = (AserApp) getActivity().getApplication();
		ipList = IpChooseUtil.getIP("webrpt.example");
		if(ipList != null){
			int index = new Random().nextInt(ipList.size());
			ip = ipList.get(index);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public abstract View initView();
	public abstract void initData();
}
