/*
 * Shows a full-screen splash whose animation decides how long it stays. While it plays, an ad
 * request runs in the background. A successful response with result 1 stores the first ad's
 * download URL in imgPath and saves its lot number, and onFinish then starts AdService with that
 * URL. When the animation ends, a stored user code triggers a login call, MainActivity always
 * opens and the splash finishes with a slide transition. Analytics page tracking is paired across
 * onResume and onPause.
 */
package com.dorlevex.expresscouriers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.model.Ad;
import com.dorlevex.service.AdService;
import com.dorlevex.service.SplashAdService;
import com.dorlevex.service.UserLoginService;
import com.dorlevex.utils.ConnectionDetector;
import com.dorlevex.utils.GsonUtils;
import com.dorlevex.utils.PictureUtil;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 */
public class SplashActivity extends FragmentActivity {

	/**
	 * 是否判断图片存在
	 */
	private boolean isExist = false;
	/**
	 * Only used to show a warning toast; the splash continues whether or not a connection exists.
	 */
	boolean isInternetPresent = false;
	private SplashAdService splashService;

	/**
	 * Set only in the ad handler's onSuccess and read in its onFinish; it stays null if the
	 * request fails or returns no ads, and then no download starts.
	 */
	private String imgPath;
	ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content view is set; setupViews sets it later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		splashService = new SplashAdService();

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// No early return here, so the ad request is still attempted while offline.
		if (!isInternetPresent) {// 网络未连接
			showToast("网络连接失败,请检查网络");

		}

		setupViews();
		checkAdUpdate();

		Log.e("time", System.currentTimeMillis() + "");
	}

	/**
	 * 检查更新
	 */
	private void checkAdUpdate() {

		splashService.ad(new AsyncHttpResponseHandler() {
			public void onFinish() {
				super.onFinish();

				// Starts the download only when onSuccess produced a non-empty URL.
				if (imgPath != null && !imgPath.equals("")) {

					Log.e("splash", "开始下载");
					downLoadSplashImg(imgPath);
				}
			};

			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Any result other than 1 leaves imgPath and the saved lot number unchanged. A
					// JSONException is printed and swallowed, so a malformed reply also just skips
					// the download.
					if (json.getInt("result") == 1) {
						String data = json.getString("data");
						List<Ad> list = GsonUtils.json2List(data,
								new TypeToken<List<Ad>>() {
								});

						if (list != null && list.size() > 0) {
							// Only the first ad in the list is used; any others are ignored.
							Ad ad = list.get(0);
							imgPath = ad.getDownloadurl();

							Utils.saveSplashAdLotono(SplashActivity.this,
									String.valueOf(ad.getLotno()));

							Log.e("splash", imgPath);

						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	private void downLoadSplashImg(String url) {
		AdService adService = new AdService(this);
		String[] params = new String[2];
		params[0] = url;
		adService.execute(params);
	}

	/**
	 * 初始化界面
	 */
	private void setupViews() {

		View view = View.inflate(this, R.layout.activity_splash, null);

		// The background is replaced only when a file already exists at this fixed path. Otherwise
		// the layout's own background stays.
		String filepath = AppContext.VoiceCachePath + "/" + "startup" + ".jpg";
		File imgFile = new File(filepath);
		if (imgFile.exists()) {
			Bitmap bm = PictureUtil.getSmallBitmap(filepath);
			BitmapDrawable bd = new BitmapDrawable(bm);
			view.setBackground(bd);

		}

		setContentView(view);

		// Leaving the splash happens in onAnimationEnd, so splash_anim's duration sets how long
		// this screen stays.
		Animation aAnim = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
		view.setAnimation(aAnim);
		aAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// An empty user code means no stored user and MainActivity opens directly.
				// Otherwise login is fired and MainActivity opens without waiting for its result.
				if (AppContext.userinfo.getUsercode().equals("")) {
					openActivity(MainActivity.class);
				} else {
					new UserLoginService().login(AppContext.userinfo.getUsercode(),
							Utils.getUserCode(SplashActivity.this));
					openActivity(MainActivity.class);
				}
				// Finishing removes the splash from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});

	}

	@Override
	public void finish() {
		super.finish();
		// Overriding finish makes every close of this screen use the slide-left transition,
		// applied right after super.finish.
		overridePendingTransition(R.anim.splash_left_in, R.anim.splash_left_out);
	}

	public void openActivity(Class<?> cls) {
		Intent intent = new Intent().setClass(this, cls);
		startActivity(intent);
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

}
