/*
 * Runs a bank balance query. The user picks a bank from a popup, types a password and taps the
 * query button. The request is then posted on a background thread to the server chosen in
 * BaseFragment. The reply goes through the Handler back to the UI thread, where HTML is shown in
 * the WebView and the other outcomes raise a toast. initData posts a shorter request to a
 * different endpoint with the same outcome handling. An empty reply counts as failure, and the
 * literal text "null" counts as no data.
 */
package com.mr.Aser.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.http.Urls;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 银行查询
 *
 */
public class BankQueryFragment extends BaseFragment {

    private TextView tv_choosebank;
    private WebView wv_dealdetails;
    private RelativeLayout loadingview;
    private Button btn_queryleft;

    private EditText et_code;

    /**
     * Message codes shared by the worker threads and the Handler; any other what value is ignored.
     */
    public static final int ERROR = 0;
    public static final int SUCCESS = 1;
    protected static final int NULL = 3;

    @Override
    public void initData() {
    	// USER_ID comes from the saved Tusername and SESSION_ID from the parsed login data. type
    	// is "0" for app index 1 and "1" for index 0. Any other index sends no type field.
    	final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));// 公共参数(用户名)
        parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));// sessionid
        parameters.add(new BasicNameValuePair("JSESSIONID",Urls.jsession_id));
        if(1 == aserApp.getAserIndex()){
        	parameters.add(new BasicNameValuePair("type", "0"));
        }else if(0 == aserApp.getAserIndex()){
        	parameters.add(new BasicNameValuePair("type", "1"));
        }
        
        // The request runs off the main thread, because Android does not allow network calls
        // there; only the Handler touches views.
        new Thread(){
            private String result;

            @Override
			public void run() {
                // If no server address was chosen, result stays null and the ERROR branch runs.
                if (ip != null) {
                    String path = "http://" + ip + ":18085/TransactionAssistant63/GetMoneyBankQuery";
                    result = HttpRequest.postToSendData(path, parameters);
                }
                // isEmpty is true for both null and "", so a failed request and an empty body are
                // both reported as connection failures.
                if(TextUtils.isEmpty(result)){
                    Message msg = Message.obtain();
                    msg.what = ERROR;
                    handler.sendMessage(msg);
                }else if("null".equals(result)){
                    Message msg = Message.obtain();
                    msg.what = NULL;
                    handler.sendMessage(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.obj = result;
                    msg.what = SUCCESS;
                    handler.sendMessage(msg);
                }
            };
        }.start();
        
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there and may update views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch(what)
            {
                case SUCCESS:
                    String result = (String) msg.obj;
                    // The reply is loaded as HTML with no base URL. It stays hidden behind the
                    // loading view until onPageFinished fires.
                    wv_dealdetails.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                    wv_dealdetails.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            loadingview.setVisibility(View.GONE);
                            wv_dealdetails.setVisibility(View.VISIBLE);
				            super.onPageFinished(view, url);
				            
                        }
                    });
                    
                    // Clearing the password and the bank choice after a successful reply forces
                    // both to be entered again before the next query; this also happens for
                    // replies to initData.
                    et_code.setText("");
                    tv_choosebank.setText("");
                    
                    break;
                case ERROR:
                    // getActivity() is null once the fragment is detached, so the toast is skipped
                    // then, but the loading view is still hidden.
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
        // The loading view starts hidden and is shown only when a query is actually sent.
        View view = View.inflate(getActivity(), R.layout.fragment_backquery, null);
        tv_choosebank = (TextView) view.findViewById(R.id.tv_choosebank);
        wv_dealdetails = (WebView) view.findViewById(R.id.wv_dealdetails);
        loadingview = (RelativeLayout) view.findViewById(R.id.loadingview);
        loadingview.setVisibility(View.GONE);
        btn_queryleft = (Button) view.findViewById(R.id.btn_queryleft);
        et_code = (EditText) view.findViewById(R.id.et_code);

        tv_choosebank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup offers a single bank, so choosing it fills tv_choosebank with that one
                // name.
                String[] str ={"模拟银行"};
                showPopupWindow(tv_choosebank, str);
            }
        });

        btn_queryleft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	getData();
            }
        });
        return view;
    }

    /**
     * Checks the bank first, then the password, and toasts about the first one missing. Only when
     * both are present is the loading view shown and the request sent.
     */
    protected void getData() {
        String chooseback = tv_choosebank.getText().toString();
        String code = et_code.getText().toString();
        if(TextUtils.isEmpty(chooseback)){
            SingleToast.makeText(getActivity(), "请选择银行", Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(code)){
            SingleToast.makeText(getActivity(), "请输入密码",Toast.LENGTH_SHORT);
        }else{
            loadingview.setVisibility(View.VISIBLE);
            
            final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));// 公共参数(用户名)
            parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));// sessionid
            parameters.add(new BasicNameValuePair("JSESSIONID",Urls.jsession_id));
            if(1 == aserApp.getAserIndex()){
            	parameters.add(new BasicNameValuePair("type", "0"));
            }else if(0 == aserApp.getAserIndex()){
            	parameters.add(new BasicNameValuePair("type", "1"));
            }
            // The bank name shown is mapped to a numeric bank field: the single popup entry sends
            // "101", and any other non-empty text sends "100".
            if("模拟银行".equals(chooseback)){
            	parameters.add(new BasicNameValuePair("bank", "101"));
            }else{
            	parameters.add(new BasicNameValuePair("bank", "100"));
            }
            // The typed password travels as a form field in the same POST as the session fields.
            parameters.add(new BasicNameValuePair("password", code));

            new Thread(){
                private String result;

                @Override
				public void run() {
                    if (ip != null) {
                        // Differs from initData's endpoint only by the trailing OK; the reply is
                        // classified the same way.
                        String path = "http://" + ip + ":18085/TransactionAssistant63/GetMoneyBankQueryOK";
                        result = HttpRequest.postToSendData(path, parameters);
                    }
                    if(TextUtils.isEmpty(result)){
                        Message msg = Message.obtain();
                        msg.what = ERROR;
                        handler.sendMessage(msg);
                    }else if("null".equals(result)){
                        Message msg = Message.obtain();
                        msg.what = NULL;
                        handler.sendMessage(msg);
                    }else{
                        Message msg = Message.obtain();
                        msg.obj = result;
                        msg.what = SUCCESS;
                        handler.sendMessage(msg);
                    }
                };
            }.start();
            
        }

    }
}
