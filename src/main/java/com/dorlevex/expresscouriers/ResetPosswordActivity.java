/*
 * Lets the user change the password by entering the old and the new one and confirming. Every tap
 * goes through onClick, which can clear the old-password field, toggle the new-password field
 * between masked and plain text, submit both values to UserResetPwdService, or close the screen.
 * The two eye icons swap visibility so that only the icon for the next action is shown. A
 * successful change passes the new password to Utils.saveUserCode and finishes the activity; a
 * failure shows the message the service returned.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevex.service.ServiceCallback;
import com.dorlevex.service.UserResetPwdService;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述：修改密码
 */
public class ResetPosswordActivity extends Activity implements
		View.OnClickListener {

	private EditText mEtOldpwd = null;// 旧密码
	private EditText mEtResetpwd = null;// 新密码
	private TextView mTvTitle = null;// 标题
	private UserResetPwdService mResetPwd = null;// 信息保存服务

	private ImageView btn_clear;// 删除按钮
	private ImageView btn_gone;// 显示密码按钮
	private ImageView btn_visible;// 隐藏密码按钮

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpossword);
		mResetPwd = new UserResetPwdService();
		mEtOldpwd = (EditText) findViewById(R.id.et_oldpwd);
		mEtResetpwd = (EditText) findViewById(R.id.et_resetpwd);

		mTvTitle = (TextView) findViewById(R.id.common_title).findViewById(
				R.id.tv_title);
		mTvTitle.setText("修改密码");

		findViewById(R.id.et_oldpwd).setOnClickListener(this);
		findViewById(R.id.et_resetpwd).setOnClickListener(this);
		findViewById(R.id.common_title).findViewById(R.id.btn_back)
				.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		btn_clear = (ImageView) this.findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);

		btn_visible = (ImageView) this.findViewById(R.id.btn_visible);
		btn_gone = (ImageView) this.findViewById(R.id.btn_gone);
		btn_visible.setOnClickListener(this);
		btn_gone.setOnClickListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 删除输入框内容
		case R.id.btn_clear: {
			// Only the old-password field is cleared; the new-password field keeps its text.
			mEtOldpwd.setText("");
		}
			break;
		// 显示密码
		case R.id.btn_gone: {
			btn_visible.setVisibility(View.VISIBLE);
			btn_gone.setVisibility(View.GONE);
			// Plain text is shown by switching to the visible-password variation; after the icon
			// swap, btn_visible offers hiding again.
			mEtResetpwd
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// 光标标记
			setSelection();
		}
			break;
		// 隐藏密码
		case R.id.btn_visible: {
			btn_visible.setVisibility(View.GONE);
			btn_gone.setVisibility(View.VISIBLE);
			mEtResetpwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// 光标标记
			setSelection();
		}
			break;
		// 确定
		case R.id.btn_ok: {
			// Both values go to the service as typed, with no local check for empty or matching
			// input.
			mResetPwd.resetPwd(mEtOldpwd.getText().toString(), mEtResetpwd
					.getText().toString(), new ServiceCallback() {
				@Override
				public void response(boolean reslut, Object obj) {
					if (reslut) {
						showMsg("设置成功!");
						// The field is read again inside the callback, so the saved value is
						// whatever it holds when the response arrives.
						Utils.saveUserCode(getApplicationContext(),
								mEtResetpwd.getText().toString());
						finish();
					} else {
						// On failure, obj is expected to carry the message to show.
						showMsg(obj.toString());
					}
				}
			});
		}
			break;
		// 返回按钮事件
		case R.id.btn_back: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 方法描述：设置光标定位位置
	 */
	private void setSelection() {
		// Changing the input type can move the caret, so it is put back after the last character;
		// for text of length 6 the caret goes to index 6.
		CharSequence text = mEtResetpwd.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * 显示消息
	 * @param msg
	 */
	private void showMsg(String msg) {
		// 消息提示
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records when this screen is in the
		// foreground.
		MobclickAgent.onResume(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
