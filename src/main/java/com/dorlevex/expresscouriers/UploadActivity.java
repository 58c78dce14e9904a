/*
 * Lets a courier supply two pictures, an ID photo and a courier photo, each taken with the camera
 * or chosen with an image picker. Each result arrives in onActivityResult, which shows the
 * picture, records a local file path and enables that picture's upload button. An upload button
 * sends the file through the shared FileUploadService. On success it stores the returned code,
 * marks the button done and calls isenable, which turns on the confirm button once both codes
 * exist. Confirm hands both codes back to the calling screen as the activity result and closes
 * this screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevex.service.FileUploadService;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.utils.PictureUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Four distinct request codes, one per launch in the methods below; onActivityResult switches
	 * on them to know which picture, and which source (camera or picker), came back.
	 */
	private final int IDPHOTO = 0xff, COURIERPHOTO = 0xee, IDPHOTOFILE = 0xdd, COURIERPHOTOFILE = 0xcc;
	/**
	 * Paths name the local files to upload; codes hold what the upload service returned and stay
	 * empty until that upload succeeds, and they are what isenable and the confirm result read.
	 */
	private String mIDPhotoPath = "", mCourierPhotoPath = "", mIDPhotoCode = "", mCourierPhotoCode = "";
	private ImageView mImgIDPhoto = null, mImgCourierPhoto = null;
	private TextView mTvTitle = null;
	private Button btnUploadIdPhoto = null, btnUploadCourierPhoto = null, btnPhotoOk = null;

	/**
	 * One service instance serves both upload buttons.
	 */
	private FileUploadService uploadService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadphoto);

		uploadService = new FileUploadService();

		mTvTitle = (TextView) findViewById(R.id.common_title).findViewById(R.id.tv_title);
		mTvTitle.setText("上传证件照片");

		// Default targets in the app cache; camera results are saved here, while picker results
		// replace the path with the picked file's own path.
		mIDPhotoPath = this.getCacheDir().getAbsolutePath() + "/IDPhoto.jpg";

		mCourierPhotoPath = this.getCacheDir().getAbsolutePath() + "/CourierPhoto.jpg";

		btnUploadIdPhoto = (Button) findViewById(R.id.btn_upload_idphoto);
		btnUploadIdPhoto.setOnClickListener(this);
		// Upload stays off until onActivityResult has saved or found a file for this picture.
		btnUploadIdPhoto.setEnabled(false);

		btnUploadCourierPhoto = (Button) findViewById(R.id.btn_upload_courierphoto);
		btnUploadCourierPhoto.setOnClickListener(this);
		btnUploadCourierPhoto.setEnabled(false);

		btnPhotoOk = (Button) findViewById(R.id.btn_photo_ok);
		btnPhotoOk.setOnClickListener(this);

		mImgIDPhoto = (ImageView) findViewById(R.id.imagePhoto);
		mImgCourierPhoto = (ImageView) findViewById(R.id.img_courierphoto);
		mImgIDPhoto.setOnClickListener(this);
		mImgCourierPhoto.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagePhoto:
			PhotoDialog dialog = new PhotoDialog(UploadActivity.this, R.style.dialog, 1);
			dialog.show();
			break;
		case R.id.btn_upload_idphoto:
			// Uploads whatever file mIDPhotoPath names at the moment of the click. On a false
			// result nothing changes, so the button stays enabled and can be pressed again.
			uploadService.fileUpload(mIDPhotoPath, new ServiceCallback() {

				@Override
				public void response(boolean result, Object obj) {
					if (result) {
						// The success payload is cast to String; this code, not the local path, is
						// what the confirm button returns.
						mIDPhotoCode = (String) obj;
						AppContext.showToast("上传成功!");
						// Disabled after success until a new picture is taken or picked, which
						// re-enables it in onActivityResult.
						btnUploadIdPhoto.setEnabled(false);
						btnUploadIdPhoto.setText("上传成功");
						btnUploadIdPhoto.setBackground(getResources().getDrawable(R.drawable.bg_green));
						// Checked after each success, so whichever upload finishes second enables
						// confirm.
						isenable();
					}
				}
			});

			break;
		case R.id.img_courierphoto:
			PhotoDialog pdialog = new PhotoDialog(UploadActivity.this, R.style.dialog, 2);
			pdialog.show();

			break;
		case R.id.btn_upload_courierphoto:
			uploadService.fileUpload(mCourierPhotoPath, new ServiceCallback() {

				@Override
				public void response(boolean result, Object obj) {
					if (result) {
						mCourierPhotoCode = (String) obj;
						AppContext.showToast("上传成功!");
						btnUploadCourierPhoto.setEnabled(false);
						btnUploadCourierPhoto.setText("上传成功");
						btnUploadCourierPhoto.setBackground(getResources().getDrawable(R.drawable.bg_green));
						isenable();
					}
				}
			});
			break;
		case R.id.btn_photo_ok:
			// Codes go out under the PATH-named keys; a code is empty if its upload never
			// succeeded.
			Intent intent_ok = new Intent();
			intent_ok.putExtra("IDPHOTOPATH", mIDPhotoCode);
			intent_ok.putExtra("COURIERPHOTOPATH", mCourierPhotoCode);
			// Result code 1 is neither RESULT_OK nor RESULT_CANCELED, so the caller must test for
			// 1.
			setResult(1, intent_ok);
			finish();
			break;
		default:
			break;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bmp;
		switch (requestCode) {
		case IDPHOTO:// 拍摄身份证照片返回值
			// Any result but RESULT_CANCELED is handled. Without EXTRA_OUTPUT the
			// camera returns its thumbnail in the "data" extra.
			if (resultCode != RESULT_CANCELED) {
				bmp = (Bitmap) data.getExtras().get("data");
				// The thumbnail goes to the cache file, not over a picture picked from the gallery.
				mIDPhotoPath = this.getCacheDir().getAbsolutePath() + "/IDPhoto.jpg";
				// saveBitmap reports success as a boolean; on false the upload button keeps its
				// earlier state, but the preview below still shows the new thumbnail.
				boolean issave = PictureUtil.saveBitmap(bmp, mIDPhotoPath);
				if (issave) {
					btnUploadIdPhoto.setEnabled(true);
					btnUploadIdPhoto.setBackground(getResources().getDrawable(R.drawable.bg_blue));
				}
				mImgIDPhoto.setImageBitmap(bmp);
			}
			break;
		case COURIERPHOTO:// 拍摄快递员工作证照片返回值
			// Same steps as the ID case, for the courier picture and its own cache file.
			if (resultCode != RESULT_CANCELED) {
				bmp = (Bitmap) data.getExtras().get("data");
				mCourierPhotoPath = this.getCacheDir().getAbsolutePath() + "/CourierPhoto.jpg";
				boolean issave = PictureUtil.saveBitmap(bmp, mCourierPhotoPath);
				if (issave) {
					btnUploadCourierPhoto.setEnabled(true);
					btnUploadCourierPhoto.setBackground(getResources().getDrawable(R.drawable.bg_blue));
				}
				mImgCourierPhoto.setImageBitmap(bmp);
			}
			break;
		case IDPHOTOFILE:// 从文件夹取身份证图片
			// Picker results need RESULT_OK, unlike the camera cases, which accept any code but
			// RESULT_CANCELED.
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// The preview is decoded straight from the content stream, but the upload uses
					// the file path read below. If openInputStream throws, the empty catch leaves
					// the previous path and button state untouched.
					bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));
					String[] proj = { MediaStore.Images.Media.DATA };
					// managedQuery ties the cursor to this activity's lifecycle, so it is not
					// closed here.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// A document or cloud provider may give no cursor, no DATA column or no path:
					// then the path is empty, as for a blank one, and this pick enables no upload.
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					mIDPhotoPath = "";
					if (column_index >= 0 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
						mIDPhotoPath = cursor.getString(column_index);
					}
					if (!mIDPhotoPath.equals("")) {
						btnUploadIdPhoto.setEnabled(true);
						btnUploadIdPhoto.setBackground(getResources().getDrawable(R.drawable.bg_blue));
					}
					/* 将Bitmap设定到ImageView */
					mImgIDPhoto.setImageBitmap(bmp);
				} catch (FileNotFoundException e) {

				}
			}
			break;
		case COURIERPHOTOFILE:// 从文件夹取快递员工作证图片
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// Reset first, so a failed lookup can't leave the previous picture's path
					// behind for upload.
					mCourierPhotoPath = "";
					if (column_index >= 0 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
						mCourierPhotoPath = cursor.getString(column_index);
					}

					if (!mCourierPhotoPath.equals("")) {
						btnUploadCourierPhoto.setEnabled(true);
						btnUploadCourierPhoto.setBackground(getResources().getDrawable(R.drawable.bg_blue));
					}

					/* 将Bitmap设定到ImageView */
					mImgCourierPhoto.setImageBitmap(bmp);
				} catch (FileNotFoundException e) {

				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Enables and restyles confirm only when both upload codes are non-empty. For example, after
	 * the ID upload alone mCourierPhotoCode is still "" and nothing changes. It never disables the
	 * button.
	 */
	private void isenable() {
		if (!mIDPhotoCode.equals("") && !mCourierPhotoCode.equals("")) {
			btnPhotoOk.setEnabled(true);
			btnPhotoOk.setBackground(getResources().getDrawable(R.drawable.ic_btn_gb_fill));
			btnPhotoOk.setTextColor(getResources().getColor(R.color.white));
		}
	}

	// 拍摄身份证照片
	public void idPhoto() {

		// No EXTRA_OUTPUT, so the camera returns only a thumbnail, which the IDPHOTO case saves to
		// the cache file.
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(imageCaptureIntent, IDPHOTO);

	}

	// 拍摄身份证照片
	public void cameraMethod() {
		// Creates the target folder under AppContext.LocalFilePath first, since the camera is told
		// to write into it.
		String dirpath = AppContext.LocalFilePath + "PPSK/";
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The camera is asked to write its picture to this path.
		mIDPhotoPath = dirpath + "idcard.jpg";

		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File imageFile = new File(mIDPhotoPath);
		Uri u = Uri.fromFile(imageFile);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		// Shares IDPHOTO with idPhoto, so its result is handled by the same case in
		// onActivityResult.
		startActivityForResult(imageCaptureIntent, IDPHOTO);

	}

	// 拍摄快递员工号牌照片
	public void courierPhoto() {
		// Thumbnail capture for the courier picture, handled under COURIERPHOTO.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, COURIERPHOTO);
	}

	public void openIdPhotoFile() {
		// Any image type through ACTION_GET_CONTENT; the chosen URI comes back under IDPHOTOFILE.
		Intent intent_file = new Intent();
		intent_file.setType("image/*");
		intent_file.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent_file, IDPHOTOFILE);
	}

	public void openCourierPhotoFile() {
		// Same picker as for the ID picture, routed to COURIERPHOTOFILE.
		Intent intent_file = new Intent();
		intent_file.setType("image/*");
		intent_file.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent_file, COURIERPHOTOFILE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause under the same name, so time on this
		// screen is measured.
		MobclickAgent.onPageStart("UploadActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UploadActivity");
		MobclickAgent.onPause(this);
	}
}
