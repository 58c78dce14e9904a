/*
 * Shows one order's full details and lets the courier sign for it by uploading a photo. onCreate
 * takes the order passed by the list page and fetches its details by bill number. Depending on the
 * status, it either shows the photo area and sign button or locks the button as already signed. A
 * photo comes back through onActivityResult, from the camera or the gallery, and is saved as a
 * local copy whose path goes into mIDPhotoPath. The sign button uploads that copy with
 * RenWuSignUploadService and, on success, locks itself and hides the photo.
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
import android.widget.TextView;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.model.RenWuOrder;
import com.dorlevex.model.ReportInfo;
import com.dorlevex.service.RenWuService;
import com.dorlevex.service.RenWuSignUploadService;
import com.dorlevex.service.ReportUploadService;
import com.dorlevex.service.SaveExpressReportService;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.utils.PictureUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//快递订单
public class RenWuDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only its bill number is used here; the displayed details come from the fresh server
	 * response.
	 */
	private RenWuOrder order;// 快递订单
	private ReportInfo reportinfo;// 举报信息对象
	private TextView tv_orderinfo;
	private ImageView ivPhoto; // 显示缩略图
	private Button btn_order_sign;
	private RenWuService service;
	private RenWuSignUploadService upload;
	private String billno;// 快递单号
	/**
	 * Path of the local copy to upload; it stays empty until a photo has been taken or chosen, and
	 * the sign button refuses to upload while it is empty.
	 */
	private String mIDPhotoPath = "";
	// The camera writes here; mIDPhotoPath takes the photo only once the camera returns it.
	private String mCameraPath = "";

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick, so the
	 * two must stay distinct.
	 */
	private final int IDPHOTO = 0xff;
	private final int IDPHOTOFILE = 0xcc;

	private ReportUploadService uploadService = null;
	private String mIDPhotoCode = "";
	private SaveExpressReportService savereportService; // 保存用户举报信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_renwu_orderdetail);
		// The loading dialog stays up until the detail request succeeds, fails or finishes.
		openDialog("正在加载...");
		// 获取上一个页面传递过来的快递订单对象
		order = (RenWuOrder) getIntent().getSerializableExtra("orderinfo");
		// The extra must be present; the bill number keys both the detail request and the sign
		// upload.
		billno = order.getBillno();

		// 标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("订单详情");
		// 返回
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 签收
		btn_order_sign = (Button) findViewById(R.id.btn_order_sign);
		btn_order_sign.setOnClickListener(this);

		tv_orderinfo = (TextView) findViewById(R.id.tv_order_info);

		// 显示打开文件图库
		ivPhoto = (ImageView) findViewById(R.id.imagePhoto);
		ivPhoto.setOnClickListener(this);

		service = new RenWuService();
		// The request is asynchronous, so the sign button and photo get their visibility only when
		// the response arrives.
		service.detailRenWu(billno, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					int resultCode = json.getInt("result");
					if (resultCode == 1) {

						JSONObject data = json.getJSONObject("data");
						JSONArray jsonArry = data.getJSONArray("listdata");
						RenWuOrder item = new RenWuOrder();

						// Only the first row of listdata is read; an empty array throws
						// JSONException, which leaves the screen without details.
						JSONObject info = jsonArry.getJSONObject(0);
						item.setBillno(info.getString("billno"));
						item.setStatus(info.getString("status"));
						item.setCdatetime(info.getString("cdatetime"));
						item.setReceiveraddress(info
								.getString("receiveraddress"));
						item.setReceivercellphone(info
								.getString("receivercellphone"));
						item.setReceivername(info.getString("receivername"));
						item.setSenderaddress(info.getString("senderaddress"));
						item.setSendername(info.getString("sendername"));
						item.setSendercellphone(info
								.getString("sendercellphone"));
						item.setGoodsnum(info.getString("goodsnum"));
						item.setGoodsdesc(info.getString("goodsdesc"));
						String sInfo = "订单编号：" + item.getBillno()
								+ "\n收件地址：" + item.getReceiveraddress()
								+ "\n收件人姓名：" + item.getReceivername()
								+ "\n收件人手机：" + item.getReceivercellphone()
								+ "\n发件地址：" + item.getSenderaddress()
								+ "\n发件人姓名：" + item.getSendername()
								+ "\n发件人手机：" + item.getSendercellphone()
								+ "\n商品描述：" + item.getGoodsdesc()
								+ "\n商品数量:" + item.getGoodsnum();
						tv_orderinfo.setText(sInfo);
						// 已签收10
						if (item.getStatus().equals("10")) {
							ivPhoto.setVisibility(View.INVISIBLE);
							btn_order_sign.setText("已签收");
							btn_order_sign.setVisibility(View.VISIBLE);
							btn_order_sign.setEnabled(false);
							btn_order_sign
									.setBackgroundResource(R.color.callbggray);
						} else {
							btn_order_sign.setVisibility(View.VISIBLE);
							ivPhoto.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after parsing whether or not it threw, and onFinish dismisses again.
				dismissDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		});
	}

	/**
	 * 方法描述：点击事件
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上传签收照片
		case R.id.btn_order_sign: {
			// mIDPhotoPath is set only in onActivityResult, so a photo must be taken or picked
			// first.
			if (mIDPhotoPath.equals("")) {
				AppContext.showToast("请先进行拍照！");
			} else {
				openDialog("正在上传照片...");
				upload = new RenWuSignUploadService();
				// The upload is keyed by billno. On success the screen enters the same signed
				// state as the status 10 branch; on failure it only reports the failure and closes
				// the dialog.
				upload.fileUpload(mIDPhotoPath, billno, new ServiceCallback() {
					@Override
					public void response(boolean result, Object obj) {
						if (result) {
							AppContext.showToast("上传文件成功!");
							btn_order_sign.setText("已签收");
							// 设置已签收按钮不可用
							btn_order_sign.setEnabled(false);
							btn_order_sign
									.setBackgroundResource(R.color.callbggray);
							ivPhoto.setVisibility(View.INVISIBLE);
							dismissDialog();
						} else {
							AppContext.showToast("上传文件失败!");
							dismissDialog();
						}
					}
				});
			}
			break;
		}
		// 拍照
		case R.id.imagePhoto: {
			// 传入5为标识
			PhotoDialog dialog = new PhotoDialog(this, R.style.dialog, 5);
			dialog.show();
			break;
		}
		default:
			break;
		}
	}
	

	/**
	 * 方法描述：快递签收
	 */
	private void orderSign() {
		// 加载提示
        openDialog("正在签收...");
        // Marks the order signed on the server by bill number alone, without a photo; on result 1
        // the button is locked the same way as after an upload.
        RenWuService service=new RenWuService();
        service.signRenWu(billno,new AsyncHttpResponseHandler(){
        	
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
            
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                	JSONObject json = new JSONObject(content);
                    int resultCode = json.getInt("result");
                    if (resultCode == 1) {
                    	btn_order_sign.setText("已签收");    	
                    	//设置已签收按钮不可用
    		            btn_order_sign.setEnabled(false);
    		          //设置已签收按钮颜色为灰色
    		            btn_order_sign.setBackgroundResource(R.color.callbggray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

        });
	}

	public void cameraMethod() {
		// The directory is created on demand, including any missing parent directories.
		String dirpath = AppContext.LocalFilePath + "PPSK/"; // 存放生成文件的目录
		File file = new File(dirpath); // 新建一个文件对象，用来存放生成的照片
		if (!file.exists()) {
			file.mkdirs(); // 创建该目录
		}

		// 完整的拍照文件名称
		mCameraPath = dirpath + "sign.jpg";

		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The fixed name sign.jpg means each capture overwrites the previous one.
		File out = new File(mCameraPath);
		Uri u = Uri.fromFile(out);
		// The camera writes the full image to this file, and the IDPHOTO branch reads it back from
		// mCameraPath.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(imageCaptureIntent, IDPHOTO);
	}

	public void signPhoto() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Shares the IDPHOTO request code, so its result goes to the branch that reads the file at
		// mCameraPath.
		startActivityForResult(imageCaptureIntent, IDPHOTO);
	}

	public void openSignPhotoFile() {
		// 选择文件对话框
		Intent intent_file = new Intent();
		// Any image type may be picked; the result arrives under IDPHOTOFILE.
		intent_file.setType("image/*");
		intent_file.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent_file, IDPHOTOFILE);
	}

	/**
	 * 方法描述：接收拍照或图库选择的签收照片
	 * 
	 * @param requestCode
	 *            IDPHOTO：拍照 IDPHOTOFILE：文件夹选择
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// 拍照返回
		case IDPHOTO:
			if (resultCode == RESULT_OK) {
				try {
					// 得到bitmap
					Bitmap bitmap = PictureUtil.getSmallBitmap(mCameraPath);

					// The downscaled bitmap is saved as a separate copy named sign, and that copy,
					// not the camera file, becomes the upload path.
					mIDPhotoPath = PictureUtil.saveBitmapToLocal(bitmap, "sign");
					ivPhoto.setImageBitmap(bitmap);
				} catch (Exception e) {
					// Any failure while decoding or saving keeps the previous photo path and
					// preview.
					e.printStackTrace();
				}
			}

			break;
		// 文件选择项返回
		case IDPHOTOFILE: {
			if (resultCode == RESULT_OK) {
				// The picked image is read twice: it is decoded from the content stream for
				// preview and upload, and looked up in the media store only to check that it has a
				// file path.
				Uri uri = intent.getData();
				ContentResolver cr = getContentResolver();
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					bitmap = PictureUtil.compressImage(bitmap);
					String[] proj = { MediaStore.Images.Media.DATA };

					// 查询多媒体数据库
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// No cursor, no DATA column or no row gives no media path: the photo stays as it was.
					if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
							|| !cursor.moveToFirst()) {
						// This break leaves the whole switch, not only the if.
						break;
					}
					// 获得图片路径列的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					// The media path only has to be non-empty; the photo path is then the path of
					// the saved copy under the name "problem".
					if (path != null && !path.equals("")) {
						// Gallery picks are saved under the name problem, unlike camera photos
						// saved as sign; the preview only updates if saving returned a path.
						mIDPhotoPath = PictureUtil.saveBitmapToLocal(bitmap,
								"problem");
						if (mIDPhotoPath != null && !mIDPhotoPath.equals("")) {
							ivPhoto.setImageBitmap(bitmap);
						}
					}
				} catch (FileNotFoundException e) {
				}
			}
			// An unreadable URI throws FileNotFoundException, which is ignored, so the earlier
			// photo stays selected.
			break;
		}
		default:
			break;
		}
	}

}
