/*
 * Signs a courier in with phone and password and returns the phone to the screen that opened it.
 * Tapping login shows a blocking dialog, starts a ten-second timeout and calls UserLoginService.
 * The callback and the timeout share isLogined, so a timeout that fires after a reply does
 * nothing. On success the credentials and flags go into the LoginInfo preferences. The static
 * sRegisterEntity lets the register and forgot-password screens hand a phone and password back, to
 * be filled in on resume.
 */
package com.dorlevex.expresscouriers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevex.file.MySharedPreferences;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.service.UserLoginService;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private CheckBox mCheckAutoLogin = null;
	private EditText mUser = null;
	private EditText mPwd = null;
	/**
	 * Result code given back on success; -1 when the caller passed none, which equals
	 * Activity.RESULT_OK.
	 */
	private int mFromUIID = -1;

	private ProgressDialog mWaitingDialog = null;
	private ImageView btn_clear,
		btn_gone,btn_visible;
	private TextView tv_forgetpsw;

	/**
	 * Phone and password handed back from registration; onResume fills them in only when
	 * isRegisterSuccessed is true, and a new instance starts false.
	 */
	static class RegisterEntity {
		String phone;
		String pwd;
		boolean isRegisterSuccessed;
	}

	public static RegisterEntity sRegisterEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		if (getIntent() != null) {
			mFromUIID = getIntent().getIntExtra("FromUIID", -1);
		}
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sRegisterEntity != null && sRegisterEntity.isRegisterSuccessed) {
			mUser.setText(sRegisterEntity.phone);
			mPwd.setText(sRegisterEntity.pwd);
		}
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	private void init() {
		((TextView) this.findViewById(R.id.tv_title)).setText("登录");
		mUser = (EditText) findViewById(R.id.et_user);
		mPwd = (EditText) findViewById(R.id.et_pwd);
		mCheckAutoLogin = (CheckBox) findViewById(R.id.check_auto_login);
		tv_forgetpsw = (TextView)findViewById(R.id.forgetpsw);
		SpannableString msp = new SpannableString(tv_forgetpsw.getText().toString());
		// Colours and underlines the first five characters of the layout text, which therefore
		// needs at least five characters or setSpan throws.
		msp.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new UnderlineSpan(), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_forgetpsw.setText(msp);
		// The checkbox's current state is written at once, so the stored autologin flag matches
		// the screen each time it opens; the listener keeps it in step after that.
		boolean ischecked = mCheckAutoLogin.isChecked();
		MySharedPreferences.getInstance().open("LoginInfo");
		MySharedPreferences.getInstance().put("autologin", ischecked);
		mCheckAutoLogin.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				MySharedPreferences.getInstance().open("LoginInfo");
				MySharedPreferences.getInstance().put("autologin", checked);
			}
		});
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.forgetpsw).setOnClickListener(this);
		mWaitingDialog = new ProgressDialog(this, R.style.Dialog);
		mWaitingDialog.setMessage("正在登陆...");
		mWaitingDialog.setCancelable(false);
		btn_clear = (ImageView)findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);
		btn_visible = (ImageView)findViewById(R.id.btn_visible);
		btn_gone = (ImageView)findViewById(R.id.btn_gone);
		btn_visible.setOnClickListener(this);
		btn_gone.setOnClickListener(this);
	}

	private boolean isLogined = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			mUser.setText("");
			break;
		// btn_gone reveals the password as plain text and btn_visible masks it again, each
		// swapping which of the two icons is shown.
		case R.id.btn_gone:
			btn_visible.setVisibility(View.VISIBLE);
			btn_gone.setVisibility(View.GONE);
			mPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			setSelection();
			break;
		case R.id.btn_visible:
			btn_visible.setVisibility(View.GONE);
			btn_gone.setVisibility(View.VISIBLE);
			mPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			setSelection();
			break;
		case R.id.btn_login:
			mWaitingDialog.show();
			// Reset per attempt so an earlier success does not suppress this attempt's timeout.
			isLogined = false;
			v.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isLogined) {
						AppContext.showToast("登陆超时");
						mWaitingDialog.dismiss();
					}
				}
			}, 10000);
			final String user = mUser.getText().toString();
			final String pwd = mPwd.getText().toString();
			final long start = System.currentTimeMillis();
			new UserLoginService().login(user, pwd,
					new ServiceCallback() {
						@Override
						public void response(boolean reslut, Object obj) {
							try {
								// Pads the dialog to at least 1.5 s: a reply after 400 ms sleeps
								// 1100 ms, while one after 2000 ms gives -500, clamped to 0.
								long delay = 1500L - (System.currentTimeMillis() - start);
								System.out.println(delay);
								if (delay < 0) {
									delay = 0;
								}
								Thread.sleep(delay);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Set before dismissing so a timeout that has not yet fired does
							// nothing.
							isLogined = true;
							mWaitingDialog.dismiss();
							AppContext.getInstance().setLogin(reslut);
							if(!reslut){
								AppContext.showToast(obj.toString());
							}else{
								//保存用户的pin码到本地
								Utils.saveUserCode(LoginActivity.this, pwd);
								MySharedPreferences.getInstance().open("LoginInfo");
								MySharedPreferences.getInstance().put("hasregister", true);
								MySharedPreferences.getInstance().put("user", user);
								MySharedPreferences.getInstance().put("pwd", pwd);
								Intent data = new Intent();
								data.putExtra("Phone", user);
								// The phone goes back with the caller's FromUIID as the result
								// code.
								LoginActivity.this.setResult(mFromUIID, data);
								finish();
							}
						}
					});
			break;
		case R.id.btn_register:
			// A fresh entity clears any earlier registration data before the next screen opens.
			sRegisterEntity = new RegisterEntity();
			openActivity(PhoneActivity.class);
			break;
		case R.id.forgetpsw:
			sRegisterEntity = new RegisterEntity();
			openActivity(RetrievePasswordActivity.class);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Moves the cursor to the end of the password after the visibility toggle changes the input
	 * type.
	 */
	private void setSelection()
	{
		CharSequence text = mPwd.getText();
		if(text instanceof Spannable)
		{
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
