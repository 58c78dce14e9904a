/*
 * Collects a courier's extra registration details (express company, area, name, ID number, outlet
 * address and two uploaded photo paths) and submits them through UserRegisterService, using the
 * phone number and password passed in the launching intent. Picker screens return their choices
 * through onActivityResult, keyed by request codes 1 to 3, and the submit button stays disabled
 * until both photo paths come back. On submit, a waiting dialog appears while a 10-second timer
 * and the HTTP callback race on the isRegister flag. A successful reply stores local registration
 * data, updates LoginActivity's shared entity and closes the screen.
 */
package com.dorlevex.expresscouriers;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.file.MySharedPreferences;
import com.dorlevex.model.UserInfo;
import com.dorlevex.service.UserRegisterService;
import com.dorlevex.utils.InfoCheckUtils;
import com.dorlevex.utils.TransferUtils;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMoreActivity extends BaseActivity implements
		OnClickListener {
	private EditText mEtExpress = null;
	private EditText mEtArea = null;
	private EditText mEtName = null;
	private EditText mEtID = null;
	private EditText mEtExpressNet = null;
	/**
	 * Filled from the upload screen's result, then joined with the ID photo path into one
	 * comma-separated value on submit.
	 */
	private String mCourierPhotoPath = "";
	private String mCourierIDPath = "";

	private TextView mTvTitle = null;
	private Button btnOK = null;
	private Button btnUpload = null;
	private ProgressDialog mWaitingDialog = null;

	private ImageButton btnExpressList;
	private ImageButton btnAreaList;
	private String mPhoneNo;
	private String mPassword;
	/**
	 * Set false at each submit and true only in onSuccess; the delayed timeout check reads it to
	 * decide whether to close the screen.
	 */
	private boolean isRegister = false;
	/**
	 * Code of the company picked in the express list screen; it stays null until that screen
	 * returns data, and is sent as the organization.
	 */
	private String expresscode;

	private UserRegisterService mRegisterSevice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registermore);
		mRegisterSevice = new UserRegisterService();
		if (this.getIntent() != null) {
			// The phone number serves as both user code and cellphone in the submitted UserInfo.
			mPhoneNo = this.getIntent().getStringExtra("phoneno");
			mPassword = this.getIntent().getStringExtra("password");
		}
		init();
	}

	private void init() {
		mTvTitle = (TextView) findViewById(R.id.common_title).findViewById(
				R.id.tv_title);
		mTvTitle.setText("完善注册信息");

		btnOK = (Button) findViewById(R.id.btn_submit);
		// Enabled only once onActivityResult receives both photo paths for request code 1.
		btnOK.setEnabled(false);
		btnOK.setOnClickListener(this);

		btnExpressList = (ImageButton) findViewById(R.id.btn_register_express);
		btnExpressList.setOnClickListener(this);

		btnAreaList = (ImageButton) findViewById(R.id.btn_register_area);
		btnAreaList.setOnClickListener(this);

		btnUpload = (Button) findViewById(R.id.btn_register_upload);
		btnUpload.setOnClickListener(this);

		mEtExpress = (EditText) findViewById(R.id.register_express);
		mEtArea = (EditText) findViewById(R.id.register_area);
		mEtName = (EditText) findViewById(R.id.et_register_name);
		mEtID = (EditText) findViewById(R.id.et_register_cardno);
		mEtExpressNet = (EditText) findViewById(R.id.et_register_expressnet);

		mWaitingDialog = new ProgressDialog(this, R.style.Dialog);
		mWaitingDialog.setMessage("注册信息正在提交...");
		mWaitingDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_express:
			Intent intent = new Intent();
			intent.setClass(RegisterMoreActivity.this,
					ExpressListActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_register_area:
			Intent intentcity = new Intent();
			intentcity.setClass(RegisterMoreActivity.this,
					SelectCityActivity.class);
			startActivityForResult(intentcity, 3);
			break;

		case R.id.btn_register_upload:
			// Request code 1 is matched in onActivityResult to read back the two photo paths.
			openActivity(UploadActivity.class, 1);
			break;

		case R.id.btn_submit:
			String expressnet = this.mEtExpressNet.getText().toString();
			String name = this.mEtName.getText().toString();
			String id = this.mEtID.getText().toString();
			String area = this.mEtArea.getText().toString();
			String expressName = this.mEtExpress.getText().toString();

			UserInfo info = new UserInfo();
			info.setOrganization(expresscode);
			info.setUsercode(mPhoneNo);
			info.setPassword(mPassword);
			info.setCellphone(mPhoneNo);
			// Name, outlet and area go through TransferUtils.Encode, while the ID number is sent
			// as typed.
			info.setAlias(TransferUtils.Encode(name));
			info.setAddress(TransferUtils.Encode(expressnet));
			info.setIdcard(id);
			info.setRegion(TransferUtils.Encode(area));
			// ID photo path comes first, then the courier photo, e.g. "id.jpg,me.jpg".
			info.setIdcardimg(mCourierIDPath + "," + mCourierPhotoPath);

			mWaitingDialog.show();
			isRegister = false;
			// Give up and close the screen if no response arrives in time
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Only onSuccess sets the flag, so any reply that does not reach onSuccess
					// within 10000 ms ends with the timeout toast and finish().
					if (!isRegister) {
						AppContext.showToast("登陆超时");
						mWaitingDialog.dismiss();
						finish();
					}
				}
			}, 10000);

			// Called after the timer is posted, so the timeout covers the whole request.
			register(info);
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				mCourierPhotoPath = data.getStringExtra("COURIERPHOTOPATH");
				mCourierIDPath = data.getStringExtra("IDPHOTOPATH");
				// Both extras must be non-empty; if either photo is missing, submit stays
				// disabled.
				if (!mCourierPhotoPath.equals("")
						&& !mCourierIDPath.equals("")) {
					btnOK.setEnabled(true);
					btnOK.setBackgroundResource(R.drawable.ic_btn_gb_fill);
					btnOK.setTextColor(getResources().getColor(R.color.white));
				}

			}
			break;
		case 2:
			if (data != null) {
				String express=data.getStringExtra("Name");
				expresscode=data.getStringExtra("ExpressCode");
				this.mEtExpress.setText(express);
			}
			break;
		case 3:
			// This case checks resultCode, whereas requests 1 and 2 only check for non-null data.
			if (resultCode == RESULT_OK) {
				String province=data.getStringExtra("ProvinceName");
				String adminname=data.getStringExtra("AdminName");
				// Province and admin names are concatenated with no separator.
				this.mEtArea.setText(province+adminname);
			}
			break;
		}
	}

	private void register(final UserInfo userinfo) {
		// Start time used in onSuccess to compute the minimum display delay.
		final long start = System.currentTimeMillis();
		mRegisterSevice.register(userinfo, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Keep the waiting dialog visible for at least 1.5 seconds
				try {
					// Example: a reply after 400 ms sleeps 1100 ms; a reply after 2000 ms gives
					// -500, which is clamped to 0.
					long cost = 1500 - (System.currentTimeMillis() - start);
					System.out.println(cost);
					if (cost < 0) {
						cost = 0;
					}
					Thread.sleep(cost);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Set before parsing, so the timeout no longer closes the screen even when the
				// reply reports failure.
				isRegister = true;
				mWaitingDialog.dismiss();
				try {
					JSONObject json = new JSONObject(content);
					// Any result other than 1, or a body that is not valid JSON or lacks the keys,
					// shows the retry toast and keeps the screen open.
					if (json.getInt("result") == 1) {
						String data = json.getString("data");
						Utils.saveUserCode(RegisterMoreActivity.this,
								userinfo.getPassword());

						// If the phone number fails this check, nothing is stored, no toast is
						// shown and the screen stays open.
						if (InfoCheckUtils.isCellphoneNoCorrect(mPhoneNo)) {
							// Stores the own phone number, the server's data string and a
							// registered flag under the LocalInfo file.
							MySharedPreferences.getInstance().open("LocalInfo");
							MySharedPreferences.getInstance().put("SelfPhone",
									mPhoneNo);
							MySharedPreferences.getInstance().put("Data", data);
							MySharedPreferences.getInstance().put(
									"HasRegister", true);

							// LoginActivity's static entity, when present, receives the phone,
							// password and success flag.
							if (LoginActivity.sRegisterEntity != null) {
								LoginActivity.sRegisterEntity.phone = userinfo
										.getCellphone();
								LoginActivity.sRegisterEntity.pwd = userinfo
										.getPassword();
								LoginActivity.sRegisterEntity.isRegisterSuccessed = true;
							}
							showMsg("注册成功!");
							finish();
						}
					} else {
						showMsg("注册失败,请重试!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("注册失败,请重试!");
				}
			}
		});
	}

	private void showMsg(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		// Centred vertically with no offset; used for both success and failure messages.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart("RegisterMoreActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd("RegisterMoreActivity");
		MobclickAgent.onPause(this);
	}
}
