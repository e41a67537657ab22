/*
 * Keeps one TCP link from an Android service to a server, sends it code-list frames and
 * rebroadcasts the text records the server sends back. Connectivity broadcasts, or the app
 * broadcast that imitates one, run setHttpip off the main thread. setHttpip builds a host list,
 * and getHttpIp tries hosts in random order through connect until one opens, then replays the last
 * code list. threadReceive reads the shared static stream, slice cuts it into frames and parse
 * posts records to handler, which broadcasts them. A Timer sends heartbeats while the link is
 * quiet and schedules a check that drops and reconnects a silent link.
 */
package com.mr.Aser.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.HttpBean;
import com.mr.Aser.util.JavaCppConvert;
import com.mr.lushangsuo.activity.SplashActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PService extends Service {
    /**
     * Values of msg.what that handler switches on; SOCKETTIMEOUT and SOCKETCONNERROR come from the
     * connect, receive and heartbeat paths, and CONNECT_ERROR is posted after repeated timeouts.
     */
    private static final int DISCONNECT = 20;
    private static final int GETRECORD = 21;
    private static final int CONNECT_ERROR = 0;
    private static final int SOCKETTIMEOUT = 1;
    private static final int SOCKETCONNERROR = 2;

    /**
     * Counts SOCKETTIMEOUT messages for the whole process, since it is static; the handler retries
     * only while the count stays below 3.
     */
    public static int conn = 0;
    /**
     * Set whenever a connection failure is reported; while it is true, writeHeart and
     * checkHeaetBaet do nothing, and this class only ever sets it to true.
     */
    public static boolean dialogShow = false;

    int disconnectCount = 0;

    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    private ByteBuffer msgbuffer = ByteBuffer.allocate(1024);
    private threadReceive receive;
    private byte msgByte;
    private String[] codes;
    private int autoPushType = -1;
    private int connectCount = 0;

    private AserApp aserApp;

    /**
     * The one shared connection: getHttpIp stores connect's result here, and it is closed by the
     * receive thread, the heartbeat check, the network-loss path and onDestroy.
     */
    public static Socket socket;
    // Timer
    myTimerTask task;
    Timer timer;

    /**
     * Target of the next connect call, set by getHttpIp from the chosen HttpBean just before it
     * calls connect.
     */
    String ip = "";
    int port = 0;


    /**
     * The list getHttpIp actually tries; after a fallback round it is the same object as one of
     * the two lists below, so setHttpip clears all three before refilling.
     */
    private List<HttpBean> httpLists = new ArrayList<HttpBean>();
    /**
     * Built-in fallback groups, filled only when SplashActivity.ipList is empty;
     * SplashActivity.isType picks which group getHttpIp tries first.
     */
    private List<HttpBean> httpListsZhuji = new ArrayList<HttpBean>();
    private List<HttpBean> httpListsTongcheng = new ArrayList<HttpBean>();

    /**
     * Reason sent with the failure broadcast: "1" when no network is active, "2" when every host
     * in the round has failed.
     */
    private String netTag = "";
    /**
     * Created with the service on the main thread, so these cases run there even when the receive
     * thread or the Timer posts to it.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISCONNECT:
                    Toast.makeText(getApplicationContext(), "链接断开", Toast.LENGTH_SHORT).show();
                    break;
                // A read hit end of stream or failed. The first two such messages drop the splash
                // host list, so setHttpip falls back to the built-in groups, and rerun the connect
                // on the serial executor.
                case SOCKETTIMEOUT:
                    conn++;
                    if (conn < 3) {
                        SplashActivity.ipList = null;
                        AsyncTask.execute(setHttpipTask);
                    } else {
                        handler.sendEmptyMessage(CONNECT_ERROR);
                    }
                    break;
                // Shared failure path for no network and all hosts failed; it also drops the
                // splash list so the next setHttpip uses the built-in groups, and dialogShow
                // silences the heartbeat.
                case SOCKETCONNERROR:
                    dialogShow = true;
                    SplashActivity.ipList = null;
                    Intent failIntent = new Intent("com.lushangsuo.httpRequestFail");
                    failIntent.putExtra("netTag", netTag);
                    sendBroadcast(failIntent);

                    connIndex = 0;
                    break;
                // Record text from parse; receivers filter on the category, which is the
                // autoPushType of the last subscription written as text.
                case GETRECORD:
                    String text = (String) msg.obj;
                    Intent intent = new Intent("com.mr.Aser");
                    intent.addCategory(autoPushType + "");
                    intent.putExtra("text", text);
                    sendBroadcast(intent);
                    break;
            }
        }
    };

    /** setHttpip blocks in connect, so the main thread hands it to AsyncTask's serial executor. */
    private final Runnable setHttpipTask = new Runnable() {
        @Override
        public void run() {
            setHttpip();
        }
    };

    /** Connects as a network change does, which also starts the receive thread if none runs yet. */
    private BroadcastReceiver httpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mReceiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    };

    /**
     * Acts on the current network state rather than on what changed, so each broadcast that
     * arrives while a network is up reruns the whole connect.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                // No usable network: report it, then tear down in the order thread, socket,
                // streams. Interrupting before the close lets the read that the close breaks see
                // an interrupted thread, so the reader exits instead of posting a timeout.
                if (info == null || !info.isAvailable()) {
                    netTag = "1";
                    handler.sendEmptyMessage(SOCKETCONNERROR);

                    if (receive != null && receive.isAlive()) {
                        receive.interrupt();
                        // Cleared so the next successful connect starts a fresh reader thread.
                        receive = null;
                    }

                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    info.getTypeName();
                    // Connecting blocks, so it runs off the main thread, where getHttpIp also
                    // resends the subscription; the receive thread is started only once a socket
                    // is open.
                    new AsyncTask<Void, Void, Socket>() {
                        @Override
                        protected Socket doInBackground(Void... params) {
                            setHttpip();
                            return socket;
                        }

                        @Override
                        protected void onPostExecute(Socket result) {
                            // Runs on the main thread. The null check keeps a reconnect that
                            // reused the running reader from starting a second one.
                            if (result != null) {
                                if (result != null && !result.isClosed()) {
                                    if (receive == null) {
                                        receive = new threadReceive();
                                        receive.start();
                                    }
                                }
                            }
                            super.onPostExecute(result);
                        }
                    }.execute();
                }
            }
        }
    };

    public class mBinder extends Binder implements IPushBinder {
        /** Socket writes may not run on the main thread, so the write joins the connects' queue. */
        @Override
        public void sendCode(final String[] code, final int autoPushType) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        writecode(code, autoPushType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void StopPush() {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder object, and all of them write through the same static output
        // stream.
        return new mBinder();
    }

    /**
     * Rebuilds the candidate hosts with every entry unused, then runs the blocking search, so
     * callers must be off the main thread. Splash-supplied addresses all use port 7721; without
     * them, six hosts form the first group and the loop adds 24 more (x = 4 to 27) to the second.
     */
    private void setHttpip() {
        connIndex = 0;
        httpLists.clear();
        httpListsZhuji.clear();
        httpListsTongcheng.clear();
        if (SplashActivity.ipList != null && SplashActivity.ipList.size() > 0) {
            HttpBean httpBean;
            for (String ip : SplashActivity.ipList) {
                httpBean = new HttpBean(ip, 7721, false);
                httpLists.add(httpBean);
            }
        } else {
            HttpBean httpBean = new HttpBean("203.0.113.101", 7721, false);
            httpListsZhuji.add(httpBean);
            httpBean = new HttpBean("203.0.113.102", 7721, false);
            httpListsZhuji.add(httpBean);
            httpBean = new HttpBean("203.0.113.103", 7721, false);
            httpListsZhuji.add(httpBean);
            httpBean = new HttpBean("203.0.113.104", 7721, false);
            httpListsZhuji.add(httpBean);
            httpBean = new HttpBean("203.0.113.105", 7721, false);
            httpListsZhuji.add(httpBean);
            httpBean = new HttpBean("203.0.113.106", 7721, false);
            httpListsZhuji.add(httpBean);
            for (int x = 4; x < 28; x++) {
                httpBean = new HttpBean("203.0.113." + x, 7721, false);
                httpListsTongcheng.add(httpBean);
            }
        }
        getHttpIp();
    }

    // 每两个字母('A'起)还原为一个字符，后一个为高位，前一个为低位
    public static String ConvertHexToString(String hex) {
        new ArrayList<Byte>();
        StringBuilder temp = new StringBuilder();

        // Example: for "BD", 'D' gives (68 − 65) × 16 = 48 and 'B' adds 1, so 49, the char '1'. An
        // odd trailing character is ignored, and "" returns "".
        for (int i = 1; i < hex.length(); i = i + 2) {
            int b = ((int) hex.charAt(i) - 65) * 16 + ((int) hex.charAt(i - 1)) - 65;
            temp.append((char) b);
        }

        return temp.toString();
    }

    /**
     * connIndex counts the hosts tried in this round. Each try marks its host used, so a random
     * pick that lands on a used host only costs a 50 ms sleep, and connIndex == len means the list
     * is spent. With both fallback groups present, a spent group switches once to the other group
     * and flips SplashActivity.isType; a second spent group, or a spent splash list, reports
     * failure with netTag "2".
     */
    private void getHttpIp() {
        // Both groups are non-empty only when setHttpip had no splash list; an isType other than 0
        // or 1 keeps the current httpLists.
        if (httpListsZhuji.size() > 0 && httpListsTongcheng.size() > 0) {
            if (SplashActivity.isType == 0) {// 主机
                httpLists = httpListsZhuji;
            } else if (SplashActivity.isType == 1) {// 同城
                httpLists = httpListsTongcheng;
            }
        }
        int len = httpLists.size();

        int index = 0;

        while (true) {
            Log.i("Tinfo", "pSever....conn_index= " + connIndex);
            if (connIndex == len) {
                if (httpListsZhuji.size() > 0 && httpListsTongcheng.size() > 0) {
                    // failFlag is set on the first switch, and this method does not clear it, so
                    // from then on a spent group ends the search.
                    if (failFlag) {
                        netTag = "2";
                        handler.sendEmptyMessage(SOCKETCONNERROR);
                        return;
                    } else {
                        if (SplashActivity.isType == 0) {
                            httpLists = httpListsTongcheng;
                            SplashActivity.isType = 1;
                        } else if (SplashActivity.isType == 1) {
                            httpLists = httpListsZhuji;
                            SplashActivity.isType = 0;
                        }

                        len = httpLists.size();
                        connIndex = 0;
                        failFlag = true;
                    }
                } else {
                    netTag = "2";
                    handler.sendEmptyMessage(SOCKETCONNERROR);
                    return;
                }
            } else {
                // 随机产生范围内数字
                index = new Random().nextInt(len);
                // The start page's choice overrides the random pick only while ipFlag holds; a
                // failed connect clears it, so later picks are random.
                if (ipFlag) {// 首次连接使用启动页选定的地址
                    index = SplashActivity.sameIndex;
                }
                boolean isU = httpLists.get(index).isUsed();
                if (!isU) {
                    connIndex++;
                    ip = httpLists.get(index).getIp();
                    Log.i("Tinfo", "tcp....index= " + index + " ip= " + ip + " port= " + httpLists.get(index).getPort());
                    port = httpLists.get(index).getPort();
                    // Storing connect's null on failure discards the unconnected socket connect
                    // left in the field, so the next try builds a new one.
                    socket = connect();
                    if (socket == null) {
                        // 连接失败，则表示所连接ip不可用
                        httpLists.get(index).setUsed(true);
                        ipFlag = false;
                    } else if (socket != null && !socket.isClosed()) {
                        httpLists.get(index).setUsed(true);
                        // Replays the last subscription on the new link so a reconnect keeps
                        // receiving the same codes; autoPushType stays −1 until writecode has
                        // stored one.
                        if (codes != null && autoPushType != -1) {
                            writecode(codes, autoPushType);
                        }
                        return;
                    }
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static OutputStream outputStream = null;
    public static DataInputStream in = null;

    /**
     * Opens PService.socket to ip:port only when it is null or closed; an open socket is kept
     * whatever ip and port say. In both cases the static streams are fetched again, so the reader
     * picks up the new in on its next pass. Connect waits at most 3 s, and a read timeout of 0
     * lets reads block without limit, which leaves dead links to the heartbeat check. Returns null
     * on any IOException.
     */
    public Socket connect() {
        Socket socket = null;
        try {
            disconnectCount = 0;
            if (PService.socket == null || PService.socket.isClosed()) {
                PService.socket = new Socket();
                InetSocketAddress socAddress = new InetSocketAddress(ip, port);
                PService.socket.connect(socAddress, 3 * 1000);
                PService.socket.setSoTimeout(0);
            }
            outputStream = PService.socket.getOutputStream();
            in = new DataInputStream(PService.socket.getInputStream());
            socket = PService.socket;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return socket;
    }

    public PService() {
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the connection is
     * driven from onCreate and the receivers, not from start intents.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        aserApp = (AserApp) getApplication();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers the current
        // state at once, and that starts the first connect.
        registerReceiver(mReceiver, mFilter);
        // 广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lushangsuo.getIp");
        registerReceiver(httpReceiver, intentFilter);
        task = new myTimerTask();
        timer = new Timer();
        // First heartbeat pass after 1 s, then every 30 s on the Timer's own thread.
        timer.schedule(task, 1000, 30000);
        super.onCreate();
    }

    /**
     * Time of the last type 2561 or 2309 frame from the server. It starts at 0, so the first
     * heartbeat pass finds the link quiet.
     */
    private static long HeartBeatResponse;

    /**
     * An exception that escaped run would end the Timer's thread and stop every later heartbeat,
     * so it is caught here.
     */
    class myTimerTask extends TimerTask {
        @Override
        public void run() {
            try {// 每30秒发送心跳
                writeHeart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    /**
     * 数据接收
     */
    class threadReceive extends Thread {
        @Override
        public void run() {
            // Bytes build up across reads until a whole frame can be cut; recvCount is how many
            // are held from index 0.
            byte[] bytes = new byte[4096];
            int recvCount = 0;
            // A stream that has ended or failed is not read again; a reconnect replaces in.
            DataInputStream ended = null;
            while (true) {
                int byteCount = -1;
                DataInputStream stream = in;
                try {
                    if (stream != null && stream != ended) {
                        if (recvCount == bytes.length) {// a frame longer than the buffer
                            bytes = Arrays.copyOf(bytes, bytes.length * 2);
                        }
                        int iLen = bytes.length - recvCount;
                        byteCount = stream.read(bytes, recvCount, iLen);
                    }
                    if (byteCount > 0) {
                        recvCount += byteCount;
                        // slice returns how many bytes it consumed, and the rest moves to the
                        // front. Example: with 30 bytes held and a 20-byte frame consumed, 10
                        // bytes shift to index 0 and the next read appends after them.
                        if (recvCount > 8) {
                            int position = slice(bytes, recvCount, handler, HeartBeatResponse);
                            recvCount -= position;
                            if (recvCount > 0) {
                                System.arraycopy(bytes, position, bytes, 0, recvCount);
                            }
                        }
                    } else if (byteCount == -1 && stream != ended) {
                        // End of stream means the server closed the link. Remembering the stream
                        // stops it being reported twice, and closing the socket makes connect
                        // build a new one instead of reusing it.
                        ended = stream;
                        recvCount = 0;
                        socket.close();
                        handler.sendEmptyMessage(SOCKETTIMEOUT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("minfo", "socket解析之IO异常---> " + e.getMessage());
                    if (isInterrupted()) {
                        return;// the socket was closed because the network or the service is gone
                    }
                    // A read error counts as end of stream: the stream is retired and the handler
                    // decides whether to retry.
                    ended = stream;
                    recvCount = 0;
                    handler.sendEmptyMessage(SOCKETTIMEOUT);
                }
                try {
                    // Reads already block, so this pause only spaces the passes; an interrupt that
                    // arrives during it ends the thread.
                    sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;// interrupted when the network is lost (a new thread reads after it returns) or the service is destroyed
                }
            }
        }
    }

    /**
     * A frame is an 8-byte header, four marker bytes of which only the second and fourth are
     * checked and then a 4-byte payload length, followed by the payload. Returns the offset of the
     * first byte not consumed. A bad marker returns byteCount, which discards everything held.
     */
    public static int slice(byte[] bytes, int byteCount, Handler handler, long HeartBeatResponse) {
        if (byteCount < 8) {
            return 0;
        }
        ByteBuffer buf = ByteBuffer.allocate(byteCount);
        buf.put(bytes, 0, byteCount);
        buf.flip();
        while (buf.remaining() > 8) {
            buf.mark();
            buf.get(); // '0'
            byte encrypt = buf.get(); // '4'
            buf.get(); // '2'
            byte extend2 = buf.get(); // '9'
            if (encrypt == 52 && extend2 == 57) {// 数据头ok
                byte[] tmpbyte = new byte[4];
                buf.get(tmpbyte);
                int length = JavaCppConvert.vtolInt(tmpbyte);
                // An incomplete frame is rewound to its start so the caller keeps it for the next
                // read. Example: 30 bytes, a frame with length 12 (20 bytes) then 10 more: the
                // first is parsed, the second's length needs more than the 2 bytes left, so 20 is
                // returned.
                if (length <= 0 || length > buf.limit() - buf.position()) {// 收到的length不够解析
                    Log.w("minfo", "本次数据解析失败: 需要解析的数据长度: ---> " + length + "    目前还剩余数据长度：----------->" + (buf.limit() - buf.position()));
                    buf.reset();
                    return buf.position();
                } else {
                    byte[] datas = new byte[length];
                    buf.get(datas, 0, length);
                    parse(datas, length, handler, HeartBeatResponse);
                }
            } else {
                Log.e("minfo", "协议头错误  本次数据移除  -----------");
                return byteCount;
            }
        }
        return buf.position();
    }

    /**
     * The payload starts with a 2-byte type. Type 2561 has two skipped bytes, a 4-byte text
     * length, UTF-8 text and one end byte; type 2309 is the heartbeat reply. Both refresh
     * HeartBeatResponse, so any record also keeps the link from being judged silent.
     */
    public static void parse(byte[] bytes, int byteCount, Handler handler, long HeartBeatResponse) {
        ByteBuffer buf = ByteBuffer.allocate(byteCount);
        buf.put(bytes, 0, byteCount);
        buf.flip();
        // 命令类型
        byte[] tmpbyte = new byte[2];
        buf.get(tmpbyte);
        short m_nType = JavaCppConvert.vtolShort(tmpbyte);
        if (m_nType == 2561) {
            buf.get(tmpbyte);
            tmpbyte = new byte[4];
            buf.get(tmpbyte);
            int datelength = JavaCppConvert.vtolInt(tmpbyte);
            // Needs room for the text plus its end byte; a shorter frame posts nothing but still
            // counts as a reply.
            if (buf.remaining() >= datelength + 1) {// 获得数据长度
                tmpbyte = new byte[datelength];
                buf.get(tmpbyte);
                String msg = JavaCppConvert.toStr(tmpbyte, datelength, Charset.forName("utf-8"));
                // The handler turns this message into the app broadcast on the main thread.
                Message message = new Message();
                message.obj = msg;
                message.what = GETRECORD;
                handler.sendMessage(message);
                System.out.println("数据结束标志!" + buf.get());// 数据结束标志
            } else {
                Log.i("minfo", "本次数据解析失败: 可以争析的数据长度: ---> " + datelength + "1    目前还剩余数据长度：----------->" + buf.remaining());
                Log.i("minfo", "数据解析错误: 数据字符长度: ---> " + datelength);
            }
            PService.HeartBeatResponse = System.currentTimeMillis();// 只要有数据回来就清除心跳
        } else if (m_nType == 2309) {
            PService.HeartBeatResponse = System.currentTimeMillis();// 心跳返回
            tmpbyte = new byte[2]; // 2项无效数据00
            buf.get(tmpbyte);
        } else {
            Log.i("minfo", "socket解析之  获取到类型  其它非正常类型 ---> " + m_nType);
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in onCreate must be unregistered here, or the context leaks
        // them. The receive thread and any pending heartbeat check end here too, so nothing
        // reconnects once the service is gone.
        unregisterReceiver(mReceiver);
        unregisterReceiver(httpReceiver);
        timer.cancel();
        timer = null;
        task.cancel();
        task = null;
        handler.removeCallbacks(checkHeaetBaet);
        // The interrupt comes before the socket close so the read that the close breaks sees an
        // interrupted thread and returns without posting SOCKETTIMEOUT.
        if (receive != null) {
            receive.interrupt();
            receive = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Hosts tried in the current round of getHttpIp; setHttpip resets it.
     */
    int connIndex = 0;
    /**
     * True until a connect fails; while it is true, getHttpIp tries SplashActivity.sameIndex
     * instead of a random host.
     */
    private boolean ipFlag = true;
    /**
     * Set once getHttpIp has switched between the fallback groups.
     */
    private boolean failFlag = false;

    int index = 0;

    /**
     * Runs 30 s after each heartbeat pass. If no reply has come for 40 s or more, it closes the
     * socket, which ends the reader's blocked read, and reconnects on the serial executor. Each
     * pass posts its own run, so several may be pending; removeCallbacks in onDestroy clears them
     * all.
     */
    Runnable checkHeaetBaet = new Runnable() {// 检测心跳
        @Override
        public void run() {
            if (!dialogShow) {
                if (info != null && info.isAvailable()) {
                    long newTime = System.currentTimeMillis();
                    if (newTime - HeartBeatResponse >= 40000) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        AsyncTask.execute(setHttpipTask);
                    }
                } else {
                    netTag = "1";
                    handler.sendEmptyMessage(SOCKETCONNERROR);
                }
            }
        }
    };

    /**
     * A 12-byte frame with length 4 and type 2309 goes out only when no reply has come for over 40
     * s, so a busy link carries no heartbeats. With the last reply at 0 s, the pass at 30 s skips
     * and the pass at 60 s sends. A check is scheduled on every pass while a network is up.
     */
    public void writeHeart() {
        try {
            if (!dialogShow) {
                if (info != null && info.isAvailable()) {
                    if (outputStream != null) {
                        long newTime = System.currentTimeMillis();
                        if (newTime - HeartBeatResponse > 40000) {
                            byte[] byteHead = null;
                            byte[] ch2;
                            byte[] ch3;
                            byteHead = new byte[12];
                            byteHead[0] = 48;
                            byteHead[1] = 52;
                            byteHead[2] = 50;
                            byteHead[3] = 57;
                            ch2 = JavaCppConvert.tolInt(4);// 心跳包长度为4
                            for (int i = 0; i < 4; i++) {
                                byteHead[i + 4] = ch2[i];
                            }
                            ch3 = JavaCppConvert.tolShort((short) 2309);// 设置为心跳包类型2309
                            byteHead[8] = ch3[0];
                            byteHead[9] = ch3[1];
                            byteHead[10] = 48;
                            byteHead[11] = 94;// 心跳包结束标志 ^

                            outputStream.write(byteHead);
                            outputStream.flush();
                        }
                    }
                    handler.postDelayed(checkHeaetBaet, 30 * 1000);
                } else {
                    netTag = "1";
                    handler.sendEmptyMessage(SOCKETCONNERROR);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one frame of type 513 and stores codes and autoPushType for getHttpIp to replay after
     * a reconnect. They are stored only when a stream exists, so a call before the first connect
     * is neither sent nor replayed. Layout: header, type, two filler bytes, SplashActivity.organId
     * in 4 bytes, 8 filler bytes, code count in 2 bytes, 2 filler bytes, then an 8-byte slot per
     * code. Example: 3 codes give 8·3 + 28 = 52 bytes with a length field of 44.
     */
    public void writecode(String[] codes, int autoPushType) {
        try {
            if (outputStream != null && codes != null) {
                this.codes = codes;
                this.autoPushType = autoPushType;
                byte[] chs;
                byte[] ch2;
                byte[] ch3;
                int totallength = 8 * codes.length + 28;
                int datalength = totallength - 8;
                chs = new byte[totallength];
                chs[0] = 48;
                chs[1] = 52;
                chs[2] = 50;
                chs[3] = 57;
                ch2 = JavaCppConvert.tolInt(datalength);
                for (int i = 0; i < 4; i++) {
                    chs[i + 4] = ch2[i];
                }
                ch3 = JavaCppConvert.tolShort((short) 513);// 设置包类型513
                chs[8] = ch3[0];
                chs[9] = ch3[1];
                chs[10] = 48;
                chs[11] = 48;
                byte[] orgbyte = JavaCppConvert.tolInt(Short.valueOf(SplashActivity.organId));// 设置orgid
                chs[12] = orgbyte[0];
                chs[13] = orgbyte[1];
                chs[14] = orgbyte[2];
                chs[15] = orgbyte[3];
                for (int i = 0; i < 8; i++) {
                    chs[16 + i] = 48;
                }
                byte[] ch4 = JavaCppConvert.tolShort((short) codes.length);// 设置codelength
                chs[24] = ch4[0];
                chs[25] = ch4[1];
                chs[26] = 48;
                chs[27] = 48;
                // Each slot holds two filler bytes and then the code's first six encoded bytes
                // from charToByte.
                for (int i = 0; i < codes.length; i++) {
                    chs[i * 8 + 28] = 48;
                    chs[i * 8 + 28 + 1] = 48;
                    byte[] ch5 = charToByte(codes[i], Charset.forName("utf-8"));
                    for (int j = 0; j < 6; j++) {
                        chs[i * 8 + 28 + 2 + j] = ch5[j];
                    }
                }
                outputStream.write(chs);
                outputStream.flush();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Always returns exactly 6 bytes. Longer encodings are cut after the sixth byte, which can
     * split a multi-byte UTF-8 character, and shorter ones are padded with zeros, so "AB" gives
     * 'A','B',0,0,0,0. A null charset uses the platform default.
     */
    public byte[] charToByte(String code, Charset charsetName) {
        byte[] tmpbytes;
        byte[] codebyte = new byte[6];
        if (charsetName == null) {
            tmpbytes = code.getBytes();
        } else {
            tmpbytes = code.getBytes(charsetName);
        }
        if (tmpbytes.length > codebyte.length) {
            System.arraycopy(tmpbytes, 0, codebyte, 0, codebyte.length);
        } else {
            System.arraycopy(tmpbytes, 0, codebyte, 0, tmpbytes.length);
        }
        return codebyte;
    }

}
