/*
 * Shows a QR code for an invitation link and lets the user share the link as text. The type extra
 * chooses the audience: "peer" selects the peer title, text and link, while any other value
 * selects the user variants. generateCode stores the link in contentString and draws it. The share
 * button appends that same string to the invitation message, so sharing sends whatever link was
 * last generated.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.dorlevex.service.GetAppService;
import com.umeng.analytics.MobclickAgent;
import com.zxing.encoding.EncodingHandler;

public class InviteActivity extends Activity implements View.OnClickListener {
	private Button btnGenernate;
	private EditText qrStrEditText;
	private ImageView qrImgImageView;
	private GetAppService getappService;
	private String contentString="";
	private ImageButton ib_back,ib_share;
	private TextView tv_content;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		// Read before setUpView and generateCode, which both compare it with "peer".
		type = getIntent().getStringExtra("type");
		getappService = new GetAppService();
		setUpView();
		generateCode();
	}

	private void setUpView() {
		btnGenernate = (Button) findViewById(R.id.btn_add_qrcode);
		qrStrEditText = (EditText) findViewById(R.id.et_qr_string);
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		btnGenernate.setOnClickListener(this);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		if(type.equals("peer")){
			tvTitle.setText(R.string.invite_peer);
			tv_content.setText(R.string.invite_peer_des);
		}else{
			tvTitle.setText(R.string.invite_user);
			tv_content.setText(R.string.invite_user_des);
		}
		ib_back = (ImageButton) findViewById(R.id.btn_back);
		ib_share = (ImageButton) findViewById(R.id.btn_share);
		ib_back.setOnClickListener(this);
		ib_back.setVisibility(View.VISIBLE);
		ib_share.setOnClickListener(this);
		ib_share.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_qrcode:
			generateCode();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharetitle));
			// The analytics event and message prefix follow the same peer-or-user choice as the QR
			// code, so the shared text and the code carry the same link.
			if(type.equals("peer")){
				MobclickAgent.onEvent(this, "invitepeer");
				intent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.invite_peer_content)+contentString);
			}else{
				MobclickAgent.onEvent(this, "inviteuser");
				intent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.invite_user_content)+contentString);
			}
			
			startActivity(Intent.createChooser(intent, "分享应用"));
			break;
		}
	}

	/**
	 * Fetches the link for the current type and encodes it as a 500-pixel QR bitmap; an empty link
	 * shows a toast, leaves contentString empty and keeps the previous image.
	 */
	private void generateCode() {
		try {
			Bitmap qrCodeBitmap = null;
			if(type.equals("peer")){
				contentString = getappService.getPPSKUrl();
			}else{
				contentString = getappService.getPPSCUrl();
			}
			if (!contentString.equals("")) {
				qrCodeBitmap = EncodingHandler.createQRCode(
						contentString, 500);
				qrImgImageView.setImageBitmap(qrCodeBitmap);
			} else {
				Toast.makeText(this, "Text can not be empty",
						Toast.LENGTH_SHORT).show();
			}

		} catch (WriterException e) {
			// An encoding failure is only printed; the image view keeps what it showed before.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing started here is ended in onPause.
		MobclickAgent.onPageStart("InviteActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InviteActivity");
		MobclickAgent.onPause(this);
	}
}
