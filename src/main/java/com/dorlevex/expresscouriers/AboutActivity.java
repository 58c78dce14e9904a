/*
 * Screen that shows the app version and offers help, a service call, an update check and an
 * offline map download for the current city. onCreate reads the current location from AppContext.
 * If a city is known, it labels the map row and asks the offline map manager whether that city is
 * already held; the answer decides whether onClick offers a download. The update check hands a
 * JSON reply to a callback. There, data element 0 opens the new-version dialog, and element 1
 * rewrites the server addresses in HttpRestClient and saves them through Utils.saveConfigInfo. The
 * lifecycle methods forward pause, restart and destroy to the offline map manager and report the
 * page to Umeng analytics.
 */
package com.dorlevex.expresscouriers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.service.UpdateService;
import com.dorlevex.utils.AppUtils;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.MulitUpdateAppTask;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private AlertDialog.Builder builder;
	private TextView tv_version, tv_curversion, tv_curState, tv_cityname;
	/**
	 * Number dialed by the service-phone row through ACTION_CALL.
	 */
	private final String serverPhoneNo = "4000000000";
	private RelativeLayout rl_help, rl_service, rl_update, rl_offlinemap;
	private UpdateService updateService;
	private OfflineMap mOfflineMapMgr = null;
	/**
	 * True from onCreate until onDestroy; updateInfo writes the status text only while this is
	 * set.
	 */
	private boolean isOpen = false;
	/**
	 * Starts true, so the offline-map row does nothing unless onCreate finds a city the manager
	 * does not hold; it is set back to true once a download starts.
	 */
	private boolean isdownload = true;
	private BDLocation location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Created before anything else, so onPause, onRestart and onDestroy always have a manager
		// to forward to.
		mOfflineMapMgr = new OfflineMap(this);
		isOpen = true;
		setUpView();
		location = AppContext.getInstance().getCurrentLoction();
		// getCurrentLoction gives null unless the held fix is GPS, network or offline; the literal
		// text "null" as a city is also treated as no city.
		if (location != null && !location.getCity().equals("null")) {
			tv_cityname.setText("离线地图"+"["+location.getCity()+"]");
			// A false result means the city is not held yet, which enables the download prompt in
			// onClick.
			isdownload = mOfflineMapMgr.containCity(location.getCity());
		}
	}

	private void setUpView() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.about);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_version = (TextView) findViewById(R.id.version);
		tv_version.setText("版本 " + AppUtils.getPackageVersion() + " 正式版 ");
		tv_curversion = (TextView) findViewById(R.id.tv_curversion);
		tv_curversion.setText("版本 " + AppUtils.getPackageVersion());
		rl_help = (RelativeLayout) findViewById(R.id.app_help);
		rl_help.setOnClickListener(this);
		rl_service = (RelativeLayout) findViewById(R.id.service_phone);
		rl_service.setOnClickListener(this);
		rl_update = (RelativeLayout) findViewById(R.id.app_update);
		rl_update.setOnClickListener(this);
		rl_offlinemap = (RelativeLayout) findViewById(R.id.offline_map);
		rl_offlinemap.setOnClickListener(this);
		tv_curState = (TextView) findViewById(R.id.tv_curstate);
		tv_cityname=(TextView)findViewById(R.id.tv_cityname);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// 模拟数据，显示增强版本的信息
	private ArrayList<String> initDatas() {
		ArrayList<String> datas = new ArrayList<String>();
		datas.add("修改抢单的bug");
		datas.add("支持快递员端的登陆");
		datas.add("查看取件的详细信息");
		datas.add("支持二维码扫描下载和分享");
		return datas;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes the screen, and the superclass call still runs afterwards.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// The offline map manager is paused before the superclass call.
		mOfflineMapMgr.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("AboutActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.offline_map:
			// 下载离线地图数据
			if (!isdownload) {
				showDialog("离线地图下载",
						"您当前有离线数据可以下载(建议在WIFI环境下下载),是否下载？",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Same guard as onCreate, so no download starts without a known
								// city name.
								if (location != null
										&& !location.getCity().equals("null")) {
									mOfflineMapMgr.downLoadOfflineMap(location
											.getCity());
									AppContext.showToast("正在下载离线地图：" + location.getCity());
									// Marks the download as started so later taps on the row skip
									// the prompt.
									isdownload = true;
								}
							}
						},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
			break;
		case R.id.app_help:
			openActivity(AppHelpActivity.class);
			break;
		case R.id.service_phone:
			// ACTION_CALL places the call directly rather than only opening the dialer.
			Intent intent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:" + serverPhoneNo));
			startActivity(intent);
			break;
		case R.id.app_update:
			updateApp();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing after onDestroy has cleared isOpen, so a late caller cannot touch the view.
	 */
	public void updateInfo(String info) {
		if (isOpen) {
			tv_curState.setText(info);
		}
	}

	/**
	 * Starts an update check. The callback expects obj to be JSON text with an int "result" and a
	 * "data" array, where index 0 describes the new package and index 1 holds a JSON string of
	 * server addresses.
	 */
	private void updateApp() {
		updateService = new UpdateService();
		updateService.update(new ServiceCallback() {
			@Override
			public void response(boolean res, Object obj) {
				if (res) {
					String content = obj.toString();
					try {
						JSONObject json = new JSONObject(content);
						int result = json.getInt("result");
						// Only result 1 is acted on; any other value ends the callback without a
						// message.
						if (result == 1) {
							JSONArray datas = json.getJSONArray("data");
							for (int i = 0; i < datas.length(); i++) {
								// Entries that read as the string "null" are skipped, so a reply
								// may carry only the update entry or only the address entry.
								if (!datas.getString(i).equals("null")) {
									JSONObject jo = datas.getJSONObject(i);
									if (jo == null)
										continue;
									// Element 0: downloadurl is a path that showUpdateDialog
									// appends to HttpRestClient.DOWNLOAD_URL, and title is the
									// release text.
									if (i == 0) {
										String downurl = jo
												.getString("downloadurl");
										Log.e("downurl", downurl);
										String title = jo.getString("title");
										Log.e("title", title);
										showUpdateDialog(downurl, title);
									} else if (i == 1) {
										String remark = jo
												.getString("downloadurl");
										JSONObject jsonurl = new JSONObject(
												remark);
										String base_url = jsonurl
												.getString("BASE_URL");
										// Static assignments, so every later request in this
										// process that reads these fields uses the new addresses.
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
										// DOWNLOAD_URL and BASE_UPDATE_URL are only saved below;
										// they are not assigned to HttpRestClient here.
										String download_url = jsonurl
												.getString("DOWNLOAD_URL");
										Log.e("download_url", download_url);
										String base_update_url = jsonurl
												.getString("BASE_UPDATE_URL");
										Log.e("base_update_url",
												base_update_url);
										// Order matters: on the next start,
										// AppContext.initServerUrl reads indices 0 to 4 back as
										// BASE_URL, APP_URL, LBS_BASE_URL, PLATEFPRM_URL and
										// EXPRESS_URL.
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
						// A missing key or malformed reply stops the rest of the parse, but
						// addresses already assigned stay assigned.
						e.printStackTrace();
					}
				} else if (obj != null) {
					// a failed check or an unreadable reply carries its error
					AppContext.showToast("请检查网络是否连接");
				} else {
					// A false res with a null obj is read as "no newer version".
					AppContext.showToast("当前已经是最新版本");
				}
			}
		});
	}

	private void showUpdateDialog(String downloadurl, String title) {
		// Plain concatenation: base B and path p give B + p, with no separator added.
		final String url = HttpRestClient.DOWNLOAD_URL + downloadurl;
		// Commas in the title become line breaks, so each change shows on its own line.
		showDialog("有新版本更新", title.replace(",", "\n"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						AppContext.showToast("应用程序正在下载...");
						// Built on the application context, so the download does not hold a
						// reference to this activity.
						MulitUpdateAppTask updateappTask = new MulitUpdateAppTask(
								getApplicationContext());
						updateappTask.startDownLoad(url);
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 自定义提示框
	 */
	public void showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener,
			DialogInterface.OnClickListener nCancelOnClickListener) {
		// Each call makes a new builder, stored in the field, and shows its own dialog.
		builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("确认", mOkOnClickListener);
		builder.setNegativeButton("取消", nCancelOnClickListener);
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		// Forwarded before the superclass call; isOpen is cleared only afterwards.
		mOfflineMapMgr.onDestory();
		super.onDestroy();
		isOpen = false;
	}

	@Override
	protected void onRestart() {
		mOfflineMapMgr.onRestart();
		super.onRestart();
	}

}
