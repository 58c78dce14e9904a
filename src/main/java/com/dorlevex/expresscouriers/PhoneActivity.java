/*
 * Collects a phone number for registration and enables the next button only when the text is
 * exactly 11 characters, passes InfoCheckUtils.isCellphoneNoCorrect and mReadNotice is set.
 * Tapping the button sends the number to UserVertifyService: a true result toasts and closes, and
 * a false one opens RegisterActivity with the number under "phoneno" and closes. The notice text
 * opens RegisterNoticeActivity, whose return sets the notice flag and may enable the button.
 * MobclickAgent receives page start, end, resume and pause.
 */
package com.dorlevex.expresscouriers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevex.service.ServiceCallback;
import com.dorlevex.service.UserVertifyService;
import com.dorlevex.utils.InfoCheckUtils;
import com.umeng.analytics.MobclickAgent;

public class PhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEtPhoneNumber = null;
	private TextView mTvTitle = null;
	private UserVertifyService userdetailService;
	/**
	 * Set by the text watcher and read in onActivityResult, so returning from the notice screen
	 * enables the button only when the number is valid.
	 */
	private boolean mPhoneCorrect = false; // 手机号码是否输入正确
	/**
	 * Starts true, so a valid number enables the button before the notice screen is ever opened.
	 */
	private boolean mReadNotice = true; // 是否阅读了注册须知
	private ImageView mImgReadNotice = null;
 
	private Button btnNext;
	private TextView mTvPronouncement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);

		mEtPhoneNumber = (EditText) findViewById(R.id.et_regist_phone);
		mTvTitle = (TextView) findViewById(R.id.common_title).findViewById(
				R.id.tv_title);
		mTvTitle.setText("填写手机号码");
		mTvPronouncement = (TextView) findViewById(R.id.select_history_adress_tile);
		SpannableString msp = new SpannableString(mTvPronouncement.getText()
				.toString());
		// Colors and underlines characters 7 through 15 of the layout's text, because the end
		// index 16 is exclusive; the text must be at least 16 characters long or setSpan throws.
		msp.setSpan(new ForegroundColorSpan(Color.BLUE), 7, 16,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new UnderlineSpan(), 7, 16,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvPronouncement.setText(msp);
		mTvPronouncement.setOnClickListener(this);
		findViewById(R.id.common_title).findViewById(R.id.btn_back)
				.setOnClickListener(this);

		btnNext = (Button) findViewById(R.id.btn_ok);
		btnNext.setEnabled(false);
		btnNext.setTextColor(android.graphics.Color.LTGRAY);
		btnNext.setOnClickListener(this);
		mImgReadNotice = (ImageView) findViewById(R.id.readed);

		mEtPhoneNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				// Any length other than 11 disables the button without a message. At exactly 11
				// characters, an invalid number also shows a toast.
				if (s.length() == 11) {
					String phoneNo = s.toString();
					if (InfoCheckUtils.isCellphoneNoCorrect(phoneNo)) {
						mPhoneCorrect = true;

						// A valid number with mReadNotice false only records mPhoneCorrect, and
						// the button stays disabled until onActivityResult enables it.
						if (mReadNotice) {
							btnNext.setEnabled(true);
							btnNext.setBackgroundResource(R.drawable.ic_btn_gb_fill);
							btnNext.setTextColor(getResources().getColor(
									R.color.white));
						}
					} else {
						mPhoneCorrect = false;
						showMsg("手机号码输入错误!");
						btnNext.setEnabled(false);
						btnNext.setBackgroundResource(R.drawable.ic_btn_gb_fill_gray);
						btnNext.setTextColor(android.graphics.Color.LTGRAY);
					}
				} else {
					mPhoneCorrect = false;
					btnNext.setEnabled(false);
					btnNext.setBackgroundResource(R.drawable.ic_btn_gb_fill_gray);
					btnNext.setTextColor(android.graphics.Color.LTGRAY);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String phone = mEtPhoneNumber.getText().toString();
			checkUserExist(phone);
			// The label is set after the request starts; the callback restores it only on the
			// not-registered path.
			btnNext.setText("正在验证是否注册...");
			break;
		case R.id.select_history_adress_tile:
			Intent intent = new Intent();
			intent.setClass(PhoneActivity.this, RegisterNoticeActivity.class);
			// Request code 123 is the one onActivityResult handles.
			startActivityForResult(intent, 123);
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the request code is checked, so any result code counts as having read the notice,
		// including a back press from the notice screen.
		case 123:
			mImgReadNotice.setImageResource(R.drawable.cm_blue_check_checked);
			mReadNotice = true;
			if (mPhoneCorrect) {
				btnNext.setEnabled(true);
				btnNext.setBackgroundResource(R.drawable.ic_btn_gb_fill);
				btnNext.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		}
	}

	private void showMsg(String msg) {
		Toast toast = Toast.makeText(PhoneActivity.this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	private void openActivity(String phone) {
		Intent intent = new Intent();
		intent.setClass(PhoneActivity.this, RegisterActivity.class);
		intent.putExtra("phoneno", phone);
		startActivity(intent);
	}

	private void checkUserExist(final String phone) {
		userdetailService = new UserVertifyService();
		userdetailService.vertify(phone, new ServiceCallback() {
			@Override
			public void response(boolean reslut, Object obj) {
				// True means the number is already registered. Both branches finish this activity,
				// so the user leaves this screen either way.
				if (reslut) {
					AppContext.showToast("你的手机已经注册,请直接登录");
					finish();
				} else {
					btnNext.setText("下一步");
					openActivity(phone);
					finish();
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhoneActivity");
		MobclickAgent.onPause(this);
	}
}
