/*
 * Second step of registration: it takes a phone number from the "phoneno" extra, sends an SMS code
 * on request, and shows a 90-second countdown before a resend is allowed. The typed code is
 * compared on the device with mRegisterSevice.getCode(). On a match, SetPasswordActivity opens
 * with the same number and this screen closes. The countdown runs on the main-thread Handler
 * through mTask, which reposts itself once a second.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.service.UserRegisterService;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private String mphoneNo;

	private EditText mEtCode = null;
	private Button mRefresh = null;
	private Button btnOK=  null;
	private TextView mTvTitle = null;
	private TextView mTvTips = null;

	/**
	 * Seconds left before a resend is allowed; sendCheckInfo resets it to 90 and mTask decrements
	 * it.
	 */
	private int mWaitSeconds = 90;

	private UserRegisterService mRegisterSevice = null;

	private Handler mHandler = new Handler();
	/**
	 * Each run shows the remaining count and reposts itself one second later. For example, the
	 * first run after a reset shows 90 and leaves 89. The run that sees 0 restores the label,
	 * re-enables the button, leaves -1 and stops reposting, so about 91 seconds pass before a
	 * resend.
	 */
	private Runnable mTask = new Runnable() {

		@Override
		public void run() {
			if (mWaitSeconds <= 0) {
				mRefresh.setText("重新获取");
				mHandler.removeCallbacks(this);
				mRefresh.setEnabled(true);
				mRefresh.setTextColor(getResources().getColor(
						R.color.maincolor_blue));
			} else {
				mRefresh.setText("重新获取(" + mWaitSeconds + ")");
				mHandler.postDelayed(this, 1000);
			}
			mWaitSeconds--;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		if (getIntent() != null) {
			// mphoneNo stays null when the extra is missing and is then used as is in the tip and
			// the SMS request.
			mphoneNo = getIntent().getStringExtra("phoneno");
		}

		mRegisterSevice = new UserRegisterService();

		mRefresh = (Button) findViewById(R.id.btn_register_refresh);
		mEtCode = (EditText) findViewById(R.id.et_register_code);
		mTvTitle = (TextView) findViewById(R.id.common_title).findViewById(
				R.id.tv_title);
		mTvTips = (TextView)findViewById(R.id.tv_tips);
		mTvTips.setText("");
		mTvTitle.setText("填写验证码");
		btnOK = (Button)findViewById(R.id.btn_ok);
		btnOK.setEnabled(false);
		
		mEtCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}


			@Override
			public void afterTextChanged(Editable txt) {
				// The OK button is enabled at four or more characters; content is not checked, so
				// a wrong code is caught only on click.
				if(txt.length()>=4){
					btnOK.setEnabled(true);
					btnOK.setBackgroundResource(R.drawable.ic_btn_gb_fill);
					btnOK.setTextColor(getResources().getColor(R.color.white));
				}else{
					btnOK.setEnabled(false);
					btnOK.setBackgroundResource(R.drawable.ic_btn_gb_fill_gray);
					btnOK.setTextColor(Color.LTGRAY);
				}
			}
		});
		

		findViewById(R.id.btn_register_refresh).setOnClickListener(this);
		findViewById(R.id.common_title).findViewById(R.id.btn_back)
				.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The check runs locally against the code held by mRegisterSevice, with no server call
			// at this step.
			if (mRegisterSevice.getCode().equals(mEtCode.getText().toString())) {
				// 跳转到设置密码界面
				openActivity(mphoneNo);
				finish();

			} else {
				showMsg("验证码错误！");
			}
			break;
			
		case R.id.btn_register_refresh:
			sendCheckInfo();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void sendCheckInfo() {
		// The toast and tip appear before the request returns, whatever its result.
		showMsg("已将验证码发送到您的手机!");

		setTipText(mphoneNo);

		// 调用请求接口
		mRegisterSevice.getSMSCode(mphoneNo, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				try {
					JSONObject objson = new JSONObject(content);
					objson.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

		

		// Removing any pending run before reposting keeps a single countdown chain; two chains
		// would decrement twice per second.
		mHandler.removeCallbacks(mTask);
		mWaitSeconds = 90;
		mHandler.postDelayed(mTask, 1000);
		// The button stays disabled until mTask reaches zero.
		mRefresh.setEnabled(false);
		mRefresh.setTextColor(Color.LTGRAY);
	}

	private void showMsg(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	private void openActivity(String phone) {
		Intent intent = new Intent();
		intent.setClass(RegisterActivity.this, SetPasswordActivity.class);
		intent.putExtra("phoneno", phone);
		startActivity(intent);
	}
	
	private void setTipText(String mPhoneNo){
		mTvTips.setText("我们已经给您的手机号码  " + mPhoneNo + " 发送了一条验证短信");
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("RegisterActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}

}
