/*
 * Shows the details of one past trade, passed in as a serialized TradeQuery under the "Obj" extra,
 * and can open a voucher dialog for it. onCreate finds the views, wires the click listener and
 * then fills the screen in setData. setData looks up the product name and rates in the app's
 * quotation list and stores the side, order type, margin and total for onClick to reuse. onPause
 * and onResume share pTime to end the screen with a logout broadcast once it has been in the
 * background too long.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.ReLoginDailog;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import java.util.List;

/**
 * 历史成交明细
 */
public class HistoryDetail extends Activity implements
        View.OnClickListener {
    private Context context;
    private AserApp aserApp;
    private Button btn_right;
    private TextView tv_title, bt_pingz;
    private Button bt_Back;
    private TextView tv_no, tv_name, tv_buysell, tv_count, tv_price, tv_yingkui, tv_sxf, tv_wtno, tv_otherid, tv_ccno, tv_wttype, tv_cjtype, tv_jytype, tv_cjtime;
    private List<Commodity> comms;
    private String code;
    /**
     * Time of the last onPause in milliseconds, where 0 means no pause since setData, so onResume
     * skips the timeout check.
     */
    private long pTime = 0;
    /**
     * Buy/sell code parsed from the trade (1 buy, 2 sell), kept so onClick can pick the voucher
     * labels.
     */
    private int type;
    /**
     * Order kind parsed from the trade (1 delisting, 2 transfer), deciding which voucher layout
     * onClick builds.
     */
    private int wttype;
    /**
     * Price × quantity × contract size, set only for order kind 1 and otherwise left at 0.
     */
    private float totalPri;
    private ReLoginDailog dialog;
    private TradeQuery obj;
    /**
     * Margin-rate × contract size × quantity × price, set only for order kind 1 and otherwise left
     * at 0.
     */
    private float margin;
    private List<Others> other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historydetail);
        context = this;
        aserApp = (AserApp) getApplicationContext();
        other = aserApp.getOther();
        // Views must be found before listeners are attached and before setData writes text into
        // them.
        initView();
        setListener();
        setData();
    }

    /**
     * Sends the "com.mr.Aser.Logout" broadcast, with id as its "tagPosition" extra, to whatever
     * receivers the app has registered for it.
     */
    private void sendMyBrocatsts(int id) {
        Intent intent = new Intent("com.mr.Aser.Logout");
        intent.putExtra("tagPosition", id);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        long nTime = System.currentTimeMillis();
        long res = nTime - pTime;
        int t = aserApp.getTresult();
        // 超时后要求重新登录
        if (pTime != 0) {
            if (res >= t) {
                sendMyBrocatsts(2);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded here so the next onResume can measure how long the screen was in the
        // background.
        pTime = System.currentTimeMillis();
    }


    private void initView() {
        dialog = new ReLoginDailog(context, R.style.MyDialogStyleBottom);
        btn_right = (Button) findViewById(R.id.title_btn_right);
        btn_right.setVisibility(View.GONE);
        bt_Back = (Button) findViewById(R.id.title_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("成交查询");
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_buysell = (TextView) findViewById(R.id.tv_buysell);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_yingkui = (TextView) findViewById(R.id.tv_yingkui);
        tv_sxf = (TextView) findViewById(R.id.tv_sxf);
        tv_wtno = (TextView) findViewById(R.id.tv_wtno);
        tv_otherid = (TextView) findViewById(R.id.tv_otherid);
        tv_ccno = (TextView) findViewById(R.id.tv_ccno);
        tv_wttype = (TextView) findViewById(R.id.tv_wttype);
        tv_cjtype = (TextView) findViewById(R.id.tv_cjtype);
        tv_jytype = (TextView) findViewById(R.id.tv_jytype);
        tv_cjtime = (TextView) findViewById(R.id.tv_cjtime);
        bt_pingz = (TextView) findViewById(R.id.bt_pingz);
        bt_pingz.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        bt_pingz.getPaint().setAntiAlias(true);
    }


    private void setData() {
        MainActivityGroup.isLock = false;
        // Resets the background clock, so the first onResume after loading never counts as a
        // timeout.
        pTime = 0;
        comms = aserApp.getQuotations();
        obj = (TradeQuery) getIntent().getSerializableExtra("Obj");
        if (obj != null) {
            code = obj.getCoi();

            // Defaults to the raw code, with zero rates, when no quotation matches. In that case
            // margin and totalPri both come out as 0.
            String name = code;
            float mav = 0.0F;
            float conu = 0.0F;
            if (comms != null && comms.size() > 0) {
                // The loop does not break, so if several quotations share the code, the last match
                // supplies the name and rates. Float.valueOf throws on a non-numeric rate.
                for (int i = 0; i < comms.size(); i++) {
                    String c = comms.get(i).getCodeId();
                    if (code == c || code.equals(c)) {
                        name = comms.get(i).getCodeName();
                        mav = Float.valueOf(comms.get(i).getMav());
                        conu = Float.valueOf(comms.get(i).getCts());
                    }
                }
            }
            tv_no.setText(obj.getTrn());
            tv_name.setText(name);
            // parseInt throws NumberFormatException on a non-numeric side code. Codes other than 1
            // or 2 leave the side blank.
            type = Integer.parseInt(obj.getTy());
            switch (type) {
                case 1:
                    tv_buysell.setText("买");
                    break;
                case 2:
                    tv_buysell.setText("卖");
                    break;
                default:
                    break;
            }
            tv_count.setText(obj.getQty());
            tv_price.setText(AserUtil.dToString2(Double.valueOf(obj.getPr())));
            tv_yingkui.setText(AserUtil.dToString2(Double.valueOf(obj.getLiqpl())));
            // The fee is shown with its sign flipped: a stored -2 is shown as 2, and a stored 1.5
            // is shown as "-" plus its formatted value. A NaN fails all three comparisons and
            // leaves the field unset.
            Double sxf = Double.valueOf(obj.getComm());
            if (sxf < 0) {
                tv_sxf.setText(AserUtil.dToString2(Math.abs(sxf)));
            } else if (sxf > 0) {
                tv_sxf.setText("-" + AserUtil.dToString2(Double.valueOf(obj.getComm())));
            } else if (sxf == 0) {
                tv_sxf.setText(AserUtil.dToString2(sxf));
            }
            tv_wtno.setText(obj.getOrn());
            tv_otherid.setText(obj.getOtherid());
            tv_ccno.setText(obj.getHln());
            wttype = Integer.parseInt(obj.getSef());
            switch (wttype) {
                case 1:
                    bt_pingz.setText("仓单凭证");
                    tv_wttype.setText("摘牌");
                    // With mav 0.2, conu 10, qty 3 and price 50, margin = 0.2×10×3×50 = 300 and
                    // totalPri = 50×3×10 = 1500.
                    margin = mav * conu * Float.valueOf(obj.getQty()) * Float.valueOf(obj.getPr());
                    totalPri = Float.valueOf(obj.getPr()) * Float.valueOf(obj.getQty()) * conu;
                    break;
                // Transfer orders compute neither amount, and onClick hides both amount rows for
                // them.
                case 2:
                    bt_pingz.setText("转让凭证");
                    tv_wttype.setText("转让");
                    break;
                default:
                    break;
            }
            // Maps the fill code to a fill-type label and an order-source label. Codes 3–5 report
            // "System" as the source, and codes outside 1–7 leave both fields blank.
            int cjtype = Integer.parseInt(obj.getTrt());
            switch (cjtype) {
                case 1:
                    tv_cjtype.setText("市价成交");
                    tv_jytype.setText("用户下单");
                    break;
                case 2:
                    tv_cjtype.setText("市价成交");
                    tv_jytype.setText("电话下单");
                    break;
                case 3:
                    tv_cjtype.setText("市价成交");
                    tv_jytype.setText("System");
                    break;
                case 4:
                    tv_cjtype.setText("自动强平");
                    tv_jytype.setText("System");
                    break;
                case 5:
                    tv_cjtype.setText("手动强平");
                    tv_jytype.setText("System");
                    break;
                case 6:
                    tv_cjtype.setText("指价成交");
                    tv_jytype.setText("系统下单");
                    break;
                case 7:
                    tv_cjtype.setText("指价成交");
                    tv_jytype.setText("电话下单");
                    break;
                default:
                    break;
            }
            tv_cjtime.setText(obj.getTi());
        }
    }

    private void setListener() {
        bt_Back.setOnClickListener(this);
        bt_pingz.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The dialog is inflated and built fresh on each tap of the voucher link, so no dialog
        // state carries over between taps.
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.bt_pingz:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.dialog_pingzheng, null);
                TextView tv5 = (TextView) view.findViewById(R.id.tv5);
                TextView tv6 = (TextView) view.findViewById(R.id.tv6);
                TextView tv7 = (TextView) view.findViewById(R.id.tv7);
                TextView tv10 = (TextView) view.findViewById(R.id.tv10);

                TextView tv8 = (TextView) view.findViewById(R.id.tv8);
                TextView tv9 = (TextView) view.findViewById(R.id.tv9);

                TextView tv_zhaipaiyuf = (TextView) view.findViewById(R.id.tv_zhaipaiyuf);
                TextView tv_shopsum = (TextView) view.findViewById(R.id.tv_shopsum);

                TextView tv_cangdanh = (TextView) view.findViewById(R.id.tv_cangdanh);
                TextView tv_khname = (TextView) view.findViewById(R.id.tv_khname);
                TextView tv_jiaoyizhangh = (TextView) view.findViewById(R.id.tv_jiaoyizhangh);

                TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
                TextView tv_zhaipaimai = (TextView) view.findViewById(R.id.tv_zhaipaimai);
                TextView tv_zhaipainum = (TextView) view.findViewById(R.id.tv_zhaipainum);
                TextView tv_zhaipaitime = (TextView) view.findViewById(R.id.tv_zhaipaitime);
                TextView tv_jiaoshou = (TextView) view.findViewById(R.id.tv_jiaoshou);
                TextView tv_zhushi = (TextView) view.findViewById(R.id.tv_zhushi);
                TextView tv_zhushi3 = (TextView) view.findViewById(R.id.tv_zhushi3);
                TextView tv_zhushi2 = (TextView) view.findViewById(R.id.tv_zhushi2);
                // For order kind 1, the amounts precomputed in setData are shown, and the buy/sell
                // code chooses the price label and which note rows appear. Kind 2 hides both
                // amount rows and relabels price, quantity, time and member for a transfer.
                switch (wttype) {
                    case 1:
                        builder.setTitle("电子仓单");
                        tv_zhaipaiyuf.setText(AserUtil.dToString(margin));
                        tv_shopsum.setText(AserUtil.dToString(totalPri));
                        switch (type) {
                            case 1:
                                tv_zhushi.setVisibility(View.GONE);
                                tv_zhushi2.setVisibility(View.GONE);
                                tv_zhushi3.setVisibility(View.VISIBLE);
                                tv5.setText("摘牌买入价");
                                break;
                            case 2:
                                tv_zhushi.setVisibility(View.VISIBLE);
                                tv_zhushi2.setVisibility(View.VISIBLE);
                                tv_zhushi3.setVisibility(View.GONE);
                                tv5.setText("摘牌卖出价");
                                break;

                            default:
                                break;
                        }
                        break;
                    case 2:
                        builder.setTitle("协议转让");
                        tv9.setVisibility(View.GONE);
                        tv8.setVisibility(View.GONE);
                        tv_zhaipaiyuf.setVisibility(View.GONE);
                        tv_shopsum.setVisibility(View.GONE);
                        tv5.setText("转让价");
                        tv6.setText("转让数量");
                        tv7.setText("转让时间");
                        tv10.setText("所属会员");
                        break;

                    default:
                        break;
                }

                tv_cangdanh.setText(obj.getHln());
                // The client name and account id come from the app's shared user data rather than
                // from the trade record.
                tv_khname.setText(aserApp.getfInfo().getFn());
                tv_jiaoyizhangh.setText(aserApp.getUserT().getuId());

                // Copies the already formatted name and price from the main screen, so the voucher
                // matches what the user just saw.
                tv_shopname.setText(tv_name.getText());
                tv_zhaipaimai.setText(tv_price.getText());
                tv_zhaipainum.setText(obj.getQty());
                tv_zhaipaitime.setText(obj.getTi());
                // Uses the first entry of the shared list loaded in onCreate, and needs that list
                // to be non-null and non-empty.
                tv_jiaoshou.setText(other.get(0).getEmN());

                builder.setView(view);
                // The empty handler is enough, because AlertDialog closes itself when the negative
                // button is pressed.
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after finishing, so the default back handling does
        // not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出操作
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
