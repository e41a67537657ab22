/*
 * Turns quote, user, company, live room and notice replies into bean objects. Some methods send an
 * HTTP GET themselves and pass the body to a parser; others take a stream or string the caller has
 * already fetched. Quote parsing picks between two forms: a full constructor with five bid and ask
 * levels when the text contains a volume key, and a short one with buy, sell and an optional last
 * settle price otherwise. Most stream parsers treat a reply below a set length as an error and
 * return null. parseUserJson writes the reply status into the shared static resultCode, so callers
 * read it after that call.
 */
package com.mr.Aser.parser;

import android.util.Log;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.ApplyFollow;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.GeneralProduct;
import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.MoniUserInfo;
import com.mr.Aser.bean.Pushcontent;
import com.mr.Aser.bean.User;
import com.mr.Aser.util.StreamTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情、用户等 JSON 数据的获取与解析
 * 
 */
public class ParseJsonData
{
    // 结果码
    public static String resultCode = "100";

    /**
     * Parses one quote object whose keys are upper case, given as a string. A key missing from the
     * chosen branch makes getString throw, and that exception reaches the caller.
     */
    public static GPAndShanghaiG parseGPAndShanghaiGJSON2(String str)
            throws Exception
    {
        GPAndShanghaiG gp = null;
        // 创建json对象
        JSONObject jsonObject = new JSONObject(str);
        // The key test searches the object's serialized text. That text starts with a brace, so a
        // found key sits at an index of 1 or more, and > 0 means the key is present; for
        // {"VOLUME":...} the index is 1.
        String tmpstr = jsonObject.toString();
        if (tmpstr.indexOf("VOLUME") > 0 && jsonObject != null)
        {
            // Full form: BID1 and ASK1 are each passed twice, once as the buy and sell price and
            // again as the first of five depth levels. All 32 arguments must resolve.
            gp = new GPAndShanghaiG(jsonObject.getString("CODE"),// 代码
                    jsonObject.getString("QUOTETIME"),// 时间
                    jsonObject.getString("LAST"),// 最新价
                    jsonObject.getString("OPEN"),// 今开
                    jsonObject.getString("HIGH"),// 最高
                    jsonObject.getString("LOW"),// 最低
                    jsonObject.getString("LASTCLOSE"), // 昨收
                    jsonObject.getString("BID1"), // 买
                    jsonObject.getString("ASK1"), // 卖
                    jsonObject.getString("VOLUME"), // 现手
                    jsonObject.getString("TOTAL"), // 总手
                    jsonObject.getString("LASTSETTLE"), // 昨结
                    jsonObject.getString("BID1"), // 买1
                    jsonObject.getString("BID2"), // 买2
                    jsonObject.getString("BID3"), // 买3
                    jsonObject.getString("BID4"), // 买4
                    jsonObject.getString("BID5"), // 买5
                    jsonObject.getString("BIDLOT1"), // 买1量
                    jsonObject.getString("BIDLOT2"), // 买2量
                    jsonObject.getString("BIDLOT3"), // 买3量
                    jsonObject.getString("BIDLOT4"), // 买4量
                    jsonObject.getString("BIDLOT5"), // 买5量
                    jsonObject.getString("ASK1"), // 卖1
                    jsonObject.getString("ASK2"), // 卖2
                    jsonObject.getString("ASK3"), // 卖3
                    jsonObject.getString("ASK4"), // 卖4
                    jsonObject.getString("ASK5"), // 卖5
                    jsonObject.getString("ASKLOT1"), // 卖1量
                    jsonObject.getString("ASKLOT2"), // 卖2量
                    jsonObject.getString("ASKLOT3"), // 卖3量
                    jsonObject.getString("ASKLOT4"), // 卖4量
                    jsonObject.getString("ASKLOT5")// 卖5量
            );
        }
        else
        {
            // Short form reads only code, time, the four prices, last close and BUY/SELL. Volume,
            // depth and last settle are not read on this path.
            gp = new GPAndShanghaiG(jsonObject.getString("CODE"),// 代码
                    jsonObject.getString("QUOTETIME"),// 时间
                    jsonObject.getString("LAST"),// 最新价
                    jsonObject.getString("OPEN"),// 今开
                    jsonObject.getString("HIGH"),// 最高
                    jsonObject.getString("LOW"),// 最低
                    jsonObject.getString("LASTCLOSE"), // 昨收
                    jsonObject.getString("BUY"), // 买
                    jsonObject.getString("SELL") // 卖
            );
        }

        return gp;
    }

    /**
     * Same full/short choice as the single-object version, but over a JSON array with camel-case
     * keys. It builds one bean per element in array order, and an empty array yields an empty
     * list.
     */
    public static List<GPAndShanghaiG> parseGPAndShanghaiGJSON(String str)
            throws Exception
    {
        GPAndShanghaiG gp = null;
        // 创建json数组
        JSONArray jsonArray = new JSONArray(str);
        List<GPAndShanghaiG> lists = new ArrayList<GPAndShanghaiG>();
        JSONObject jsonObject = null;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            // 获取json对象
            jsonObject = jsonArray.getJSONObject(i);
            String tmpstr = jsonObject.toString();
            // Same substring test as above, here on the camel-case key "Volume".
            if (tmpstr.indexOf("Volume") > 0 && jsonObject != null)
            {
                gp = new GPAndShanghaiG(jsonObject.getString("Code"),// 代码
                        jsonObject.getString("QuoteTime"),// 时间
                        jsonObject.getString("Last"),// 最新价
                        jsonObject.getString("Open"),// 今开
                        jsonObject.getString("High"),// 最高
                        jsonObject.getString("Low"),// 最低
                        jsonObject.getString("LastClose"), // 昨收
                        jsonObject.getString("Bid1"), // 买
                        jsonObject.getString("Ask1"), // 卖
                        jsonObject.getString("Volume"), // 现手
                        jsonObject.getString("Total"), // 总手
                        jsonObject.getString("LastSettle"), // 昨结
                        jsonObject.getString("Bid1"), // 买1
                        jsonObject.getString("Bid2"), // 买2
                        jsonObject.getString("Bid3"), // 买3
                        jsonObject.getString("Bid4"), // 买4
                        jsonObject.getString("Bid5"), // 买5
                        jsonObject.getString("BidLot1"), // 买1量
                        jsonObject.getString("BidLot2"), // 买2量
                        jsonObject.getString("BidLot3"), // 买3量
                        jsonObject.getString("BidLot4"), // 买4量
                        jsonObject.getString("BidLot5"), // 买5量
                        jsonObject.getString("Ask1"), // 卖1
                        jsonObject.getString("Ask2"), // 卖2
                        jsonObject.getString("Ask3"), // 卖3
                        jsonObject.getString("Ask4"), // 卖4
                        jsonObject.getString("Ask5"), // 卖5
                        jsonObject.getString("AskLot1"), // 卖1量
                        jsonObject.getString("AskLot2"), // 卖2量
                        jsonObject.getString("AskLot3"), // 卖3量
                        jsonObject.getString("AskLot4"), // 卖4量
                        jsonObject.getString("AskLot5")// 卖5量
                );
            }
            else
            {
                gp = new GPAndShanghaiG(jsonObject.getString("Code"),// 代码
                        jsonObject.getString("QuoteTime"),// 时间
                        jsonObject.getString("Last"),// 最新价
                        jsonObject.getString("Open"),// 今开
                        jsonObject.getString("High"),// 最高
                        jsonObject.getString("Low"),// 最低
                        jsonObject.getString("LastClose"), // 昨收
                        jsonObject.getString("Buy"), // 买
                        jsonObject.getString("Sell") // 卖
                );
                // In the short form LastSettle is optional, so it is copied only when the object
                // text contains that name.
                if (tmpstr.contains("LastSettle"))
                {
                    gp.setLastSettle(jsonObject.getString("LastSettle"));
                }
            }

            // Each element adds exactly one bean, so the list length equals the array length.
            lists.add(gp);
        }

        return lists;
    }

    /**
     * 
     * 实时行情 贵金属
     * 
     * @return 请求失败时为 null
     * @throws Exception
     */
    public static List<GPAndShanghaiG> getJSONMatalProducts() throws Exception
    {
        // The request goes out when getResponseCode is called. A server that does not connect
        // within 3000 ms throws, while any status other than 200 returns null rather than an empty
        // list.
        String path = "http://www.quote-server.example:8080/e-trader/hangqing/showpreciousmetals4.do";
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(3000);
        conn.setRequestMethod("GET");
        List<GPAndShanghaiG> list = null;
        // Only 200 counts as success; redirects and errors both fall through to a null result.
        if (conn.getResponseCode() == 200)
        {
            InputStream xmlStream = conn.getInputStream();
            // 开始解析
            list = parseSortJSON(xmlStream);
        }
        else
        {
            // 联网失败
        }
        return list;
    }

    /**
     * 
     * 实时行情 分类代码
     * 
     * @param typeid
     *            分类代码
     * @return 请求失败时为 null
     * @throws Exception
     */
    public static List<GPAndShanghaiG> getJSONSubGeneralProducts(String typeid)
            throws Exception
    {
        // typeid is appended to the query as given. The request, timeout and null-on-failure
        // handling are the same as for the precious metals call.
        String path = "http://203.0.113.10:8080/e-trader/hangqing/showrealtimebytype.do?type="
                + typeid;
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(3000);
        conn.setRequestMethod("GET");
        List<GPAndShanghaiG> list = null;
        if (conn.getResponseCode() == 200)
        {
            InputStream xmlStream = conn.getInputStream();
            // 开始解析
            list = parseSortJSON(xmlStream);
        }
        else
        {
            // 联网失败
        }
        return list;
    }

    /**
     * Shared parser for the list endpoints. It decodes the bytes from StreamTool.read as UTF-8 and
     * builds one bean per array element with the same full/short rule as parseGPAndShanghaiGJSON.
     * A body that is not a JSON array makes the JSONArray constructor throw.
     */
    public static List<GPAndShanghaiG> parseSortJSON(InputStream xmlStream)
            throws Exception
    {
        List<GPAndShanghaiG> gps = new ArrayList<GPAndShanghaiG>();
        GPAndShanghaiG gp = null;
        // 封装写出对象
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data, "UTF-8");
        // 创建json数组
        JSONArray jsonArray = new JSONArray(json);
        // Logs the element count under the tag "test" before any item is parsed.
        Log.d("test", "jsonArrayLength" + jsonArray.length());
        JSONObject jsonObject = null;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            // 获取json对象
            jsonObject = jsonArray.getJSONObject(i);
            String tmpstr = jsonObject.toString();
            // Both branches add their bean, so every array element yields one entry.
            if (tmpstr.indexOf("Volume") > 0 && jsonObject != null)
            {
                Log.d("test", "!!!!!!");
                gp = new GPAndShanghaiG(jsonObject.getString("Code"),// 代码
                        jsonObject.getString("QuoteTime"),// 时间
                        jsonObject.getString("Last"),// 最新价
                        jsonObject.getString("Open"),// 今开
                        jsonObject.getString("High"),// 最高
                        jsonObject.getString("Low"),// 最低
                        jsonObject.getString("LastClose"), // 昨收
                        jsonObject.getString("Bid1"), // 买
                        jsonObject.getString("Ask1"), // 卖
                        jsonObject.getString("Volume"), // 现手
                        jsonObject.getString("Total"), // 总手
                        jsonObject.getString("LastSettle"), // 昨结
                        jsonObject.getString("Bid1"), // 买1
                        jsonObject.getString("Bid2"), // 买2
                        jsonObject.getString("Bid3"), // 买3
                        jsonObject.getString("Bid4"), // 买4
                        jsonObject.getString("Bid5"), // 买5
                        jsonObject.getString("BidLot1"), // 买1量
                        jsonObject.getString("BidLot2"), // 买2量
                        jsonObject.getString("BidLot3"), // 买3量
                        jsonObject.getString("BidLot4"), // 买4量
                        jsonObject.getString("BidLot5"), // 买5量
                        jsonObject.getString("Ask1"), // 卖1
                        jsonObject.getString("Ask2"), // 卖2
                        jsonObject.getString("Ask3"), // 卖3
                        jsonObject.getString("Ask4"), // 卖4
                        jsonObject.getString("Ask5"), // 卖5
                        jsonObject.getString("AskLot1"), // 卖1量
                        jsonObject.getString("AskLot2"), // 卖2量
                        jsonObject.getString("AskLot3"), // 卖3量
                        jsonObject.getString("AskLot4"), // 卖4量
                        jsonObject.getString("AskLot5")// 卖5量
                );
                gps.add(gp);
            }
            else
            {
                gp = new GPAndShanghaiG(jsonObject.getString("Code"),// 代码
                        jsonObject.getString("QuoteTime"),// 时间
                        jsonObject.getString("Last"),// 最新价
                        jsonObject.getString("Open"),// 今开
                        jsonObject.getString("High"),// 最高
                        jsonObject.getString("Low"),// 最低
                        jsonObject.getString("LastClose"), // 昨收
                        jsonObject.getString("Buy"), // 买
                        jsonObject.getString("Sell") // 卖
                );
                if (tmpstr.contains("LastSettle"))
                {
                    gp.setLastSettle(jsonObject.getString("LastSettle"));
                }
                gps.add(gp);
            }
        }

        return gps;
    }

    /**
     * 获取实时行情
     * 
     * @param code
     *            代码
     * @return 请求失败时为 null
     * @throws Exception
     */
    public static List<GeneralProduct> getJSONGeneralProducts(String code)
            throws Exception
    {
        // Single-code request. The reply is one JSON object, returned as a list of one
        // GeneralProduct, or null on a non-200 status.
        String path = "http://www.quote-server.example:8080/e-trader/hangqing/showrealtime.do?code="
                + code;
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(3000);
        conn.setRequestMethod("GET");
        List<GeneralProduct> list = null;
        if (conn.getResponseCode() == 200)
        {
            InputStream xmlStream = conn.getInputStream();
            // 开始解析
            list = parseJSONSingleProducts(xmlStream);
        }
        else
        {
            // 联网失败
        }
        return list;
    }

    /**
     * 解析JSON输入流 单个品种请求
     * 
     * @param xmlStream
     *            输入流
     * @return
     * @throws Exception
     */
    private static List<GeneralProduct> parseJSONSingleProducts(
            InputStream xmlStream) throws Exception
    {
        // Always returns a list holding exactly one product. Only the short constructor is used
        // here, whatever keys the object has.
        List<GeneralProduct> gps = new ArrayList<GeneralProduct>();
        // 封装写出对象
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data, "UTF-8");
        // 创建json对象
        JSONObject jsonObject = new JSONObject(json);

        GeneralProduct gp = new GeneralProduct(jsonObject.getString("Code"),// 代码
                jsonObject.getString("QuoteTime"),// 时间
                jsonObject.getString("Last"),// 最新价
                jsonObject.getString("Open"),// 今开
                jsonObject.getString("High"),// 最高
                jsonObject.getString("Low"),// 最低
                jsonObject.getString("LastClose"), // 昨收
                jsonObject.getString("Buy"), // 买
                jsonObject.getString("Sell") // 卖
        );
        // LastSettle is optional and is read only when the raw body text contains that name.
        if (json.contains("LastSettle"))
        {
            gp.setLastSettle(jsonObject.getString("LastSettle"));
        }
        gps.add(gp);

        return gps;
    }

    // 根据流返回一个字符串信息
    public static String getResult(InputStream inStream) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        // InputStreamReader with no charset uses the platform default. readLine drops line
        // terminators, so a body "a\nb" comes back as "ab".
        BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
        String line = br.readLine();
        while (line != null)
        {
            sb.append(line);
            line = br.readLine();
        }
        return sb.toString();
    }

    /**
     * 获取用户信息
     * 
     * @param xmlStream
     *            输入流
     * @return
     * @throws Exception
     */
    public static User parseUserJson(InputStream xmlStream) throws Exception
    {
        User user = null;
        // 封装写出对象
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data, "UTF-8");
        Log.d("info", "json>> " + json + "  length>> " + json.length());
        // Replies longer than 10 characters are parsed as a user object; shorter ones are kept as
        // a raw error code. For example, a 3-character reply skips JSON parsing, becomes
        // resultCode, and is passed to the one-argument User constructor.
        if (json.length() > 10)
        {
            // 创建json对象
            JSONObject jsonObject = new JSONObject(json);
            // Reset on each successful parse so that a code left by an earlier failed call does
            // not remain. Callers read resultCode after this method returns.
            resultCode = "100";
            // The literal "1" is the first constructor argument. All 18 named keys must be
            // present, or getString throws.
            user = new User("1", jsonObject.getString("id"),
                    jsonObject.getString("type"),
                    jsonObject.getString("username"),
                    jsonObject.getString("truename"),
                    jsonObject.getString("headurl"),
                    jsonObject.getString("midurl"),
                    jsonObject.getString("bigurl"),
                    jsonObject.getString("telephone"),
                    jsonObject.getString("nickname"),
                    jsonObject.getString("isexpert"),
                    jsonObject.getString("agencyid"),
                    jsonObject.getString("expertnumber"),
                    jsonObject.getString("fun"),
                    jsonObject.getString("adeptProduct"),
                    jsonObject.getString("exchangeHabit"),
                    jsonObject.getString("risk"),
                    jsonObject.getString("expertid"),
                    jsonObject.getString("roomstores"));
        }
        else
        {
            // 错误信息码
            resultCode = json;
         
            // A non-null User is returned on this path too, so a null check cannot tell success
            // from failure; resultCode can.
            user = new User(json);
       
        }
        return user;
    }

    /**
     * 获取公司地址
     * 
     * @param xmlStream
     *            输入流
     * @return
     * @throws Exception
     */
    public static List<String> parseJsonAboutCompy(InputStream xmlStream)
            throws Exception
    {
        List<String> data = null;
        byte[] bdata = StreamTool.read(xmlStream);
        String json = new String(bdata, "UTF-8");
        // Replies of 10 characters or fewer return null. Otherwise the result is a three-item list
        // in fixed order: address at index 0, phone at 1, website at 2.
        if (json.length() > 10)
        {
            data = new ArrayList<>();
            // 创建json对象
            JSONObject jsonObject = new JSONObject(json);
            data.add(jsonObject.getString("address")); // 地址等信息
            data.add(jsonObject.getString("phone"));
            data.add(jsonObject.getString("website"));
        }

        return data;
    }

    /**
     * 获取模拟客户信息
     * 
     * @param xmlStream
     *            输入流
     * @return
     * @throws Exception
     */
    public static MoniUserInfo parseMoniUserInfoJson(InputStream xmlStream)
            throws Exception
    {
        MoniUserInfo user = null;
        // 封装写出对象
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data, "UTF-8");
        Log.d("info", "json>> " + json + "  length>> " + json.length());
        // Same 10-character rule: short replies return null. The seven fields, starting with
        // result, must all be present.
        if (json.length() > 10)
        {
            // 创建json对象
            JSONObject jsonObject = new JSONObject(json);
            // 构建moniUserinfo对象
            user = new MoniUserInfo(jsonObject.getString("result"),
                    jsonObject.getString("balance"),
                    jsonObject.getString("freemargin"),
                    jsonObject.getString("floatingprofit"),
                    jsonObject.getString("riskratio"),
                    jsonObject.getString("totalamount"),
                    jsonObject.getString("usedmargin"));
        }
        return user;
    }

    /**
     * 获取申请信息
     * 
     * @param xmlStream
     *            输入流
     * @return
     * @throws Exception
     */
    public static ApplyFollow parseApplyFollowJson(InputStream xmlStream)
            throws Exception
    {
        ApplyFollow af = null;
        // 封装写出对象
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data, "UTF-8");
        Log.d("info", "json>> " + json + "  length>> " + json.length());
        // Short replies return null. Otherwise both isError and result must exist in the object.
        if (json.length() > 10)
        {
            // 创建json对象
            JSONObject jsonObject = new JSONObject(json);
            // 构建应用对象
            af = new ApplyFollow(jsonObject.getString("isError"),
                    jsonObject.getString("result"));
        }
        return af;
    }

    /**
     * 发表观点给服务器
     * 
     * @param nid
     *            消息ID
     * @param uid
     *            用户ID
     * @param type
     *            评论类型
     * @param content
     *            发表的消息评论
     * @param time
     *            时间
     * @return 服务器返回的结果
     * @throws Exception
     */
    public static String getSendMsgResult(String nid, String uid, String type,
            String content, String time) throws Exception
    {
        // 构建地址
        String path = AserApp.getInstance().getUrl() + "wes/news/setNewsComment.do";

        // 构建请求
        HttpPost httpPost = new HttpPost(path);
        // Field names are what the server endpoint reads, and each parameter maps one-to-one to an
        // argument of this method.
        List<NameValuePair> params = new java.util.ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("newsID", nid));
        params.add(new BasicNameValuePair("userID", uid));
        params.add(new BasicNameValuePair("modelType", type));
        params.add(new BasicNameValuePair("commentContent", content));
        params.add(new BasicNameValuePair("time", time));

        // Passing UTF-8 keeps non-ASCII comment text intact in the form body; without it the
        // entity would fall back to its default ISO-8859-1.
        httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

        // Both limits are 10000 ms: one for opening the connection and one for each wait on data.
        // Exceeding either throws out of execute or out of the read.
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);

        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        // 创建http客户端对象
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(
                httpParameters);

        byte[] data;
        // The body is read inside the try because shutting down the connection manager releases
        // the connection and its content stream. If execute or the read throws, the exception
        // propagates after shutdown and the decode below never runs.
        try
        {
            // 获取响应对象
            HttpResponse httpReponse = httpClient.execute(httpPost);

            // 输出output流解码
            data = StreamTool.read(httpReponse.getEntity().getContent());
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
        // The decoded reply is returned unparsed for the caller to interpret.
        String result = new String(data, "UTF-8");
        return result;
    }

    /**
     * 获取直播室列表
     * 
     */

    public static List<LiveRoom> getVHallLiveRooms(InputStream xmlStream)
            throws Exception
    {
        List<LiveRoom> mList = null;
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data, "UTF-8");

        // Null for replies of 10 characters or fewer, and also when the data array is empty, so
        // callers never receive an empty list.
        if (json.length() > 10)
        {
            // 创建json对象
            JSONObject jsonObject = new JSONObject(json);

            // data is taken as text and parsed again as an array. On Android, getString returns
            // the JSON text of a nested array, so this works whether data is an array or a string
            // holding one.
            String jsonData = jsonObject.getString("data");

            JSONArray jsonArray = new JSONArray(jsonData);

            if (jsonArray != null && jsonArray.length() > 0)
            {
                // The list is created only once the array has at least one element.
                mList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    LiveRoom room = new LiveRoom();

                    room.setId(obj.getString("id"));
                    room.setOid(obj.getString("oid"));
                    room.setPid(obj.getString("pid"));
                    room.setSubject(obj.getString("subject"));
                    room.setStarttime(obj.getString("starttime"));
                    room.setEndtime(obj.getString("endtime"));
                    room.setPwd(obj.getString("pwd"));
                    // The JSON key description maps to desp. Every one of the ten keys is required
                    // for each room.
                    room.setDesp(obj.getString("description"));
                    room.setStatus(obj.getString("status"));
                    room.setHostname(obj.getString("hostname"));

                    mList.add(room);
                }
            }
        }

        return mList;
    }

    /*
     * 获取会员通知列表 以JSONArray 格式解析
     */

    public static List<Pushcontent> getMemberNoticeList(InputStream jsonStream)
            throws Exception
    {
        List<Pushcontent> mList = null;
        byte[] data = StreamTool.read(jsonStream);
        String json = new String(data, "UTF-8");

        // The notice endpoints use a 50-character threshold instead of 10; shorter replies and
        // empty arrays give null.
        if (json.length() > 50)
        {
            // 创建json数组
            JSONArray jsonArray = new JSONArray(json);
            if(jsonArray!=null&&jsonArray.length()>0){
            	mList = new ArrayList<>();
	            // 循环取出new对象
	            for (int i = 0; i < jsonArray.length(); i++)
	            {
	                // Each element must carry all six keys. content is not read here, only in the
	                // detail call.
	                JSONObject jsObj = jsonArray.getJSONObject(i);
	                Pushcontent obj = new Pushcontent();
	                obj.setId(jsObj.getString("id"));
	                obj.setTitle(jsObj.getString("title"));
	                obj.setSummary(jsObj.getString("summary"));
	                obj.setCreatedate(jsObj.getString("createdate"));
	                obj.setType(jsObj.getString("type"));
	                obj.setOrganId(jsObj.getString("organ_id"));
	
	                mList.add(obj);
	            }
            }
        }

        return mList;
    }

    /* 获取会员通知详情 */
    public static Pushcontent getMemberNoticeDetial(InputStream jsonStream)
            throws Exception
    {
        Pushcontent obj = null;
        byte[] data = StreamTool.read(jsonStream);
        String json = new String(data, "UTF-8");

        // Same 50-character threshold. The detail object also carries content, which the list
        // parser skips.
        if (json.length() > 50)
        {
            JSONObject jsObj = new JSONObject(json);
            obj = new Pushcontent();

            obj.setId(jsObj.getString("id"));
            obj.setTitle(jsObj.getString("title"));
            obj.setSummary(jsObj.getString("summary"));
            obj.setContent(jsObj.getString("content"));
            obj.setCreatedate(jsObj.getString("createdate"));
            obj.setType(jsObj.getString("type"));
            // The JSON key organ_id maps to organId.
            obj.setOrganId(jsObj.getString("organ_id"));

        }

        return obj;
    }
}
