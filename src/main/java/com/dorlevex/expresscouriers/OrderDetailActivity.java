/*
 * Shows one courier order passed in the launching intent under "orderinfo": its details as text
 * and its pickup point on a Baidu map. The courier can call the sender, play the voice note,
 * print, pick up, sign or cancel. setUpView builds the screen once and picks the visible buttons
 * from the status string ("4", "-12" or "21"). Each action sends a request through
 * UpdateOrderService or InvoiceService. On result 1 the handler updates mOrder, saves it through
 * OrderDAO, updates MainActivity.myorders, greys out the used buttons and calls
 * PickUpFrgt.notifyRefresh.
 */
package com.dorlevex.expresscouriers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.reflect.TypeToken;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.audio.AudioPlayer;
import com.dorlevex.audio.TTS;
import com.dorlevex.dao.OrderDAO;
import com.dorlevex.file.MyResource;
import com.dorlevex.frags.PickUpFrgt;
import com.dorlevex.model.CancelReason;
import com.dorlevex.model.Order;
import com.dorlevex.service.InvoiceService;
import com.dorlevex.service.UpdateOrderService;
import com.dorlevex.utils.ExpressUtils;
import com.dorlevex.utils.GsonUtils;
import com.dorlevex.utils.TransferUtils;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * The order being shown; the action handlers change its status and remark in place before
	 * saving it, so the screen and the stored copy stay in step.
	 */
	Order mOrder;
	Button btn_order_print, btn_order_sign, btn_orderover, btn_ordercancel,btn_listen;
	ImageView btn_call;
	TextView tv_orderinfo;
	TextView tv_address, tv_phone;
	/**
	 * Row labels from the order_item array; getOrderInfo pairs label i with getOrderItemValue(i).
	 */
	private String[] OrderItems = null;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private RelativeLayout rl_order_page, rl_map_page;
	private CallerOverlay mCallerOverlay = null;
	private OrderDAO orderDao;
	/**
	 * Last scanned waybill number, set in onActivityResult and sent to addInvoice once
	 * checkExpressNo finds it unused.
	 */
	private String expresscode = "";
	/**
	 * Organisation code sent with the pickup and addInvoice requests.
	 */
	private String orgcode = "YT";
	/**
	 * Reason text and code chosen in the cancel dialog; the code is what cancelOrderState sends,
	 * and the text becomes the order's remark on success.
	 */
	private String strReason = "";
	private String strReasoncode = "";
	/**
	 * Parallel arrays filled together by getReasons: reasons[i] is shown in the dialog and
	 * reasoncodes[i] is the code sent for it.
	 */
	private String[] reasoncodes;
	private String[] reasons;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_orderdetail);
		mOrder = (Order) getIntent().getSerializableExtra("orderinfo");
		orderDao = new OrderDAO(this);
		OrderItems = getResources().getStringArray(R.array.order_item);
		// getReasons also fills reasoncodes as a side effect, so it must run before the cancel
		// dialog can be used.
		reasons = getReasons();
		// setUpView reads mOrder and OrderItems, so both must be set first.
		setUpView();
	}

	/**
	 * 设置控件
	 */
	private void setUpView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setClickable(true);
		mMapController = mMapView.getController();
		// Fixed zoom, with tilt and rotation gestures off so the map stays flat and north-up.
		mMapController.setZoom(18);
		mMapController.setOverlookingGesturesEnabled(false);
		mMapController.setRotationGesturesEnabled(false);
		mCallerOverlay = new CallerOverlay(MyResource.getInstance()
				.getDrawableResoure(R.drawable.ic_p_0), mMapView);
		mMapView.getOverlays().add(mCallerOverlay);
		double lat = mOrder.getLat();
		double lng = mOrder.getLng();
		// GeoPoint takes integer microdegrees: latitude 31.2304 becomes 31230400. The cast
		// truncates rather than rounds.
		GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		// The converted point is used for both the map centre and the marker, so they always
		// coincide.
		p = TransferUtils.CoordToBd(p);

		mMapController.setCenter(p);
		mMapView.refresh();
		// A single marker at the pickup point; its title and snippet are fixed placeholder
		// strings.
		OverlayItem item = new OverlayItem(p, "待定", "待定");
		Drawable d = getResources().getDrawable(R.drawable.ic_p_0);
		item.setMarker(d);
		mCallerOverlay.addItem(item);
		TextView tvTitle=(TextView)findViewById(R.id.tv_title);
		tvTitle.setText("订单"+mOrder.getOrderno());
		btn_order_print = (Button) findViewById(R.id.btn_order_print);
		btn_order_sign = (Button) findViewById(R.id.btn_order_sign);
		btn_call = (ImageView) findViewById(R.id.btn_call);
		btn_orderover = (Button) findViewById(R.id.order_over);
		btn_ordercancel = (Button) findViewById(R.id.btn_order_cancel);
		btn_listen=(Button)findViewById(R.id.btn_listen);
		// With no voice note the play button is removed from the layout.
		if(mOrder.getVoicefile().equals("")){
			btn_listen.setVisibility(View.GONE);
		}
		tv_phone = (TextView) findViewById(R.id.tv_cphone);
		tv_address = (TextView) findViewById(R.id.tv_tvcaddress);
		tv_orderinfo = (TextView) findViewById(R.id.tv_order_info);
		tv_orderinfo.setText(getOrderInfo(mOrder));
		tv_phone.setText("发件人：" + mOrder.getSendphone());
		tv_address.setText("取件地址：" + mOrder.getSpecialrequire());
		rl_map_page = (RelativeLayout) findViewById(R.id.rl_map_page);
		rl_order_page = (RelativeLayout) findViewById(R.id.rl_order_page);

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title bar holds two toggles; each hides itself and shows the other, so only one is
		// visible and it switches to the page not currently shown.
		final TextView btnMap = (TextView) findViewById(R.id.btn_map);
		final TextView btnOder = (TextView) findViewById(R.id.btn_order);
		btnMap.setVisibility(View.VISIBLE);
		btnMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_order_page.setVisibility(View.GONE);
				rl_map_page.setVisibility(View.VISIBLE);
				btnMap.setVisibility(View.GONE);
				btnOder.setVisibility(View.VISIBLE);
			}
		});
		btnOder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_order_page.setVisibility(View.VISIBLE);
				rl_map_page.setVisibility(View.GONE);
				btnMap.setVisibility(View.VISIBLE);
				btnOder.setVisibility(View.GONE);
			}
		});
		// Runs before the status checks below, which may hide the print button again, so the
		// status decides over the order's origin.
		if (mOrder.getFromType().equals("20")) {
			btn_order_print.setVisibility(View.VISIBLE);
		}
		if (mOrder.isIsovertime()) {
			btn_orderover.setVisibility(View.INVISIBLE);
		} else {
			btn_orderover.setVisibility(View.VISIBLE);
		}
		// 订单已经完成（取件完成）
		if (mOrder.getOrderstatus().equals(String.valueOf(4))) {
			// Pickup is done, so signing is the only step left: the over and cancel buttons are
			// hidden and the sign button is shown.
			btn_orderover.setEnabled(false);
			btn_orderover.setText("已完成");
			btn_orderover
					.setBackgroundResource(com.dorlevex.expresscouriers.R.color.callbggray);
			btn_ordercancel.setVisibility(View.INVISIBLE);
			btn_orderover.setVisibility(View.INVISIBLE);
			btn_order_sign.setVisibility(View.VISIBLE);
			btn_order_print.setVisibility(View.INVISIBLE);
		} else if (mOrder.getOrderstatus().equals(String.valueOf(-12))) {
			btn_ordercancel.setEnabled(false);
			btn_ordercancel.setText("已取消");
			btn_ordercancel
					.setBackgroundResource(com.dorlevex.expresscouriers.R.color.callbggray);
			btn_orderover.setVisibility(View.INVISIBLE);
		} else if (mOrder.getOrderstatus().equals(String.valueOf(21))) {// 已签收
			// Signed orders offer no further actions; the sign button stays visible but disabled.
			btn_order_print.setVisibility(View.INVISIBLE);
			btn_orderover.setVisibility(View.INVISIBLE);
			btn_order_sign.setVisibility(View.VISIBLE);
			btn_order_sign.setText("已签收");
			btn_order_sign.setEnabled(false);
			btn_order_sign
					.setBackgroundResource(com.dorlevex.expresscouriers.R.color.callbggray);
			btn_order_print.setVisibility(View.INVISIBLE);
		}
		// All action buttons route to onClick below, which dispatches on the view id.
		btn_order_print.setOnClickListener(this);
		btn_order_sign.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		btn_orderover.setOnClickListener(this);
		btn_listen.setOnClickListener(this);
		btn_ordercancel.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_print:
			orderPrint();
			break;
		case R.id.btn_call:
			// ACTION_CALL dials straight away rather than opening the dialler; the number is the
			// sender's phone.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mOrder.getSendphone()));
			startActivity(intent);
			break;
		case R.id.btn_listen:
			// Voice notes are looked up in the cache folder by name plus ".au": voicefile "abc"
			// plays VoiceCachePath/abc.au.
			final String voiceFile=AppContext.VoiceCachePath+"/"+mOrder.getVoicefile()+".au";
			AudioPlayer audioplayer = AudioPlayer.getInstance();
			audioplayer.play(voiceFile);
			break;
		case R.id.btn_order_cancel:
			showDialog();
			break;
		case R.id.order_over:
			pickup();
			break;
		case R.id.btn_order_sign:
			orderSign();
			break;
		case R.id.btn_showinmap:
			Intent mapIntent = new Intent();
			mapIntent.putExtra("lat", mOrder.getLat());
			mapIntent.putExtra("lng", mOrder.getLng());
			mapIntent.setClass(this, MapActivity.class);
			startActivity(mapIntent);
			break;
		}

	}

	/**
	 * Marks the order picked up on the server with status "4"; the waybill number sent is the
	 * current time in milliseconds as a string, such as "1700000000000".
	 */
	private void pickup() {
		openDialog("正在取件...");
		UpdateOrderService updateOrder = new UpdateOrderService();
		String orderno = mOrder.getOrderno();
		Long time = System.currentTimeMillis();
		String invoiceno = time + "";
		String orderstatus = "4";
		updateOrder.pickup(orderno, orgcode, invoiceno, orderstatus,
				new AsyncHttpResponseHandler() {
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
							if (json.getInt("result") == 1) {
								// The status changes locally only after the server reports result
								// 1; otherwise nothing is saved.
								mOrder.setOrderstatus(String.valueOf(4));
								orderDao.Update(mOrder);
								TTS.getInstance().playSound("取件完成");
								 // Net effect of these lines: over disabled, greyed and hidden,
								 // sign shown, cancel hidden, matching what setUpView does for
								 // status 4.
								 btn_order_sign.setVisibility(View.INVISIBLE);
								   btn_orderover.setVisibility(View.INVISIBLE);
								     btn_order_sign.setVisibility(View.VISIBLE);
										 btn_orderover.setEnabled(false);
										   btn_orderover.setBackgroundResource(R.color.callbggray);
										 btn_ordercancel.setVisibility(View.INVISIBLE);
								updateOrderStatus(mOrder.getOrderno(),
										String.valueOf(4));
								PickUpFrgt.notifyRefresh();
								btn_order_print.setVisibility(View.INVISIBLE);
								dismissDialog();

							} else {
								// Only three known error strings produce a toast; an unknown or
								// missing error leaves the screen as it was.
								if(!json.isNull("error")){
									String msg=json.getString("error");
									if(msg.equals("checkinvoice")){
										AppContext.showToast("运单号重复,请输入正确的运单号");
									}else if(msg.equals("addinvoice")){
										AppContext.showToast("添加包裹失败");
									}else if(msg.equals("updatestatus")){
										AppContext.showToast("更新状态失败");
									}
								}
							}
						} catch (JSONException e) {
							dismissDialog();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("请检查网络是否连接");
					}
				});
	}

	/**
	 * Opens OrderPrintActivity with the order under the same "orderinfo" key this activity reads.
	 */
	private void orderPrint() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderinfo", mOrder);
		intent.setClass(this, OrderPrintActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Sets status "21" on the server; on result 1 the sign button becomes a disabled "已签收" label,
	 * as setUpView shows for status 21. Any other result changes nothing.
	 */
	private void orderSign() {
		openDialog("正在签收...");
		UpdateOrderService updateOrder = new UpdateOrderService();
		updateOrder.updateOrder(mOrder.getOrderno(), String.valueOf(21),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("result") == 1) {
								mOrder.setOrderstatus(String.valueOf(21));
								orderDao.Update(mOrder);
								TTS.getInstance().playSound("签收完成");
								btn_order_print.setVisibility(View.INVISIBLE);
								btn_order_sign.setText("已签收");
								btn_order_sign.setEnabled(false);
								btn_order_sign
										.setBackgroundResource(R.color.callbggray);
								updateOrderStatus(mOrder.getOrderno(),
										String.valueOf(21));
								PickUpFrgt.notifyRefresh();
								Log.e("result", "success");
								dismissDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissDialog();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("请检查网络是否连接");
					}
				});
	}

	/**
	 * Overlay holding the pickup marker; taps go to the default ItemizedOverlay handling.
	 */
	class CallerOverlay extends ItemizedOverlay<OverlayItem> {
		public CallerOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected boolean onTap(int index) {
			return super.onTap(index);
		}
	}

	/**
	 * 将订单各字段依次拼接成显示用的字符串
	 * 
	 * @param order
	 */
	private String getOrderInfo(Order order) {
		// Builds one line per label: with labels ["A", "B"] the text is "A" + order number + "\n"
		// + "B" + company name + "\n".
		String orderinfo = "";
		for (int i = 0; i < OrderItems.length; i++) {
			orderinfo = orderinfo + OrderItems[i] + getOrderItemValue(i, order)
					+ "\n";
		}
		return orderinfo;
	}

	/**
	 * 获取订单字段值
	 * 
	 * @param position
	 * @param order
	 */
	private String getOrderItemValue(int position, Order order) {
		// Indexes 0 to 11 map to fixed fields; any other index yields "", so an extra label shows
		// with no value.
		String value = "";
		switch (position) {
		case 0:
			value = order.getOrderno();
			break;
		case 1:
			// The company name comes from the logged-in user's organisation, not from the order.
			value = ExpressUtils.getExpressName(AppContext.userinfo
					.getOrganization());
			break;
		case 2:
			try {
				// The address is stored URL-encoded; if decoding throws, the value stays "".
				value = new String(URLDecoder.decode(order.getAddress(),
						"UTF-8"));
			} catch (Exception e) {

			}
			break;
		case 3:
			// long时间转化成字符串
			value = TransferUtils.longToStrng(order.getIdatetime());
			break;
		case 4:
			value = order.getOtherorderno();
			break;
		case 5:
			// A fixed merchant label appears only for orders whose fromType is "20", the same
			// check that shows the print button.
			if (order.getFromType().equals("20"))
				value = "示例商家";
			else
				value = "";
			break;
		case 6:
			value = order.getReceivePhone();
			break;
		case 7:
			value = order.getReceiveUserName();
			break;
		case 8:
			value = order.getSendUserName();
			break;
		case 9:
			value = order.getGoodsname();
			break;
		case 10:
			value = order.getGoodsnum();
			break;
		case 11:
			value = order.getGooddesc();
			break;

		}
		return value;
	}

	/**
	 * 更新订单状态
	 * @param orderno
	 * @param orderState
	 */
	private void updateOrderStatus(String orderno, String orderState) {
		// Walks MainActivity.myorders and sets the status on every entry with this order number,
		// so duplicates are all updated. The shared list is changed in place for other screens to
		// read.
		int count = MainActivity.myorders.size();
		for (int i = count - 1; i >= 0; i--) {
			if (MainActivity.myorders.get(i).getOrderno().equals(orderno)) {
				MainActivity.myorders.get(i).setOrderstatus(
						String.valueOf(orderState));
			}
		}
	}

	/**
	 * Same walk as updateOrderStatus, but it always writes "-12", the local cancelled status.
	 */
	private void updateCancelOrderStatus(String orderno) {
		int count = MainActivity.myorders.size();
		for (int i = count - 1; i >= 0; i--) {
			if (MainActivity.myorders.get(i).getOrderno().equals(orderno)) {
				MainActivity.myorders.get(i).setOrderstatus(
						String.valueOf(-12));
			}
		}
	}

	@Override
	public void onResume() {
		// The map view is given the lifecycle events, and MobclickAgent records the session for
		// analytics.
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the map view before the activity is torn down.
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * 取消订单
	 */
	private void cancelOrderState(String code) {
		openDialog("正在取消...");
		UpdateOrderService updateOrder = new UpdateOrderService();
		updateOrder.updateOrder(mOrder.getOrderno(), code,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("result") == 1) {
								mOrder.setOrderstatus(String.valueOf(-12));
								mOrder.setRemark(strReason);
								orderDao.Update(mOrder);
								TTS.getInstance().playSound("订单已经取消");
								btn_orderover.setEnabled(false);
								btn_orderover
										.setBackgroundResource(R.color.callbggray);
								btn_ordercancel.setEnabled(false);
								btn_ordercancel
										.setBackgroundResource(R.color.callbggray);
								updateCancelOrderStatus(mOrder.getOrderno());
								PickUpFrgt.notifyRefresh();
								Log.e("result", "success");
								dismissDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissDialog();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("请检查网络是否连接");
					}
				});
	}

	/**
	 * 更新订单状态
	 */
	private void updateOrderState() {
		openDialog("正在取件...");
		UpdateOrderService updateOrder = new UpdateOrderService();
		updateOrder.updateOrder(mOrder.getOrderno(), String.valueOf(4),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("result") == 1) {
								mOrder.setOrderstatus(String.valueOf(4));
								orderDao.Update(mOrder);
								TTS.getInstance().playSound("取件完成");
								btn_order_sign.setVisibility(View.INVISIBLE);
								  btn_orderover.setVisibility(View.INVISIBLE);
								    btn_order_sign.setVisibility(View.VISIBLE);
										btn_orderover.setEnabled(false);
										btn_orderover.setBackgroundResource(R.color.callbggray);
										btn_ordercancel.setVisibility(View.INVISIBLE);
								updateOrderStatus(mOrder.getOrderno(),
										String.valueOf(4));
								PickUpFrgt.notifyRefresh();
								Log.e("result", "success");
								dismissDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissDialog();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("请检查网络是否连接");
					}
				});
	}
	/**
	 * 检查快递单号是否使用过
	 */
	private void checkExpressNo(String orderno, String invoiceno) {
		InvoiceService addinvoice = new InvoiceService();
		addinvoice.check(orderno, invoiceno, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					if (json.getInt("result") == 1) {
						boolean data = json.getBoolean("data");
						if (data) {
							AppContext.showToast("运单号重复,请输入正确的运单号");
						} else {
							// expresscode holds the same scanned value as invoiceno here, since
							// onActivityResult sets both.
							addInvoice(mOrder.getOrderno(), expresscode, orgcode);
							updateOrderState();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("请检查网络是否连接");
			}
		});
	}

	/**
	 * 添加快递单号
	 * 
	 * @param orderno
	 * @param invoiceno
	 */
	private void addInvoice(String orderno, String invoiceno, String orgcode) {
		InvoiceService addinvoice = new InvoiceService();
		addinvoice.add(orderno, invoiceno, orgcode,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("result") != 1)
								AppContext.showToast("添加包裹失败");

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();

					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						AppContext.showToast("添加包裹失败");
					}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				// A cancelled scan or a result with no data does nothing.
				if (resultCode == RESULT_OK) {
					// The scanner returns its text under the "result" extra, which is kept in
					// expresscode before the check.
					String scanResult = data.getExtras().getString("result"); // 得到新Activity
																				// 关闭后返回的数据
					expresscode = scanResult;
					checkExpressNo(mOrder.getOrderno(), scanResult);
				}

			}
			break;
		}

	}
	
	/**
	 * The first reason is preselected, so confirming without tapping an item uses reasons[0].
	 */
	private void showDialog() {
		// 默认选中第一项，未点选时也使用该原因
		if (reasons != null && reasons.length > 0) {
			strReason = reasons[0];
			strReasoncode = reasoncodes[0];
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择取消取件原因:");
		builder.setSingleChoiceItems(reasons, 0,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes both arrays, since getReasons fills them in the same
						// order.
						strReason = reasons[which];
						strReasoncode=reasoncodes[which];
					}
				});
		builder.setPositiveButton("确 定 ",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This uses whatever reason was selected last. The dialog offers no
						// negative button, so it is dismissed by tapping outside it or pressing
						// back.
						// With no reason stored there is no code to send.
						if (strReasoncode.equals("")) {
							showToast("请检查网络是否连接");
							return;
						}
						cancelOrderState(strReasoncode);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Reads the stored cancel-reason JSON via Utils.getCancelReason and splits each CancelReason
	 * into a display value and a code. It returns null, leaving reasoncodes unset, when the string
	 * is empty or parses to null.
	 */
	private String[] getReasons(){
		String data = Utils.getCancelReason(this);
		if(!data.equals("")){
			List<CancelReason> listReason=GsonUtils.json2List(data, new TypeToken<List<CancelReason>>() {});
			if(listReason!=null){
				int size=listReason.size();
				String[] ss=new String[size];
				reasoncodes=new String[size];
				for(int i=0;i<size;i++)	{
					ss[i]=listReason.get(i).getValue();
					reasoncodes[i]=listReason.get(i).getCode();
				}
				return ss;
			}
		}
		return null;
	}
}
