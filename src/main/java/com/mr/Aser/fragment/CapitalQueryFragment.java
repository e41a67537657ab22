/*
 * Lets the user pick a date range, posts it on a worker thread to a fixed query path on the host
 * in ip, and renders the returned HTML in a WebView. initView binds the views and calls initData,
 * which puts today in both date fields; showDatePicker rewrites a field, and getData validates the
 * range and starts the request. The worker stores a successful reply in result before messaging
 * the handler, which loads it; onConfigurationChanged reuses that stored result to open
 * LandscapeCapitalQuery when the device turns to landscape.
 */
package com.mr.Aser.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.LandscapeCapitalQuery;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 出入金查询
 *
 */
public class CapitalQueryFragment extends BaseFragment {

    private TextView et_starttime;
    private TextView et_endtime;
    private Button btn_query;
    private WebView wv_dealdetails;
    private RelativeLayout loadingview;
    /**
     * Last successful HTML reply; written on the worker thread before the SUCCESS message is sent,
     * and read by the handler and onConfigurationChanged. A later failed or "null" query leaves
     * the previous value in place.
     */
    private String result;
    /**
     * Shared by both date pickers, so each picker opens at the date last chosen in either field
     * rather than at its own field's text; it starts at the current time.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    public static final int ERROR = 0;
    public static final int SUCCESS = 1;
    /**
     * Sent when the server replies with the literal text "null", kept apart from ERROR so the user
     * gets a no-data message instead of a connection failure.
     */
    protected static final int NULL = 3;

    /**
     * 默认查询当天
     */
    @Override
    public void initData() {
        // Same yyyy-MM-dd shape that onDateSet writes, which the string comparison in getData
        // depends on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        et_starttime.setText(today);
        et_endtime.setText(today);
    }

    /**
     * Only SUCCESS leaves the loading view up; it is hidden in onPageFinished, so the spinner
     * covers the WebView's render, and a new WebViewClient is set on each success. ERROR and NULL
     * hide it at once.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case SUCCESS:
                    // A null base URL with text/html and UTF-8 renders the reply string directly
                    // instead of fetching a page.
                    wv_dealdetails.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                    wv_dealdetails.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            loadingview.setVisibility(View.GONE);
                            wv_dealdetails.setVisibility(View.VISIBLE);
                            super.onPageFinished(view, url);
                        }
                    });
                    break;
                case ERROR:
                    // Toasts only while attached, but the loading view is hidden either way so it
                    // does not stay up after a failure.
                    if (getActivity() != null) {
                        SingleToast.makeText(getActivity().getApplicationContext(), "连接失败，请重试", Toast.LENGTH_SHORT);
                    }
                    loadingview.setVisibility(View.GONE);
                    break;
                case NULL:            //  暂无数据  结果为null
                    if (getActivity() != null) {
                        SingleToast.makeText(getActivity().getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT);
                    }
                    loadingview.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_capitalquery, null);
        et_starttime = (TextView) view.findViewById(R.id.et_starttime);
        et_endtime = (TextView) view.findViewById(R.id.et_endtime);
        btn_query = (Button) view.findViewById(R.id.btn_query);
        wv_dealdetails = (WebView) view.findViewById(R.id.wv_dealdetails);
        loadingview = (RelativeLayout) view.findViewById(R.id.loadingview);
        loadingview.setVisibility(View.GONE);

        et_starttime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_starttime);
            }
        });
        et_endtime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_endtime);
            }
        });
        btn_query.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        initData();
        return view;
    }

    /**
     * Opens a picker at the shared calendar's date; on confirm it updates the calendar and writes
     * a zero-padded yyyy-MM-dd into the given field.
     */
    private void showDatePicker(final TextView tv) {
        DatePickerDialog mDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mCalendar.set(year, monthOfYear, dayOfMonth);
                // monthOfYear arrives zero-based, so March comes as 2, becomes 3, and pad turns it
                // into "03".
                tv.setText(new StringBuilder().append(year).append("-").append(pad(monthOfYear + 1)).append("-").append(
                        pad(dayOfMonth)));
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at now so future days can't be chosen; there is no lower bound, and
        // start and end are not checked against each other until getData.
        mDialog.getDatePicker().setMaxDate(new Date().getTime());
        mDialog.show();
    }

    /**
     * Two-digit padding: 7 becomes "07", 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10) return String.valueOf(c);
        else return "0" + String.valueOf(c);
    }

    /**
     * Requires both dates and a start not after the end. Equal dates compare as 0 and pass, so a
     * single-day query is allowed.
     */
    protected void getData() {
        String startTime = et_starttime.getText().toString().trim();
        String endTime = et_endtime.getText().toString().trim();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            SingleToast.makeText(getActivity(), "请选择查询日期", Toast.LENGTH_SHORT);
        } else if (startTime.compareTo(endTime) > 0) {
            // yyyy-MM-dd 按字符串比较即按日期比较
            SingleToast.makeText(getActivity(), "开始时期不能大于结束时期", Toast.LENGTH_SHORT);
        } else {
            loadingview.setVisibility(View.VISIBLE);

            final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));// 公共参数(用户名)
            parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));// sessionid
            parameters.add(new BasicNameValuePair("JSESSIONID",Urls.jsession_id));
            // Inverse mapping: index 1 sends type "0", index 0 sends "1", and any other index
            // sends no type.
            if(1 == aserApp.getAserIndex()){
                parameters.add(new BasicNameValuePair("type", "0"));
            }else if(0 == aserApp.getAserIndex()){
                parameters.add(new BasicNameValuePair("type", "1"));
            }
            parameters.add(new BasicNameValuePair("startDate", startTime));
            parameters.add(new BasicNameValuePair("endDate", endTime));

            new Thread(){
                @Override
                public void run() {
                    // Stays null when ip is null, which the check below turns into ERROR.
                    String res = null;
                    if (ip != null) {
                        String path = "http://" + ip + ":18085/TransactionAssistant63/GetMoneyInOutQuery";
                        res = HttpRequest.postToSendData(path, parameters);
                    }
                    Message msg = Message.obtain();
                    if(TextUtils.isEmpty(res)){
                        msg.what = ERROR;
                    }else if("null".equals(res)){
                        msg.what = NULL;
                    }else{
                        // Written only on success, so the landscape view always gets the last good
                        // reply.
                        result = res;
                        msg.what = SUCCESS;
                    }
                    handler.sendMessage(msg);
                };
            }.start();
        }
    }

    /**
     * 横屏时用全屏页面显示查询结果
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On landscape it forces portrait back and, if a result exists, opens
        // LandscapeCapitalQuery with it under the key "capitalquery". Returning to portrait
        // switches back to sensor-driven orientation so a later turn to landscape reaches this
        // code again.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Before any successful query there is nothing to show, so rotating only snaps the
            // screen back to portrait.
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent(getActivity(), LandscapeCapitalQuery.class);
                intent.putExtra("capitalquery", result);
                startActivity(intent);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
