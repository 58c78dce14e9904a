/*
 * First step of choosing a password while registering. It reads the phone number from the
 * "phoneno" extra and enables OK only while the first field holds at least 4 characters. When both
 * entries match, it passes the phone and password to RegisterMoreActivity and finishes.
 */
package com.dorlevex.expresscouriers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtpwd=null;
	private EditText mEtpwdValidation=null;
	private Button btnOK=null;
	private TextView mTvTitle=null;
	private String mphoneNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpossword);
		if(getIntent()!=null){
			// mphoneNo is left null if the extra is absent and is passed on unchanged.
			mphoneNo=getIntent().getStringExtra("phoneno");
		}
		btnOK=(Button) findViewById(R.id.btn_ok);
		// Disabled until the first field reaches 4 characters; only that field's length controls
		// the button.
		btnOK.setEnabled(false);
		mEtpwd=(EditText) findViewById(R.id.et_oldpwd);
		mEtpwdValidation=(EditText) findViewById(R.id.et_resetpwd);
		//读取标题
		mTvTitle=(TextView) findViewById(R.id.common_title).findViewById(R.id.tv_title);
		mTvTitle.setText("设置密码");
		mEtpwd.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable txt) {
				// 密码至少4位时才启用确定按钮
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
		findViewById(R.id.common_title).findViewById(R.id.btn_back).setOnClickListener(
				this);
		btnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			// An exact match is needed: "abcd" against "abce" shows the mismatch message and keeps
			// the screen open.
			if (mEtpwd.getText().toString().equals(mEtpwdValidation.getText().toString())) {
				String pwd=mEtpwd.getText().toString();
					openActivity(mphoneNo, pwd);
					finish();
			} else {
				showMsg("前后两次输入的密码不一致,请重新输入密码");
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
		
	}
	private void showMsg(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	/**
	 * Passes the phone number and password as "phoneno" and "password" extras; the caller finishes
	 * this screen right after.
	 */
	private void openActivity(String phone,String pwd){
		Intent intent=new Intent();
		intent.setClass(this, RegisterMoreActivity.class);
		intent.putExtra("phoneno", phone);
		intent.putExtra("password", pwd);
		startActivity(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("SetPasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetPasswordActivity");
		MobclickAgent.onPause(this);
	}
}
