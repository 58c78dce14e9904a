/*
 * Process-wide singleton that sets up shared state at start. It restores server addresses and the
 * user record saved by Utils, starts the Baidu map manager and location client, copies the voice
 * resource, tries auto-login, opens a log file and starts JPush. Location fixes flow from the
 * LocationClient into MyLocationListener, which keeps the last valid fix and passes it to every
 * registered app listener. Other classes reach this state through getInstance and the public
 * static fields. onCreate's order matters: mInstance is set before the location client and toasts
 * use it, and the asset and preference helpers are initialised before configTTS and readWorkInfo
 * use them.
 */
package com.dorlevex.expresscouriers;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.dorlevex.file.FileManager;
import com.dorlevex.file.MyAssetManager;
import com.dorlevex.file.MyResource;
import com.dorlevex.file.MySharedPreferences;
import com.dorlevex.model.UserInfo;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.service.UserLoginService;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.Utils;
import com.dorlevex.utils.WriteLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Application 入口类
 */
public class AppContext extends Application {
	/**
	 * Set in onCreate; getInstance returns null before then, and showToast needs it as its
	 * context.
	 */
	private static AppContext mInstance = null;
	private final String tag = "LOG";
	/**
	 * External storage root with a trailing slash, computed once when the class loads.
	 */
	public static final String LocalFilePath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";
	public String VoiceResurce = null;
	public static String VoiceCachePath = null;
	private boolean hasRegist = false;
	public static boolean hasLogin = false;
	private boolean isWorking = false;
	private WriteLog mLogWriter;
	public static boolean isrecord = false, isablework;
	public boolean m_bKeyRight = true;
	private BMapManager mBMapManager = null;
	private boolean hasRegister = false;
	private UserLoginService mLoginService = null;
	private LocationClient mLocationClient;
	/**
	 * Starts as an empty BDLocation so getCurrentLoction can read its type before any fix; it is
	 * replaced only by fixes of an accepted type.
	 */
	private BDLocation mCurrentLoction = new BDLocation();
	private MyLocationListener mMyLocationListener;
	/**
	 * Vector synchronises each add and contains call; this class offers no way to remove a
	 * listener.
	 */
	private Vector<BDLocationListener> mAppLocationListner = new Vector<BDLocationListener>();
	public static String baiduid = "";
	/**
	 * Static mirror of the latest fix: set to null after a fix of an unaccepted type, unlike
	 * mCurrentLoction, which keeps the last valid one.
	 */
	public static BDLocation mLocation;
	public static UserInfo userinfo=new UserInfo();

	@Override
	public void onCreate() {
		super.onCreate();
		// Index 0 of the saved push info.
		baiduid = Utils.getUserPushInfo(this)[0];
		MobclickAgent.openActivityDurationTrack(false);
		VoiceResurce = getFilesDir().getAbsolutePath() + "/Voice/resource.irf";
		VoiceCachePath = getCacheDir().getAbsolutePath();
		// Must come before startBDLocService, which builds the LocationClient with mInstance, and
		// before initEngineManager may show a toast.
		mInstance = this;
		initServerUrl();
		isablework =  Utils.getWorkState(this);
		// These helpers must be initialised before configTTS and readWorkInfo call their
		// getInstance methods.
		MyAssetManager.init(this);
		MySharedPreferences.init(this);
		MyResource.init(this);
		getUserInfo();
		initEngineManager(this);
		startBDLocService();
		configTTS();
		readWorkInfo();
		File logf = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "PPSK.txt");
		try {
			// If opening fails, mLogWriter stays null and only the message is logged.
			mLogWriter = WriteLog.open(logf.getAbsolutePath());
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
		}

		// 调试模式
		JPushInterface.setDebugMode(true);

		// 初始化
		JPushInterface.init(this);
	}

	private void initServerUrl(){
		String[] configinfos=Utils.getConfigInfo(this);
		// Needs more than five saved entries (AboutActivity saves seven); otherwise HttpRestClient
		// keeps its existing values.
		if(configinfos.length>5){
			HttpRestClient.BASE_URL=configinfos[0];
			HttpRestClient.APP_URL=configinfos[1];
			HttpRestClient.LBS_BASE_URL=configinfos[2];
			HttpRestClient.PLATEFPRM_URL=configinfos[3];
			HttpRestClient.EXPRESS_URL=configinfos[4];
		}
	}
	public BMapManager getMapManager() {
		return mBMapManager;
	}

	private void getUserInfo() {
		// Reads indices 0 to 5 as usercode, key, organization, cellphone, alias and address.
		String[] user = Utils.getUserInfo(this);
		userinfo.setUsercode(user[0]);
		userinfo.setUserkey(user[1]);
		userinfo.setOrganization(user[2]);
		userinfo.setCellphone(user[3]);
		userinfo.setAlias(user[4]);
		userinfo.setAddress(user[5]);
	}

	private void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// A failed init only shows a toast; startup continues.
		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(AppContext.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	private void startBDLocService() {
		mLocationClient = new LocationClient(mInstance);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A span of 10000 ms asks the client for a fix every 10 seconds.
		option.setScanSpan(10000);
		option.setTimeOut(3000);
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");
		option.setPoiNumber(0);
		option.disableCache(true);
		option.setPoiExtraInfo(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS, network and offline fixes are kept. For any other type mLocation becomes
			// null, but listeners still receive mCurrentLoction, which is the previous valid fix.
			if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == 
					BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation){
				mCurrentLoction=location;
				mLocation=mCurrentLoction;
			}else{
				mLocation=null;
			}
			for(BDLocationListener l:mAppLocationListner){
				l.onReceiveLocation(mCurrentLoction);
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation poi) {
		}
	
	}

	/**
	 * Returns false and adds nothing when the same listener is already registered.
	 */
	public boolean registAppLocationListener(BDLocationListener listener) {
		boolean result = false;
		if (!mAppLocationListner.contains(listener)) {
			mAppLocationListner.add(listener);
			result = true;
		}
		return result;
	}

	/**
	 * Reads hasRegist, the flag loaded from LoginInfo in readWorkInfo, not the separate
	 * hasRegister field.
	 */
	public boolean hasRegister() {
		return hasRegist;
	}

	public void setRegist(boolean hasRegist) {
		this.hasRegist = hasRegist;
	}

	public boolean hasLogin() {
		return hasLogin;
	}

	/**
	 * Accepts the same three types as MyLocationListener; any other type yields null.
	 */
	public BDLocation getCurrentLoction() {
		if (mCurrentLoction.getLocType() == BDLocation.TypeNetWorkLocation
				|| mCurrentLoction.getLocType() == BDLocation.TypeGpsLocation
				|| mCurrentLoction.getLocType() == BDLocation.TypeOffLineLocation) {
			return mCurrentLoction;
		}
		return null;
	}

	/**
	 * The result comes back through MyLocationListener, not as a return value.
	 */
	public void requestLocation() {
		mLocationClient.requestLocation();
	}

	public void setLogin(boolean hasLogin) {
		AppContext.hasLogin = hasLogin;
	}

	public boolean isWorking() {
		return isWorking;
	}

	public void setWorking(boolean isWorking) {
		this.isWorking = isWorking;
	}

	private void readWorkInfo() {
		// The store must be opened on the LoginInfo file before the reads below.
		MySharedPreferences.getInstance().open("LoginInfo");
		hasRegist = MySharedPreferences.getInstance().getBoolean("hasregister");
		// 登录
		if (hasRegist) {
			boolean autologin = MySharedPreferences.getInstance().getBoolean(
					"autologin");
			if (autologin) {
				String user = MySharedPreferences.getInstance().getString(
						"user");
				String pwd = MySharedPreferences.getInstance()
						.getString("pwd");
				UserLoginService login = new UserLoginService();
				// Login is asynchronous: hasLogin stays false until this callback runs, and a
				// failed login leaves it false.
				login.login(user, pwd, new ServiceCallback() {
					
					@Override
					public void response(boolean reslut, Object err) {
						hasLogin = reslut;
					}
				});
			}
		}
	}

	private void configTTS() {
		File res = new File(VoiceResurce);
		// Copied only when the file is missing, so an existing file is left as it is.
		if (!res.exists()) {
			InputStream is = MyAssetManager.getInstance().open("resource.mp3");
			FileManager.getInstance().copy(is, VoiceResurce);
		}
	}

	public static AppContext getInstance() {
		return mInstance;
	}

	public static void showToast(String content) {
		Toast.makeText(mInstance, content, Toast.LENGTH_LONG).show();
	}

	public void log(Class<?> cls, String msg) {
		Log.d(tag, msg);
	}

	class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			System.out
					.println("MyGeneralListener onGetNetworkState error:" + iError);

		}

		@Override
		public void onGetPermissionState(int iError) {
			System.out
					.println("MyGeneralListener onGetPermissionState error:" + iError);
		}
	}
}
