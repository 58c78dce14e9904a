/*
 * Lets a courier report a problem parcel: the user picks a problem type on a list screen, types or
 * scans a tracking number, attaches a photo from the camera or the gallery, and commits. Results
 * from those child screens arrive in onActivityResult, which fills reportinfo, the number field
 * and mIDPhotoPath. Commit uploads the photo first. Only when that succeeds does it fill the rest
 * of reportinfo (number, returned image code, time, location, remark) and send the report. The
 * "type" extra picks the mode: sign mode fixes and locks the type, and report mode requires a
 * chosen type before commit.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dorlevex.model.ReportInfo;
import com.dorlevex.service.ReportUploadService;
import com.dorlevex.service.SaveExpressReportService;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.utils.PictureUtil;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 问题件信息上传
 */
public class ProblemsExUploadActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnCommit;

	private ImageButton btnSelectType;
	private ImageView ivPhoto;

	private EditText etProblemCode;
	private EditText etProblemContent;

	/**
	 * Serves as both the screen title and the mode switch, compared with R.string.sign and
	 * R.string.report.
	 */
	private String mType = "";
	private ImageButton mbtnBack = null;
	private TextView mTvTitle = null;

	/**
	 * Request codes 255 and 204, together with 4 (type list) and 0 (scanner), route results in
	 * onActivityResult, so all four must stay distinct.
	 */
	private final int IDPHOTO = 0xFF;// 启动拍照
	private final int IDPHOTOFILE = 0xCC;
	/**
	 * Local path of the saved, compressed photo that commit hands to fileUpload; it stays "" until
	 * a photo is taken or picked.
	 */
	private String mIDPhotoPath = "";
	// The camera writes here; mIDPhotoPath takes the photo only once the camera returns it.
	private String mCameraPath = "";

	private ReportUploadService uploadService = null;
	private SaveExpressReportService savereportService;
	private ReportInfo reportinfo;
	/**
	 * Holds the value the upload callback returns, which the report stores as its image path.
	 */
	private String mIDPhotoCode = "";
	private Button btnScan;
	private EditText et_expressno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problemex);

		uploadService = new ReportUploadService();
		savereportService = new SaveExpressReportService();
		reportinfo = new ReportInfo();

		Intent intent = getIntent();
		// getExtras() is read directly, so this screen must be started with a "type" extra.
		mType = intent.getExtras().getString("type");

		setUpViews();
	}

	private void setUpViews() {
		btnCommit = (Button) findViewById(R.id.commit);
		btnSelectType = (ImageButton) findViewById(R.id.btn_problem_type);
		ivPhoto = (ImageView) findViewById(R.id.imagePhoto);

		etProblemCode = (EditText) findViewById(R.id.et_problem_type);
		etProblemContent = (EditText) findViewById(R.id.et_problem_content);

		mbtnBack = (ImageButton) findViewById(R.id.btn_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mbtnBack.setVisibility(View.VISIBLE);
		mbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// In sign mode the type text is fixed, and both the field and the picker are disabled so
		// it cannot be changed.
		if (mType
				.equals(getResources().getString(R.string.sign))) {
			etProblemCode.setText("派件签收");
			etProblemCode.setEnabled(false);
			btnSelectType.setEnabled(false);
		}

		mTvTitle.setText(mType);
		
		btnScan=(Button) findViewById(R.id.btnscan);
		et_expressno = (EditText) findViewById(R.id.et_exprss_no);

		btnCommit.setOnClickListener(this);
		btnSelectType.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		btnScan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.commit:
			if (mType.equals(getResources().getString(
					R.string.report))) {
				// Only report mode checks the type; strkey is set when the list screen (request
				// code 4) returns a choice.
				if (reportinfo.getStrkey().equals("")) {
					AppContext.showToast("请先选择问题件类型！");
					return;
				}
			}
			// A tracking number is required in every mode.
			if(et_expressno.getText().toString().equals("")){
				AppContext.showToast("请先输入问题件单号！");
				return;
			}

			openDialog("正在上传问题件...");
			// The report is sent only from inside the upload's success callback, so a failed
			// upload never sends it. Each failure branch only dismisses the dialog and leaves the
			// form editable for another try.
			uploadService.fileUpload(mIDPhotoPath, new ServiceCallback() {

				@Override
				public void response(boolean isSuccess, Object data) {
					if (isSuccess) {
						mIDPhotoCode = (String) data;

						reportinfo.setExpresscode(et_expressno.getText().toString());
						reportinfo.setImgpath(mIDPhotoCode);
						reportinfo.setReportdate(System.currentTimeMillis());

						// Location is optional; when it is null, lon, lat and address keep
						// whatever reportinfo already held.
						BDLocation loc = AppContext.getInstance()
								.getCurrentLoction();
						if (loc != null) {
							reportinfo.setLon(loc.getLongitude());
							reportinfo.setLat(loc.getLatitude());
							reportinfo.setReportaddress(loc.getAddrStr());
						}

						reportinfo.setRemark(etProblemContent.getText()
								.toString());

						savereportService.report(reportinfo,
								new ServiceCallback() {

									@Override
									public void response(boolean isSuccess,
											Object data) {
										if (isSuccess) {
											dismissDialog();
											// 上传成功
											btnCommit.setEnabled(false);
											btnCommit.setText("上传成功");
											ivPhoto.setEnabled(false);
											btnSelectType.setEnabled(false);
											etProblemContent.setEnabled(false);
											AppContext.showToast("上传成功!");
										} else {
											dismissDialog();
										}
									}
								});
					} else {
						dismissDialog();
					}
				}

			});

			break;
		case R.id.btn_problem_type:
			intent = new Intent();
			intent.setClass(ProblemsExUploadActivity.this,
					ProblemExListActivity.class);
			// Request code 4 matches case 4 in onActivityResult, which reads the chosen key and
			// value.
			startActivityForResult(intent, 4);
			break;
		case R.id.btnscan:
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			// Code 0 has no case of its own, so the scanner's result is handled by the default
			// branch.
			startActivityForResult(openCameraIntent, 0);
			break;
		case R.id.imagePhoto:
			PhotoDialog dialog = new PhotoDialog(this, R.style.dialog, 3);

			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Makes sure the folder exists and points the camera output at the fixed problem.jpg through
	 * EXTRA_OUTPUT, so each capture overwrites the same file that the IDPHOTO branch reads.
	 */
	public void cameraMethod() {
		String filePath = AppContext.LocalFilePath + "PPSK/";

		File disstr = new File(filePath);
		if (!disstr.exists()) {
			disstr.mkdirs();
		}

		mCameraPath = filePath + "problem.jpg";
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		File file = new File(mCameraPath);

		Uri u = Uri.fromFile(file);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(imageCaptureIntent, IDPHOTO);
	}

	/**
	 * Uses the same request code but passes no EXTRA_OUTPUT, so the IDPHOTO branch still reads
	 * whatever mCameraPath already holds.
	 */
	public void reportPhoto() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(imageCaptureIntent, IDPHOTO);
	}

	/**
	 * Opens an image picker; its result is handled in the IDPHOTOFILE branch.
	 */
	public void openReportPhotoFile() {
		Intent intent_file = new Intent();
		intent_file.setType("image/*");
		intent_file.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent_file, IDPHOTOFILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 4:
			if (data != null) {
				// The list screen returns "key" and "value": the key is kept for the commit check,
				// and the value is shown in the type field.
				String strvalue = data.getStringExtra("value");
				reportinfo.setStrkey(data.getStringExtra("key"));
				reportinfo.setStrvalue(strvalue);

				etProblemCode.setText(strvalue);


			}

			break;
		default:
			// 扫描
			if (data != null && resultCode == Activity.RESULT_OK) {
				// Default covers the scanner's code 0 and any other code with an OK result; switch
				// order does not matter, so its position before the photo cases is harmless.
				String s = data.getExtras().getString("result");
				et_expressno.setText(s);
			}
			break;
		case IDPHOTOFILE:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// The bitmap is decoded from the content stream and compressed before the
					// media path lookup. The path only gates the save, while the saved copy comes
					// from the bitmap.
					Bitmap bitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					bitmap = PictureUtil.compressImage(bitmap);
					// 处理照片
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// No cursor, no DATA column or no row gives no media path: the photo stays as it was.
					if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
							|| !cursor.moveToFirst()) {
						break;
					}

					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();

					String path = cursor.getString(column_index);
					if (path != null && !path.equals("")) {

						// The preview is shown only when saving returns a non-empty path, so the
						// image on screen matches what commit will upload.
						mIDPhotoPath = PictureUtil.saveBitmapToLocal(bitmap,
								"problem");
						if (mIDPhotoPath != null && !mIDPhotoPath.equals("")) {
							ivPhoto.setImageBitmap(bitmap);
						}
					}

				} catch (FileNotFoundException e) {

				}
			}
			break;
		// If loading or saving throws, the trace is printed and mIDPhotoPath keeps its earlier
		// value.
		case IDPHOTO:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// 处理照片
					Bitmap b_Bitmap = PictureUtil
							.getSmallBitmap(mCameraPath);
					mIDPhotoPath = PictureUtil.saveBitmapToLocal(b_Bitmap,
							"problem");
					ivPhoto.setImageBitmap(b_Bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("ProblemsExUploadActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProblemsExUploadActivity");
		MobclickAgent.onPause(this);
	}

}
