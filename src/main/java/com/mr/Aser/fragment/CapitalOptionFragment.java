/*
 * Shows a form to move money in or out, validates it, posts it on a worker thread to a fixed path
 * on the host in ip, and shows the reply text through a Handler. initView inflates the layout,
 * wires the bank chooser and submit button, then calls initData to reset the form. sendData builds
 * the request from the inherited userT, aserApp and ip plus Urls.jsession_id. The worker only
 * posts ERROR or SUCCESS; all view changes happen in the handler.
 */
package com.mr.Aser.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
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
 * 出入金操作
 *
 */
public class CapitalOptionFragment extends BaseFragment {

    /**
     * Holds the chosen bank's text; it is the only bank input, and while it is empty sendData
     * refuses to submit.
     */
    private TextView tv_choosebank;
    /**
     * Checked means money in; sendData sends inout "1" when checked and "2" otherwise.
     */
    private RadioButton rb_in;
    private EditText et_money;
    private EditText et_code;
    private Button btn_submit;
    /**
     * Shown while a request runs; the handler hides it for every message as long as the fragment
     * is still attached.
     */
    private RelativeLayout loadingview;

    /**
     * Message codes the worker thread uses to tell the handler whether a reply arrived.
     */
    public static final int ERROR = 0;
    public static final int SUCCESS = 1;


    /**
     * 清空表单，默认入金
     */
    @Override
    public void initData() {
        tv_choosebank.setText("");
        rb_in.setChecked(true);
        et_money.setText("");
        et_code.setText("");
    }

    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the fragment, and messages from the worker run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Returns early once the fragment is detached, because the toast needs the activity's
            // context; the loading view is then left as it was.
            if (getActivity() == null) {
                return;
            }
            loadingview.setVisibility(View.GONE);
            switch(msg.what)
            {
                case SUCCESS:
                    // 服务器返回的结果文字，如入金成功、资金密码错误
                    SingleToast.makeText(getActivity().getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT);
                    // Any non-empty reply counts as SUCCESS, so the amount and password are
                    // cleared even when the text reports a failure; the bank and direction are
                    // kept.
                    et_money.setText("");
                    et_code.setText("");
                    break;
                case ERROR:
                    SingleToast.makeText(getActivity().getApplicationContext(), "连接失败，请重试", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_capitaloption, null);
        tv_choosebank = (TextView) view.findViewById(R.id.tv_choosebank);
        rb_in = (RadioButton) view.findViewById(R.id.rb_in);
        et_money = (EditText) view.findViewById(R.id.et_money);
        et_code = (EditText) view.findViewById(R.id.et_code);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        loadingview = (RelativeLayout) view.findViewById(R.id.loadingview);
        loadingview.setVisibility(View.GONE);

        tv_choosebank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser offers a single entry; sendData maps exactly this text to bank "101"
                // and any other non-empty text to "100".
                String[] str ={"模拟银行"};
                showPopupWindow(tv_choosebank, str);
            }
        });

        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });
        // Must run after the findViewById calls, since initData writes to those views.
        initData();
        return view;
    }

    /**
     * Checks bank, amount and password in that order, toasting the first empty one and sending
     * nothing. The amount is trimmed but the password is not, so an amount of only spaces is
     * rejected while a password keeps any spaces as typed.
     */
    protected void sendData() {
        String chooseback = tv_choosebank.getText().toString();
        String money = et_money.getText().toString().trim();
        String code = et_code.getText().toString();
        if(TextUtils.isEmpty(chooseback)){
            SingleToast.makeText(getActivity(), "请选择银行", Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(money)){
            SingleToast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(code)){
            SingleToast.makeText(getActivity(), "请输入资金密码", Toast.LENGTH_SHORT);
        }else{
            loadingview.setVisibility(View.VISIBLE);

            // Declared final so the anonymous worker thread can read it.
            final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));// 公共参数(用户名)
            parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));// sessionid
            parameters.add(new BasicNameValuePair("JSESSIONID",Urls.jsession_id));
            // Inverse mapping: index 1 sends type "0", index 0 sends "1", and any other index
            // sends no type at all.
            if(1 == aserApp.getAserIndex()){
                parameters.add(new BasicNameValuePair("type", "0"));
            }else if(0 == aserApp.getAserIndex()){
                parameters.add(new BasicNameValuePair("type", "1"));
            }
            if("模拟银行".equals(chooseback)){
                parameters.add(new BasicNameValuePair("bank", "101"));
            }else{
                parameters.add(new BasicNameValuePair("bank", "100"));
            }
            // 1 入金  2 出金
            parameters.add(new BasicNameValuePair("inout", rb_in.isChecked() ? "1" : "2"));
            parameters.add(new BasicNameValuePair("money", money));
            parameters.add(new BasicNameValuePair("password", code));

            // The request runs off the main thread because Android rejects network calls made on
            // it.
            new Thread(){
                // Stays null when ip is null, which the check below turns into ERROR.
                private String result;

                @Override
                public void run() {
                    if (ip != null) {
                        String path = "http://" + ip + ":18085/TransactionAssistant63/GetMoneyInOutOK";
                        result = HttpRequest.postToSendData(path, parameters);
                    }
                    Message msg = Message.obtain();
                    // A null or empty reply becomes ERROR; any other text goes to the handler as
                    // msg.obj.
                    if(TextUtils.isEmpty(result)){
                        msg.what = ERROR;
                    }else{
                        msg.obj = result;
                        msg.what = SUCCESS;
                    }
                    handler.sendMessage(msg);
                };
            }.start();
        }
    }
}
