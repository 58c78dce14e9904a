/*
 * Lets a user with a registered phone number reset their password. Typing an 11-digit number runs
 * a registration check that enables the code button. The code button requests an SMS code and
 * starts a 90-second countdown on mHandler. The OK button compares the typed code with the one
 * mGetCodeService holds before it submits the new password. A 10-second timer and the isAccess
 * flag together close the screen if the reset callback has not arrived. On success the new
 * credentials are written into LoginActivity.sRegisterEntity when it exists.
 */
package com.dorlevex.expresscouriers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.service.RetrievePosswordService;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.service.UserRegisterService;
import com.dorlevex.service.UserVertifyService;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends Activity implements View.OnClickListener {
	private ImageView btn_clear;
	private ImageView btn_gone;
	private ImageView btn_visible;
	private EditText et_phone = null;
	private EditText et_register_code = null;
	private EditText et_newpwd = null;
	private Button mRefresh = null;
	private TextView mTvTitle = null;
	/**
	 * Seconds left before the code button can be used again; sendCheckInfo resets it to 90 and
	 * each run of mTask lowers it by one.
	 */
	private int mWaitSeconds = 90;
	private Handler mHandler = new Handler();
	private Button btnOK = null;
	// 验证码重新获取倒计时，每秒刷新一次按钮文字
	private Runnable mTask = new Runnable() {
		public void run() {
			// The value is lowered after the check, so starting from 90 the button shows 90 down
			// to 1 and then "重新获取" on the 91st tick, when the task stops reposting itself and
			// leaves the value at -1.
			if (mWaitSeconds <= 0) {
				mRefresh.setText("重新获取");
				mHandler.removeCallbacks(this);
				mRefresh.setEnabled(true);
			} else {
				mRefresh.setText("" + mWaitSeconds);
				mHandler.postDelayed(this, 1000);
			}
			mWaitSeconds = mWaitSeconds - 1;
		}
	};

	private UserRegisterService mGetCodeService = null;
	private UserVertifyService vertifyService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_retrievepossword);
		mGetCodeService = new UserRegisterService();
		vertifyService = new UserVertifyService();
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		// 读取标题
		mTvTitle = (TextView) findViewById(R.id.common_title).findViewById(
				R.id.tv_title);
		mTvTitle.setText("找回密码");
		mRefresh = (Button) findViewById(R.id.btn_register_refresh);
		mRefresh.setOnClickListener(this);
		findViewById(R.id.common_title).findViewById(R.id.btn_back)
				.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		btnOK = (Button) findViewById(R.id.btn_ok);
		et_phone.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			@SuppressLint("NewApi")
			public void afterTextChanged(Editable txt) {
				// Only a length of exactly 11 starts the registration check; any other length,
				// including typing past 11, disables the code button.
				if(txt.length()==11){
					// 手机号已注册时才允许获取验证码
					vertifyService.vertify(txt.toString(), new ServiceCallback() {
						
						@Override
						public void response(boolean reslut, Object obj) {
							// A registered number enables the code button; otherwise only a toast
							// is shown and the button keeps its current state.
							if (reslut) {
								mRefresh.setEnabled(true);
							} else {
								
								AppContext.showToast("你的手机尚未注册,请先注册！");
							}
							
						}
					});
				}else{
					mRefresh.setEnabled(false);
				}
				
				
				
			}
		});

		// Not cancelable, so it stays up until the reset callback or the 10-second timeout below
		// dismisses it.
		mWaitingDialog = new ProgressDialog(this, R.style.Dialog);
		mWaitingDialog.setMessage("正在重置您的密码...");
		mWaitingDialog.setCancelable(false);
		// 增加查看密码
		btn_clear = (ImageView) findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);
		btn_visible = (ImageView) findViewById(R.id.btn_visible);
		btn_gone = (ImageView) findViewById(R.id.btn_gone);
		btn_visible.setOnClickListener(this);
		btn_gone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_clear:
			//清除手机号
			et_phone.setText("");
			break;
		case R.id.btn_gone:// 不可见
			// 不可见
			btn_visible.setVisibility(View.VISIBLE);
			btn_gone.setVisibility(View.GONE);
			et_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			// Moves the cursor back to the end of the text after the input type change.
			setSelection();
			break;
		case R.id.btn_visible:// 可见
			// 可见
			btn_visible.setVisibility(View.GONE);
			btn_gone.setVisibility(View.VISIBLE);
			et_newpwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			setSelection();
			break;
		case R.id.btn_ok:
			// The comparison ignores case, and an empty stored code always fails, so it reports
			// 验证码错误.
			if (mGetCodeService.getCode().length() > 0 && et_register_code.getEditableText().toString().toLowerCase()
					.equals(mGetCodeService.getCode().toLowerCase())) {
				if (et_newpwd.getText().length() < 1) {
					showMsg("请输入新密码");
					break;
				}
				mWaitingDialog.show();
				// 提交信息后控制
				isAccess = false;
				// If no response has set isAccess within 10 seconds, the user is told the request
				// timed out and the screen closes.
				v.postDelayed(new Runnable() {
					public void run() {
						if (!isAccess) {
							AppContext.showToast("登陆超时");
							mWaitingDialog.dismiss();
							finish();
						}
					}
				}, 1000 * 10);
				final long start = System.currentTimeMillis();

				RetrievePosswordService.retrievePwd(et_phone.getText()
						.toString(), et_newpwd.getText().toString(),
						new ServiceCallback() {

							public void response(boolean reslut, Object obj) {

								try {
									// Pads the wait so the dialog shows for at least 1.5 seconds:
									// a response after 400 ms sleeps 1100 ms, while one after 2000
									// ms gives -500, which is clamped to 0. The sleep blocks
									// whichever thread delivers the callback.
									long time = 1500
											- (System.currentTimeMillis() - start);
									System.out.println(time);
									if (time < 0) {
										time = 0;
									}
									Thread.sleep(time);

								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								isAccess = true;
								mWaitingDialog.dismiss();

								if (reslut) {
									// Stores the phone and new password in the shared static
									// entity and flags it as a success; skipped when that entity
									// is null.
									if (LoginActivity.sRegisterEntity != null) {
										LoginActivity.sRegisterEntity.phone = et_phone
												.getText().toString();
										LoginActivity.sRegisterEntity.pwd = et_newpwd
												.getText().toString();
										LoginActivity.sRegisterEntity.isRegisterSuccessed = true;
									}
									showMsg("重置密码成功，请用新密码登陆!");
									finish();
								} else {
									// On failure the message comes from obj.toString() and the
									// screen stays open for another try.
									showMsg(obj.toString());
								}
							}
						});
			} else {
				showMsg("验证码错误");
			}
			break;
		case R.id.btn_register_refresh:
			sendCheckInfo();
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}

	/**
	 * Puts the cursor at the end of et_newpwd; this only takes effect when the text is Spannable.
	 */
	private void setSelection() {
		CharSequence text = et_newpwd.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	private ProgressDialog mWaitingDialog = null;
	/**
	 * True once the reset callback has run for the latest submit; read by the 10-second timeout
	 * runnable.
	 */
	private boolean isAccess = false;

	@SuppressLint("NewApi")
	private void sendCheckInfo() {

		// The toast is shown as soon as the request is sent, before any reply arrives.
		showMsg("已将验证码发送到您的手机!");
		mGetCodeService.getSMSCode(et_phone.getText().toString(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JSONObject obj;
						try {
							obj = new JSONObject(content);
							obj.getInt("result");

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// Any pending tick is removed first, so repeated taps restart one countdown instead of
		// running two; the first tick runs one second later.
		mHandler.removeCallbacks(mTask);
		mWaitSeconds = 90;
		mHandler.postDelayed(mTask, 1000);
		mRefresh.setEnabled(false);
	}

	/**
	 * Long toast centred vertically on screen.
	 */
	private void showMsg(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("RetrievePasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RetrievePasswordActivity");
		MobclickAgent.onPause(this);
	}
}
