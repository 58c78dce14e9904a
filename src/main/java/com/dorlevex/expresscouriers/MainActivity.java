/*
 * Runs the courier app's main screen, where four radio buttons switch between four fragments that
 * are all added once and then shown one at a time. onCreate calls start on the PPTimer singleton,
 * registers a broadcast receiver, observes a fresh shared MessageWatched, fetches cancel reasons
 * and an update payload whose second entry rewrites the HttpRestClient base URLs, and schedules a
 * task that samples the app's last location every 5 seconds and saves filtered track points
 * through PositionDAO. Scan results return through onActivityResult to the callback stored by
 * openScaner. onStop posts a persistent notification and onStart cancels it, while onDestroy
 * releases what onCreate set up.
 */
package com.dorlevex.expresscouriers;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.dao.PositionDAO;
import com.dorlevex.frags.FrgtManager;
import com.dorlevex.frags.MoreFrgt;
import com.dorlevex.frags.NewsFrgt;
import com.dorlevex.frags.OrderFrgt;
import com.dorlevex.frags.PickUpFrgt;
import com.dorlevex.jpush.PushUtil;
import com.dorlevex.model.Order;
import com.dorlevex.model.Position;
import com.dorlevex.model.PushOrder;
import com.dorlevex.push.MessageWatched;
import com.dorlevex.service.GetCancelReasonService;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.service.UpdateService;
import com.dorlevex.service.UserStatusService;
import com.dorlevex.utils.AppUtils;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.MulitUpdateAppTask;
import com.dorlevex.utils.TransferUtils;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the check listener for the four tab buttons and as an Observer of the static
 * MessageWatched, whose messages reach update().
 */
public class MainActivity extends FragmentActivity implements
		CompoundButton.OnCheckedChangeListener, Observer {
	private RadioButton btnOrder, btnPickUp, btnMore, btnNews;
	private OrderFrgt orderFrgt;
	/**
	 * Static, so the instance built by the latest onCreate is the one reachable from other
	 * classes; update() casts its Observable argument back to this type to read the data.
	 */
	public static MessageWatched watched;
	private PickUpFrgt pickUpFrgt;
	private NewsFrgt newsFrgt;
	private MoreFrgt moreFrgt;
	private ProgressDialog dialog;
	// 网络请求
	private RequestParams params = null;
	// 退出
	private long exitTime = 0;
	private AlertDialog.Builder builder;
	// 当前城市是否加载离线地图
	private boolean hasLoadCurrentCityOffline = false;
	// 扫描返回的快递号码
	private String expresscode = "";
	// 更新接口
	private UpdateService updateService;
	private UserStatusService userstatusService;
	public static final String MESSAGE_RECEIVED_ACTION = "com.dorlevex.expresscouriers.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private GetCancelReasonService cancelReasonService;
	private MessageReceiver mMessageReceiver;
	// 推送
	public static boolean isForeground = false;
	// 轨迹信息回传
	private PositionDAO posDao;
	/**
	 * Null means no point of the current track run has been saved yet; it is set after each save
	 * and reset to null when the run is closed because the location went away.
	 */
	private Long preSaveTime;
	/**
	 * One Position reused for every save: between calls it holds the coordinates of the last
	 * accepted fix, which the next save writes under a newer time.
	 */
	Position entity = new Position();
	/**
	 * True while entity holds an accepted fix that has not yet been written under a later time;
	 * the null-location branch of addLoaction uses it to write that point once.
	 */
	private boolean is_have_unfinish_pt = false;
	private Handler mHandler = new Handler();
	// 接单信息列表
	public static List<Order> myorders;
	public static List<PushOrder> pushorders;
	private ServiceCallback callback;
	/**
	 * mPntRef is the last fix seen, used as the base for the distance filter; mPntCur is the last
	 * fix that passed the filter.
	 */
	GeoPoint mPntCur, mPntRef;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same singleton is stopped in onDestroy and in the exit path of
		// onOptionsItemSelected.
		PPTimer.getInstance().start();
		setContentView(R.layout.activity_main);
		dialog = new ProgressDialog(this);
		setUpView();

		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay together.
		registerMessageReceiver();

		// A new observable on each creation; onDestroy removes this activity as observer so the
		// static instance does not keep a finished activity.
		watched = new MessageWatched();
		watched.addObserver(this);
		GetReasonList();
		updateService = new UpdateService();
		// The reply must have result 1 and a data array: entry 0 is an update notice shown as a
		// dialog, entry 1 carries a JSON string in its downloadurl field holding the server
		// endpoints.
		updateService.update(new ServiceCallback() {
			@Override
			public void response(boolean res, Object obj) {
				if (res) {
					String content = obj.toString();
					try {
						JSONObject json = new JSONObject(content);
						int result = json.getInt("result");
						if (result == 1) {
							JSONArray datas = json.getJSONArray("data");
							for (int i = 0; i < datas.length(); i++) {
								// A JSON null entry reads back as the text "null", so it is
								// skipped here instead of making getJSONObject throw.
								if (datas.getString(i).equals("null")) {
									continue;
								}
								JSONObject jo = datas.getJSONObject(i);
								if (jo != null) {
									if (i == 0) {
										String downurl = jo.getString("downloadurl");
										Log.e("downurl", downurl);
										String title = jo.getString("title");
										Log.e("title", title);
										showUpdateDialog(downurl, title);
									} else if (i == 1) {
										String remark = jo
												.getString("downloadurl");
										// The endpoint set arrives as JSON text inside a string
										// field, so it is parsed a second time.
										JSONObject jsonurl = new JSONObject(remark);
										String base_url = jsonurl
												.getString("BASE_URL");
										// Overwrites the static base URL, so every later request
										// through HttpRestClient goes to the new host;
										// DOWNLOAD_URL and BASE_UPDATE_URL are only logged and
										// persisted below.
										HttpRestClient.BASE_URL = base_url;
										Log.e("base_url", base_url);
										String app_url = jsonurl
												.getString("APP_URL");
										HttpRestClient.APP_URL = app_url;
										Log.e("app_url", app_url);
										String lbs_base_url = jsonurl
												.getString("LBS_BASE_URL");
										HttpRestClient.LBS_BASE_URL = lbs_base_url;
										Log.e("lbs_base_url", lbs_base_url);
										String platform_url = jsonurl
												.getString("PLATEFPRM_URL");
										HttpRestClient.PLATEFPRM_URL = platform_url;
										Log.e("platform_url", platform_url);
										String express_url = jsonurl
												.getString("EXPRESS_URL");
										HttpRestClient.EXPRESS_URL = express_url;
										Log.e("express_url", express_url);
										String download_url = jsonurl
												.getString("DOWNLOAD_URL");
										Log.e("download_url", download_url);
										String base_update_url = jsonurl
												.getString("BASE_UPDATE_URL");
										Log.e("base_update_url",
												base_update_url);
										// Utils.saveConfigInfo receives the URLs in this order, so
										// reordering the array changes which value lands in which
										// saved slot.
										String[] configs = { base_url, app_url,
												lbs_base_url, platform_url,
												express_url, download_url,
												base_update_url };
										Utils.saveConfigInfo(
												AppContext.getInstance(),
												configs);
									}
								}
							}
						}

					} catch (JSONException e) {
						// Any missing key throws and ends the whole loop; for example, if entry 0
						// lacks "title", the endpoints in entry 1 are never applied.
						e.printStackTrace();
					}

				}
			}
		});
		pushorders = new ArrayList<PushOrder>();
		myorders = new ArrayList<Order>();
		// Fragments are created after the static order lists exist, since the pick-up tab
		// refreshes from shared state when shown.
		initFrgt();
		AppContext.getInstance().registAppLocationListener(
				new BDLocationListener() {

					@Override
					public void onReceivePoi(BDLocation arg0) {
					}

					@Override
					public void onReceiveLocation(BDLocation location) {
						// Flips the flag once, on the first fix that reports a non-empty city
						// name, and ignores later fixes.
						if (!hasLoadCurrentCityOffline) {
							if (location.getCity() != null
									&& location.getCity().length() > 0) {
								hasLoadCurrentCityOffline = true;
							}
						}
					}
				});
		init();
		posDao = new PositionDAO(this);
		// The first sample runs 5 seconds after creation; mTask then reschedules itself until
		// onDestroy removes it.
		mHandler.postDelayed(mTask, 5000);
		// gps
		boolean isgpsenable = isGpsEnable();
		// Checked only once per creation; accepting the dialog opens the location settings, and
		// cancelling just closes it.
		if (!isgpsenable) {
			showDialog("提示", getString(R.string.gpssetting),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							Intent intent = new Intent();
							intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								// Falls back to the general settings screen when no activity
								// handles the location settings action; a second failure is
								// ignored.
								intent.setAction(android.provider.Settings.ACTION_SETTINGS);
								try {
									startActivity(intent);
								} catch (Exception e) {
								}
							}
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

	}

	// for receive customer msg from jpush server
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only matters for ordered broadcasts; ordinary broadcasts reach every
		// matching receiver.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	private void init() {

		// Initialises the push library with the application context, so it is not tied to this
		// activity's lifetime.
		JPushInterface.init(getApplicationContext());

	}

	private void initFrgt() {
		orderFrgt = OrderFrgt.newInstance();
		pickUpFrgt = PickUpFrgt.newInstance();
		newsFrgt = NewsFrgt.newInstance();
		moreFrgt = MoreFrgt.newInstance();
		// Adds all four, hides all, then shows the order fragment, so the order tab is the one
		// visible at start.
		addAllFragment();
		hideAllFragment();
		FrgtManager.showFragment(this, orderFrgt);
	}

	public OrderFrgt getOrderFrgt() {
		return this.orderFrgt;
	}

	public PickUpFrgt getPickUpFrgt() {
		return this.pickUpFrgt;
	}

	public NewsFrgt getNewsFrgt() {
		return this.newsFrgt;
	}

	public MoreFrgt getMoreFrgt() {
		return this.moreFrgt;
	}

	private void addAllFragment() {
		FrgtManager.addFragment(this, orderFrgt, "OrderFrgt");
		FrgtManager.addFragment(this, pickUpFrgt, "PickUpFrgt");
		FrgtManager.addFragment(this, newsFrgt, "NewsFrgt");
		FrgtManager.addFragment(this, moreFrgt, "MoreFrgt");
	}

	/**
	 * Callers hide every fragment before showing one, which keeps exactly one tab visible.
	 */
	public void hideAllFragment() {
		FrgtManager.hideFragment(this, orderFrgt);
		FrgtManager.hideFragment(this, pickUpFrgt);
		FrgtManager.hideFragment(this, newsFrgt);
		FrgtManager.hideFragment(this, moreFrgt);
	}

	private void setUpView() {
		btnOrder = (RadioButton) findViewById(R.id.orders);
		btnPickUp = (RadioButton) findViewById(R.id.pickup);
		btnMore = (RadioButton) findViewById(R.id.more);
		btnNews = (RadioButton) findViewById(R.id.news);
		btnOrder.setOnCheckedChangeListener(this);
		btnPickUp.setOnCheckedChangeListener(this);
		btnMore.setOnCheckedChangeListener(this);
		btnNews.setOnCheckedChangeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back moves the whole task behind others instead of finishing, so the location task,
		// receiver and timer keep running.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			moveTaskToBack(false);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		// A check change also fires for the button losing its check, so only the newly checked
		// button triggers a switch.
		if (checked) {
			switch (cb.getId()) {
			case R.id.orders:
				hideAllFragment();
				FrgtManager.showFragment(this, orderFrgt);
				MobclickAgent.onEvent(this, "getorder");
				break;
			case R.id.pickup:
				hideAllFragment();
				FrgtManager.showFragment(this, pickUpFrgt);
				// Reloads the pick-up list each time that tab is chosen, not only the first time.
				PickUpFrgt.refreshList();
				MobclickAgent.onEvent(this, "pickup");
				break;
			case R.id.news:
				hideAllFragment();
				FrgtManager.showFragment(this, newsFrgt);
				MobclickAgent.onEvent(this, "news");
				break;
			case R.id.more:
				hideAllFragment();
				FrgtManager.showFragment(this, moreFrgt);
				break;

			default:
				break;
			}
		}
	}

	private void checkUpdate() {
		params = new RequestParams();
		params.put("v", AppUtils.getPackageVersion());
		params.put("dtype", AppUtils.getModel());
		params.put("os", "2");
		params.put("appname", "PPSK");
		updateApp(params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		PPTimer.getInstance().stop();
		// What onCreate started goes with this screen.
		mHandler.removeCallbacks(mTask);
		unregisterReceiver(mMessageReceiver);
		watched.deleteObserver(this);
		super.onDestroy();

	}

	private void updateApp(RequestParams params) {
		HttpRestClient.get("update", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				try {
					JSONObject json = new JSONObject(content);
					if (json.getInt("result") == 1) {
						String data = json.getString("data");
						JSONObject json1 = new JSONObject(data);
						final String downloadurl = json1.getString(
								"downloadurl").replace("_", "");
						final String url = HttpRestClient.APP_URL
								+ downloadurl;
						String title = json1.getString("title").replace(",",
								"\n");
						showDialog("有新版本更新", title,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int arg1) {
										AppContext.showToast("应用程序正在下载...");
										MulitUpdateAppTask updateappTask = new MulitUpdateAppTask(
												getApplicationContext());
										updateappTask.startDownLoad(url);
									}

								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Builds a two-button dialog; the builder field is replaced on each call, so it only ever
	 * refers to the latest dialog.
	 */
	public void showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener,
			DialogInterface.OnClickListener nCancelOnClickListener) {
		builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("确认", mOkOnClickListener);
		builder.setNegativeButton("取消", nCancelOnClickListener);
		builder.create().show();
	}

	/**
	 * Single-button variant, used for notices that only need acknowledging.
	 */
	public void showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener) {
		builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("我知道了", mOkOnClickListener);
		builder.create().show();
	}

	/**
	 * Reuses the one ProgressDialog created in onCreate, so openDialog and dismissDialog must be
	 * called in pairs.
	 */
	public void openDialog(String content) {
		dialog.setMessage(content);
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	private void addLoaction() {
		// Needs AppContext.userinfo to be set before the first sample, 5 seconds after onCreate.
		entity.setKey(AppContext.userinfo.getUserkey());
		if (AppContext.mLocation != null) {
			double lon = AppContext.mLocation.getLongitude();
			double lat = AppContext.mLocation.getLatitude();
			double speed = AppContext.mLocation.getSpeed();
			int loctype = AppContext.mLocation.getLocType();
			float direction = AppContext.mLocation.getDerect();
			String address = AppContext.mLocation.getAddrStr();
			// Degrees are scaled to integer millionths for GeoPoint, latitude first; for example
			// 31.234567 becomes 31234567.
			int x = (int) (lat * 1E6);
			int y = (int) (lon * 1E6);
			GeoPoint pntCur = new GeoPoint(x, y);
			if (mPntRef == null) {
				mPntRef = pntCur;
				mPntCur = pntCur;
			} else {
				// Fixes closer than 0.5 or farther than 100 only move the reference point and save
				// nothing; for example a 20 gap is saved while 0.3 or 150 is not. Since the
				// reference always moves, each fix is compared with the previous fix, not with the
				// last saved one.
				double dDist = DistanceUtil.getDistance(mPntRef, pntCur);
				if (dDist < 0.5) {
					mPntRef = pntCur;
				} else if (dDist > 100) {
					mPntRef = pntCur;
				} else {
					mPntRef = pntCur;
					mPntCur = pntCur;
					// 记录轨迹信息
					Calendar dt = Calendar.getInstance();
					Long time = dt.getTimeInMillis();
					// On the first accepted fix of a run, entity is filled with the current fix so
					// the save below writes this fix rather than stale values.
					if (preSaveTime == null) {

						preSaveTime = dt.getTimeInMillis();
						entity.setDescription(String.valueOf(time));
						entity.setLon(lon);
						entity.setLat(lat);
						entity.setSpeed(speed);
						entity.setDirction(loctype);

					}
					entity.setDatetime(time);
					Log.e("myloc", TransferUtils.getTime(time / 1000));
					// Writes entity with the current time; after the first point of a run it still
					// holds the previous accepted fix, and the lines below then load the current
					// fix for the next save.
					posDao.Add(entity);
					preSaveTime = time;
					entity.setDescription(String.valueOf(preSaveTime));
					entity.setLon(lon);
					entity.setLat(lat);
					entity.setSpeed(speed);
					entity.setDirction(loctype);
					is_have_unfinish_pt = true;
				}
			}
		} else {
			// When the location is lost, the pending point is written once with the current time
			// and the run is closed, so the next accepted fix starts a fresh run.
			if (is_have_unfinish_pt) {
				if (entity.getLon() != 0) {
					Calendar dt = Calendar.getInstance();
					Long time = dt.getTimeInMillis();
					entity.setDatetime(time);
					posDao.Add(entity);
					is_have_unfinish_pt = false;
					preSaveTime = null;
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void showUpdateDialog(String downloadurl, String title) {
		// The download address joins DOWNLOAD_URL with the path from the reply, and commas in the
		// title become line breaks in the dialog.
		final String url = HttpRestClient.DOWNLOAD_URL + downloadurl;
		showDialog("有新版本更新", title.replace(",", "\n"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						AppContext.showToast("应用程序正在下载...");
						MulitUpdateAppTask updateappTask = new MulitUpdateAppTask(
								getApplicationContext());
						updateappTask.startDownLoad(url);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Checks only the GPS provider, so network-based location alone still brings up the settings
	 * prompt in onCreate.
	 */
	private boolean isGpsEnable() {
		LocationManager locationManager = ((LocationManager) this
				.getSystemService(LOCATION_SERVICE));
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	// Records the current location every 5 seconds
	private Runnable mTask = new Runnable() {

		// Runs on the main thread, because the Handler was created there; the next run is
		// scheduled 5 seconds after this one ends.
		public void run() {
			addLoaction();
			mHandler.postDelayed(this, 5000);
		}
	};

	@Override
	public void update(Observable os, Object o) {
		// Expects JSON with an integer "type"; only type 5 is shown, as a dialog with the "data"
		// text, other types are ignored and unparsable messages are only logged.
		String message = ((MessageWatched) os).getData();
		try {
			JSONObject json = new JSONObject(message);
			if (json.getInt("type") == 5) {
				String data = json.getString("data");
				showDialog("通知", data, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.e("touch", e1.toString());
		}

	}

	/**
	 * Posts an ongoing notification that the user cannot clear; it uses id 0, the same id
	 * clearNotification cancels.
	 */
	private void showNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.ic_launcher; // icon from resources
		CharSequence tickerText = "PP速达-业务员端"; // ticker-text
		long when = System.currentTimeMillis(); // notification time
		CharSequence contentTitle = "PP速达-业务员端"; // message title
		CharSequence contentText = "正在等待接单"; // message text

		final Notification notification = new Notification(icon, tickerText,
				when);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// 調用系統提供的閃光燈
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// 設置通知消息出現時閃光的樣式和頻率
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 5000; // 閃光時間

		// 點擊通知消息時回到MainActivity
		Intent notificationIntent = new Intent(this, MainActivity.class);
		// Tapping the notification starts MainActivity again through this pending intent.
		PendingIntent contentItent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentItent);

		final int SIMPLE_NOTFICATION_ID = 0; // 每一個notification的id該是唯一的
		notificationManager.notify(SIMPLE_NOTFICATION_ID, notification);
	}

	private void clearNotification() {
		// 调用系统的通知服务

		String ns = NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) getSystemService(ns);
		final int SIMPLE_NOTFICATION_ID = 0; // 每一个notification的id该是唯一的
		notificationManager.cancel(SIMPLE_NOTFICATION_ID);
	}

	@Override
	protected void onStop() {
		// Posted whenever the screen stops being visible and cancelled in onStart, so it shows
		// only while the app is in the background.
		showNotification();
		super.onStop();
	}

	@Override
	protected void onStart() {
		clearNotification();
		super.onStart();
	}

	/**
	 * Only one callback is kept, so a second call before a result arrives replaces the first;
	 * request code 0 is the one onActivityResult handles.
	 */
	public void openScaner(ServiceCallback scall) {
		callback = scall;
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		startActivityForResult(openCameraIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果
		switch (requestCode) {
		case 0:
			// A cancelled scan or a missing result intent skips the callback entirely; the scanned
			// text is read from the "result" extra.
			if (null != data && resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");
				expresscode = scanResult;
				callback.response(true, expresscode);
			}
			break;
		}
	}

	/**
	 * Accepts only broadcasts with MESSAGE_RECEIVED_ACTION, reading the message and extras strings
	 * under KEY_MESSAGE and KEY_EXTRAS.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!PushUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only the settings item acts: it sends the exit request, and onFinish runs whether the
	 * request succeeds or fails, finishing the screen, stopping the timer and ending the process.
	 * Every item is reported as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();

		if (item_id == R.id.action_settings) {

			userstatusService = new UserStatusService();
			userstatusService.setexit(new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						JSONObject json = new JSONObject(content);
						int result = json.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					MainActivity.this.finish();
					PPTimer.getInstance().stop();
					System.exit(0);
				}
			});
		}
		return true;
	}

	/**
	 * On result 1 the raw "data" string is persisted unparsed through Utils.saveCancelReason; a
	 * failed request leaves any earlier saved reasons unchanged.
	 */
	private void GetReasonList() {
		cancelReasonService = new GetCancelReasonService();
		cancelReasonService.getReasons(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					int result = json.getInt("result");
					if (result == 1) {
						String data = json.getString("data");
						Utils.saveCancelReason(MainActivity.this, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
