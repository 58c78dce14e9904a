/*
 * A personal account menu that opens the score, evaluation, account-info, password and avatar
 * flows, and can log the user out. The avatar is changed in a chain of activity results:
 * cameraMethod or openHeadPhotoFile starts a capture or a picker, onActivityResult sends the
 * resulting path to ImageCropActivity, and the cropped path that comes back is uploaded. The code
 * returned by that upload is then saved to the user record through ExpressUserManagerService.
 * mIDPhotoPath carries the capture path from cameraMethod to the matching result.
 */
package com.dorlevex.expresscouriers;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevex.model.UserInfo;
import com.dorlevex.service.ExpressUserManagerService;
import com.dorlevex.service.ReportUploadService;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.utils.PictureUtil;
import com.dorlevex.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;

public class MyAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_myscore;
	private RelativeLayout rl_accountInfo;
	private RelativeLayout rl_myQr;
	private RelativeLayout rl_resetPwd;
	private RelativeLayout rl_myEvaluate;

	private ImageView iv_headPhoto;
	private Button btnExit;

	/**
	 * Request codes must differ from one another so onActivityResult can tell the capture, picker
	 * and crop results apart.
	 */
	private final int IDPHOTO = 0xFF;
	private final int IDPHOTOFILE = 0xCC;
	private final int FLAG_HANDLEBACK = 0x03;
	private String mIDPhotoPath = "";
	private String mIDPhotoCode = "";

	private ReportUploadService uploadService = null;
	private ExpressUserManagerService usermanageService;

	private ImageButton mbtnBack = null;
	private TextView mTvTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		uploadService = new ReportUploadService();
		usermanageService = new ExpressUserManagerService();
		setUpView();
	}

	private void setUpView() {
		mbtnBack = (ImageButton) findViewById(R.id.btn_back);
		mbtnBack.setVisibility(View.VISIBLE);

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mbtnBack.setOnClickListener(this);
		mTvTitle.setText("我的账号");
		iv_headPhoto = (ImageView) findViewById(R.id.iv_head);
		rl_accountInfo = (RelativeLayout) findViewById(R.id.account_info);
		rl_myQr = (RelativeLayout) findViewById(R.id.my_qr);
		rl_resetPwd = (RelativeLayout) findViewById(R.id.reset_pwd);
		rl_myEvaluate = (RelativeLayout) findViewById(R.id.my_evaluate);
		rl_myscore = (RelativeLayout) findViewById(R.id.rl_my_score);
		btnExit = (Button) findViewById(R.id.btn_exit);

		rl_accountInfo.setOnClickListener(this);
		rl_myQr.setOnClickListener(this);
		rl_resetPwd.setOnClickListener(this);
		rl_myEvaluate.setOnClickListener(this);
		iv_headPhoto.setOnClickListener(this);
		rl_myscore.setOnClickListener(this);
		btnExit.setOnClickListener(this);

		// A head image stored locally is shown at start-up; if the file is missing, the layout's
		// default stays.
		String imagePath = AppContext.LocalFilePath + "PPSK/"
				+ "head.jpg";
		File file = new File(imagePath);
		if (file.exists()) {
			iv_headPhoto.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			PhotoDialog dialog = new PhotoDialog(this, R.style.dialog,
					4);
			dialog.show();

			break;
		case R.id.account_info:
			openActivity(BaseInfoActivity.class);
			break;
		case R.id.rl_my_score:
			openActivity(ScoreListActivity.class);
			break;
		case R.id.my_evaluate:
			openActivity(MyEvalutionActivity.class);
			break;
		case R.id.reset_pwd:
			
			openActivity(ResetPosswordActivity.class);
			break;
		// Logging out blanks the stored credentials, replaces the in-memory user with an empty
		// UserInfo, and finishes this screen after the login screen is started.
		case R.id.btn_exit://退出登录
			 clearAccountInfo();
			 AppContext.userinfo=new UserInfo();
			 startActivity(new Intent(this, LoginActivity.class));
			 finish();
			
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}
	
	private void clearAccountInfo(){
		 Utils.saveUserInfo(AppContext.getInstance(), "", "", "", "", "", "");
		 Utils.saveUserCode(AppContext.getInstance(), "");
	 }

	public void cameraMethod() {
		String dirpath = AppContext.LocalFilePath + "PPSK/";
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The camera is told to write to this fixed path through EXTRA_OUTPUT, so the result is
		// found by path rather than in the returned intent.
		mIDPhotoPath = dirpath + "problem.jpg";

		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File imageFile = new File(mIDPhotoPath);
		Uri u = Uri.fromFile(imageFile);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(imageCaptureIntent, IDPHOTO);
	}

	public void openHeadPhotoFile() {
		Intent intent_file = new Intent();
		intent_file.setType("image/*");
		intent_file.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent_file, IDPHOTOFILE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// On success the captured file at mIDPhotoPath goes to the crop screen; cancelling does
		// nothing.
		case IDPHOTO:
			if (resultCode == RESULT_OK) {
				try {
					Intent intent = new Intent(this, ImageCropActivity.class);
					intent.putExtra("path", mIDPhotoPath);
					startActivityForResult(intent, FLAG_HANDLEBACK);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case IDPHOTOFILE:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				ContentResolver cr = getContentResolver();
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					PictureUtil.compressImage(bitmap);
					String[] proj = { MediaStore.Images.Media.DATA };
					// The picked content URI is resolved to a file path through its DATA column,
					// because the crop screen takes a path.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// A document or cloud provider may give no cursor, no DATA column or no path:
					// then the path is empty and no crop starts.
					int column_index = cursor == null ? -1 : cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// Reset first so that a previous capture path is never sent to crop when this
					// lookup fails.
					mIDPhotoPath = "";
					if (column_index >= 0 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
						mIDPhotoPath = cursor.getString(column_index);
					}
					if (!mIDPhotoPath.equals("")) {
						Intent intent = new Intent(this,
								ImageCropActivity.class);
						intent.putExtra("path", mIDPhotoPath);
						startActivityForResult(intent, FLAG_HANDLEBACK);
					}

				} catch (FileNotFoundException e) {
				}
			}
			break;
		case FLAG_HANDLEBACK:
			// The crop screen is expected to return the final image path in the "path" extra;
			// without it nothing is shown or uploaded.
			if (data == null) {
				break;
			}
			String imagePath = data.getStringExtra("path");
			if (imagePath == null) {
				break;
			}
			iv_headPhoto.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			
			openDialog("正在更新头像信息...");
			// The upload callback's object is taken as the stored file code and sent on to the
			// user update; the progress dialog is dismissed on every outcome of either call.
			uploadService.fileUpload(imagePath, new ServiceCallback() {

				@Override
				public void response(boolean result, Object obj) {
					if (result) {
						mIDPhotoCode = (String) obj;
						usermanageService.update(mIDPhotoCode, new ServiceCallback() {
							
							@Override
							public void response(boolean result, Object obj) {
								dismissDialog();
								if (result) {
									AppContext.showToast("上传成功!");
								}								
							}
						});						
					} else {
						dismissDialog();
					}
				}
			});
			break;

		default:
			break;
		}
	}

}
