package com.mr.Aser.app;

import android.app.Application;
import android.os.Process;

import com.mr.Aser.bean.AppSet;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commentcontent;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.KProductMarket;
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.StoreRoom;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.service.MainService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object: it holds the state the screens share.
 */
public class AserApp extends Application {

	private static AserApp instance;

	/** 24/48/72 小时分时缓存 */
	private static List<MinProductMarket> metalTS24List;
	private static List<MinProductMarket> metalTS48List;
	private static List<MinProductMarket> metalTS72List;

	/** 服务器地址 "http://ip:port/" */
	private String url;
	/** 网站登录用户 */
	private User user;
	/** 交易登录用户，null 表示未登录交易 */
	private UserT userT;
	private String password;
	private int aserIndex;
	private long tradeTime;
	/** 交易锁定时间，毫秒 */
	private int tresult;
	private String lastId;
	private int tradeCount;
	private boolean login;

	private List<Commodity> quotations;
	private List<Others> other;
	private FirmInfo fInfo;
	private ArrayList<Product> products;
	private ArrayList<CatalogInfo> clist;
	private List<AppSet> appSetList;
	private List<Commentcontent> commentList;
	private List<DBQuotation> dbQuotationList;
	private List<DBQuotation> h4QuotationList;
	private List<StoreRoom> storeRoomList;
	private List<GPAndShanghaiG> gpAndshGoldList;
	private List<GPAndShanghaiG> fourGoodsList;
	private List<MinProductMarket> metalXAUTsList;
	private MinProduct pXAU;
	private String nowAnchorid;
	private String nowCode;

	/** K线缓存：日、周、月、1、5、15、30、45、60、240分钟 */
	private List<KProductMarket> markmaList;
	private List<KProductMarket> markWeekmaList;
	private List<KProductMarket> markMonthmaList;
	private List<KProductMarket> mark1maList;
	private List<KProductMarket> mark5maList;
	private List<KProductMarket> mark15maList;
	private List<KProductMarket> mark30maList;
	private List<KProductMarket> mark45maList;
	private List<KProductMarket> mark60maList;
	private List<KProductMarket> mark240maList;

	private int screen_width;
	private int screen_high;
	private int kchart_width;
	private int kchart_high;
	private int kchart_land_width;
	private int kchart_land_high;
	private int targetchart_width;
	private int targetchart_high;
	private int targetchart_land_width;
	private int targetchart_land_high;
	private int etfchart_width;
	private int etfchart_high;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static AserApp getInstance() {
		return instance;
	}

	/**
	 * 退出程序：关闭所有界面并结束进程
	 */
	public void exit() {
		MainService.finishAll();
		Process.killProcess(Process.myPid());
	}

	public static List<MinProductMarket> getMetalTS24List() {
		return metalTS24List;
	}

	public static List<MinProductMarket> getMetalTS48List() {
		return metalTS48List;
	}

	public static List<MinProductMarket> getMetalTS72List() {
		return metalTS72List;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public UserT getUserT() {
		return userT;
	}

	public void setUserT(UserT userT) {
		this.userT = userT;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAserIndex() {
		return aserIndex;
	}

	public void setAserIndex(int aserIndex) {
		this.aserIndex = aserIndex;
	}

	public long getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}

	/** 锁定时间，毫秒 */
	public int getTresult() {
		return tresult;
	}

	/** 设置锁定时间，单位分钟 */
	public void setTresult(int minutes) {
		this.tresult = minutes * 60000;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public int getTradeCount() {
		return tradeCount;
	}

	public void setTradeCount(int tradeCount) {
		this.tradeCount = tradeCount;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public List<Commodity> getQuotations() {
		return quotations;
	}

	public void setQuotations(List<Commodity> quotations) {
		this.quotations = quotations;
	}

	public List<Others> getOther() {
		return other;
	}

	public void setOther(List<Others> other) {
		this.other = other;
	}

	public FirmInfo getfInfo() {
		return fInfo;
	}

	public void setfInfo(FirmInfo fInfo) {
		this.fInfo = fInfo;
	}

	public ArrayList<Product> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}

	public ArrayList<CatalogInfo> getClist() {
		return clist;
	}

	public void setClist(ArrayList<CatalogInfo> clist) {
		this.clist = clist;
	}

	public List<AppSet> getAppSetList() {
		return appSetList;
	}

	public void setAppSetList(List<AppSet> appSetList) {
		this.appSetList = appSetList;
	}

	public List<Commentcontent> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Commentcontent> commentList) {
		this.commentList = commentList;
	}

	public List<DBQuotation> getDbQuotationList() {
		return dbQuotationList;
	}

	public void setDbQuotationList(List<DBQuotation> dbQuotationList) {
		this.dbQuotationList = dbQuotationList;
	}

	public List<DBQuotation> getH4QuotationList() {
		return h4QuotationList;
	}

	public void setH4QuotationList(List<DBQuotation> h4QuotationList) {
		this.h4QuotationList = h4QuotationList;
	}

	public List<StoreRoom> getStoreRoomList() {
		return storeRoomList;
	}

	public void setStoreRoomList(List<StoreRoom> storeRoomList) {
		this.storeRoomList = storeRoomList;
	}

	public void setGpAndshGoldList(List<GPAndShanghaiG> gpAndshGoldList) {
		this.gpAndshGoldList = gpAndshGoldList;
	}

	public List<GPAndShanghaiG> getFourGoodsList() {
		return fourGoodsList;
	}

	public List<MinProductMarket> getMetalXAUTsList() {
		return metalXAUTsList;
	}

	public MinProduct getpXAU() {
		return pXAU;
	}

	public String getNowAnchorid() {
		return nowAnchorid;
	}

	public void setNowAnchorid(String nowAnchorid) {
		this.nowAnchorid = nowAnchorid;
	}

	public void setNowCode(String nowCode) {
		this.nowCode = nowCode;
	}

	public List<KProductMarket> getMarkmaList() {
		return markmaList;
	}

	public void setMarkmaList(List<KProductMarket> markmaList) {
		this.markmaList = markmaList;
	}

	public List<KProductMarket> getMarkWeekmaList() {
		return markWeekmaList;
	}

	public void setMarkWeekmaList(List<KProductMarket> markWeekmaList) {
		this.markWeekmaList = markWeekmaList;
	}

	public List<KProductMarket> getMarkMonthmaList() {
		return markMonthmaList;
	}

	public void setMarkMonthmaList(List<KProductMarket> markMonthmaList) {
		this.markMonthmaList = markMonthmaList;
	}

	public List<KProductMarket> getMark1maList() {
		return mark1maList;
	}

	public void setMark1maList(List<KProductMarket> mark1maList) {
		this.mark1maList = mark1maList;
	}

	public List<KProductMarket> getMark5maList() {
		return mark5maList;
	}

	public void setMark5maList(List<KProductMarket> mark5maList) {
		this.mark5maList = mark5maList;
	}

	public List<KProductMarket> getMark15maList() {
		return mark15maList;
	}

	public void setMark15maList(List<KProductMarket> mark15maList) {
		this.mark15maList = mark15maList;
	}

	public List<KProductMarket> getMark30maList() {
		return mark30maList;
	}

	public void setMark30maList(List<KProductMarket> mark30maList) {
		this.mark30maList = mark30maList;
	}

	public List<KProductMarket> getMark45maList() {
		return mark45maList;
	}

	public void setMark45maList(List<KProductMarket> mark45maList) {
		this.mark45maList = mark45maList;
	}

	public List<KProductMarket> getMark60maList() {
		return mark60maList;
	}

	public void setMark60maList(List<KProductMarket> mark60maList) {
		this.mark60maList = mark60maList;
	}

	public List<KProductMarket> getMark240maList() {
		return mark240maList;
	}

	public void setMark240maList(List<KProductMarket> mark240maList) {
		this.mark240maList = mark240maList;
	}

	public int getScreen_width() {
		return screen_width;
	}

	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}

	public int getScreen_high() {
		return screen_high;
	}

	public void setScreen_high(int screen_high) {
		this.screen_high = screen_high;
	}

	public int getKchart_width() {
		return kchart_width;
	}

	public void setKchart_width(int kchart_width) {
		this.kchart_width = kchart_width;
	}

	public int getKchart_high() {
		return kchart_high;
	}

	public void setKchart_high(int kchart_high) {
		this.kchart_high = kchart_high;
	}

	public int getKchart_land_width() {
		return kchart_land_width;
	}

	public void setKchart_land_width(int kchart_land_width) {
		this.kchart_land_width = kchart_land_width;
	}

	public int getKchart_land_high() {
		return kchart_land_high;
	}

	public void setKchart_land_high(int kchart_land_high) {
		this.kchart_land_high = kchart_land_high;
	}

	public int getTargetchart_width() {
		return targetchart_width;
	}

	public void setTargetchart_width(int targetchart_width) {
		this.targetchart_width = targetchart_width;
	}

	public int getTargetchart_high() {
		return targetchart_high;
	}

	public void setTargetchart_high(int targetchart_high) {
		this.targetchart_high = targetchart_high;
	}

	public int getTargetchart_land_width() {
		return targetchart_land_width;
	}

	public void setTargetchart_land_width(int targetchart_land_width) {
		this.targetchart_land_width = targetchart_land_width;
	}

	public int getTargetchart_land_high() {
		return targetchart_land_high;
	}

	public void setTargetchart_land_high(int targetchart_land_high) {
		this.targetchart_land_high = targetchart_land_high;
	}

	public int getEtfchart_width() {
		return etfchart_width;
	}

	public void setEtfchart_width(int etfchart_width) {
		this.etfchart_width = etfchart_width;
	}

	public int getEtfchart_high() {
		return etfchart_high;
	}

	public void setEtfchart_high(int etfchart_high) {
		this.etfchart_high = etfchart_high;
	}
}
