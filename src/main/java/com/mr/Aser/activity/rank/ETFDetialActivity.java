/*
 * Shows a chart and a table of CFTC data (type 0) or ETF data (types 1 to 3), chosen by four radio
 * buttons. Each choice calls getData, which shows the loading view and starts a thread. The thread
 * posts count=100, plus the type for ETF, to the server and parses the XML reply. It sends the
 * list to mHandler with the type in arg1. The handler drops any message whose type is no longer
 * nowType, so a slow reply for an earlier tab cannot overwrite the current one. Accepted lists go
 * to the static ChartETFSurfaceView.selectETF and to a list adapter.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.CFTCTableListAdapter;
import com.mr.Aser.adapter.ETFTableListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.ETFandCFTC;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.CFTCXmlPullParser;
import com.mr.Aser.parser.ETFXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.view.ChartETFSurfaceView;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ETFDetialActivity extends BaseActivity implements IAserActivity {
    private TextView tv_title;
    private Button btn_back, btn_right;
    private ChartETFSurfaceView cetfsv;
    private LinearLayout ll_etflayout,ll_cftc,ll_etf,ll_allEtfDetial;
    private AserApp aserApp;
    private ListView lv_etf;
    private RelativeLayout rel_loading;
    /**
     * Both lists are set in the handler from the result carried by a message for the current
     * type.
     */
    private List<ETFandCFTC> cftcList;
    private Context context;
    private List<ETFandCFTC> etfList;
    private static final int GET_CFTC = 1;
    private static final int GET_ETF = 2;
    private static final int GET_FAIL = 3;
    /**
     * Runs on the main thread; each case compares arg1 with nowType first, so stale replies leave
     * the loading view and both lists untouched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CFTC:
                    if (msg.arg1 != nowType) {
                        break;
                    }
                    rel_loading.setVisibility(View.GONE);
                    cftcList = (List<ETFandCFTC>) msg.obj;
                    if (cftcList != null && !"".equals(cftcList)) {
                        // CFTC data is always passed to the chart with type 0.
                        ChartETFSurfaceView.selectETF(cftcList, 0);
                        lv_etf.setAdapter(new CFTCTableListAdapter(context, cftcList));
                    }
                    break;
                case GET_ETF:
                    if (msg.arg1 != nowType) {
                        break;
                    }
                    rel_loading.setVisibility(View.GONE);
                    etfList = (List<ETFandCFTC>) msg.obj;
                    if (etfList != null && !"".equals(etfList)) {
                        // ETF data is passed with the current type, 1 to 3.
                        ChartETFSurfaceView.selectETF(etfList, nowType);
                        lv_etf.setAdapter(new ETFTableListAdapter(context, etfList));
                    }
                    switch (nowType) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                    break;
                // The fetch thread sends this only after an IOException; the toast appears only if
                // the failed request is still the current type.
                case GET_FAIL:
                    if (msg.arg1 == nowType) {
                        rel_loading.setVisibility(View.GONE);
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etf);
        context = this;
        aserApp = (AserApp) getApplication();
        MainService.addActivity(this);
        initView();
        getData(0);
        setListener();
    }

    private void initView() {
        initRadioBtn(R.id.radio_btn0);
        initRadioBtn(R.id.radio_btn1);
        initRadioBtn(R.id.radio_btn2);
        initRadioBtn(R.id.radio_btn3);
        ((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(context.getResources().getString(R.string.title_etf));
        btn_right = (Button) findViewById(R.id.title_btn_right);
        btn_right.setVisibility(View.GONE);
        btn_back = (Button) findViewById(R.id.title_btn_back);
        ll_etflayout = (LinearLayout)findViewById(R.id.ll_etflayout);
        ll_cftc = (LinearLayout)findViewById(R.id.ll_cftc);
        ll_etf = (LinearLayout)findViewById(R.id.ll_etf);
        lv_etf = (ListView) findViewById(R.id.lv_etf);
        rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
        ll_allEtfDetial = (LinearLayout)findViewById(R.id.ll_allEtfDetial);
        // The listener removes itself on its first call, so the container's measured size is
        // stored in aserApp once, after layout.
        ViewTreeObserver vto = ll_etflayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ll_etflayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int high = ll_etflayout.getHeight();
                int width = ll_etflayout.getWidth();
                aserApp.setEtfchart_width(width);
                aserApp.setEtfchart_high(high);
            }
        });
        // The chart is added at a size taken from the screen, not from the measured layout: a 1080
        // × 1920 screen gives 1080 × 640.
        cetfsv = new ChartETFSurfaceView(context,aserApp);
        cetfsv.setBackgroundColor(Color.TRANSPARENT);

        int H = aserApp.getScreen_high();
        int W = aserApp.getScreen_width();
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                W,H/3);
        ll_etflayout.addView(cetfsv, layoutParams1);
    }

    // 通过网络获取的数据
    private void getData(int type) {
        // The loading view stays visible until a message for the current type arrives.
        rel_loading.setVisibility(View.VISIBLE);
        new Thread(new ThreadGetCFTCorETF(type)).start();
    }

    /**
     * Type of the latest request; written on the main thread when a fetch thread is constructed,
     * and read by mHandler.
     */
    int nowType = 0;

    class ThreadGetCFTCorETF extends Thread {
        int type;

        /**
         * Constructed on the main thread, so nowType is updated before the request starts and
         * before any reply can be checked against it.
         */
        public ThreadGetCFTCorETF(int type) {
            this.type = type;
            nowType = type;
        }

        public void run() {
            try {
                // Type 0 calls getCFTC.do with only a count; every other type calls getETF.do and
                // also sends the type.
                if (type == 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("count", "100");
                    InputStream is = NetTool.post(aserApp.getUrl()
                            + "wes/etf/getCFTC.do", map, "UTF-8");
                    List<ETFandCFTC> list = new CFTCXmlPullParser().doParse(is);
                    Log.d("info", "cftcList>> " + list.size());
                    // arg1 carries the request type and obj the parsed list, for the handler's
                    // nowType check.
                    mHandler.obtainMessage(GET_CFTC, type, 0, list).sendToTarget();
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("count", "100");
                    map.put("type", type + "");
                    InputStream is = NetTool.post(aserApp.getUrl()
                            + "wes/etf/getETF.do", map, "UTF-8");
                    List<ETFandCFTC> list = new ETFXmlPullParser().doParse(is);
                    Log.d("info", "etfList>> " + list.size());
                    mHandler.obtainMessage(GET_ETF, type, 0, list).sendToTarget();
                }
            } catch (IOException e) {
                // Only IOException is caught here; the failure message still carries the type, so
                // the handler ignores it if the user has moved on.
                e.printStackTrace();
                mHandler.obtainMessage(GET_FAIL, type, 0).sendToTarget();
            }
        }
    }

    private void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    public void refresh(Object... params) {
    }

    /**
     * Passes the click to the superclass first, then finishes on the back button.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
        }
    }


    /**
     * Back key closes the activity at once and consumes the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Counts checked events for radio_btn0 only.
     */
    private int count = 0;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_btn0:
                    // The first time radio_btn0 reports checked, count becomes 1 and nothing is
                    // fetched, because onCreate already requested type 0. Later checks show the
                    // CFTC table and fetch it again.
                    count++;
                    if(count>1){
                        ll_cftc.setVisibility(View.VISIBLE);
                        ll_etf.setVisibility(View.GONE);
                        getData(0);
                    }
                    break;
                case R.id.radio_btn1:
                    // Types 1 to 3 share the ETF table layout; only the type passed to getData
                    // differs.
                    ll_cftc.setVisibility(View.GONE);
                    ll_etf.setVisibility(View.VISIBLE);
                    getData(1);
                    break;
                case R.id.radio_btn2:
                    ll_cftc.setVisibility(View.GONE);
                    ll_etf.setVisibility(View.VISIBLE);
                    getData(2);
                    break;
                case R.id.radio_btn3:
                    ll_cftc.setVisibility(View.GONE);
                    ll_etf.setVisibility(View.VISIBLE);
                    getData(3);
                    break;
                default:
                    break;
            }
        }
    }
}
