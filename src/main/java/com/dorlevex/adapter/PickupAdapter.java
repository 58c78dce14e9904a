/*
 * Binds a list of pickup orders to rows that show a type icon, time left, distance from the
 * courier, order number, date and address, and wires each row's two buttons to server actions. The
 * pickup button opens the scanner through MainActivity, checks the scanned invoice number for
 * duplicates, adds it, then sets the order status to 4. The cancel button lets the courier choose
 * a stored cancel reason and sends its code as the new status. After a success the order, its
 * stored copy and the same index in MainActivity.myorders are updated, so that list must line up
 * with this adapter's list index by index.
 */
package com.dorlevex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.reflect.TypeToken;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.audio.TTS;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.frags.PickUpFrgt;
import com.dorlevex.model.CancelReason;
import com.dorlevex.model.Order;
import com.dorlevex.service.InvoiceService;
import com.dorlevex.service.ServiceCallback;
import com.dorlevex.service.UpdateOrderService;
import com.dorlevex.utils.CalculateUtils;
import com.dorlevex.utils.ExpressUtils;
import com.dorlevex.utils.GsonUtils;
import com.dorlevex.utils.TransferUtils;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupAdapter extends BaseAdapter {	
	
	private LayoutInflater mInflater = null;	
	private List<Order> listorders;
	
	private MainActivity mActivity;
	
	/**
	 * Org code sent with every invoice that addInvoice adds.
	 */
	private String orgcode = "YT";
	/**
	 * Parallel arrays filled together by getReasons: reasons[i] is the text shown in the cancel
	 * dialog and reasoncodes[i] is the code sent to the server for it.
	 */
	private String [] reasons;
	private String [] reasoncodes;
	
	 /**
	  * Selection of the cancel dialog, shared by all rows; each cancel click resets it to the
	  * first reason before the dialog opens.
	  */
	 private String strReason = "";
     private String strReasoncode = "";
	
	public PickupAdapter(Activity act,List<Order> data){	
		mInflater = LayoutInflater.from(act);
		listorders = data;
		mActivity = (MainActivity)act;
		// May be null here if no reasons are stored yet; the cancel click tries again.
		reasons = getReasons();
	}

	@Override
	public int getCount() {
		return listorders.size();
	}

	@Override
	public Object getItem(int location) {
		// Returns null only for an empty list; an index outside a non-empty list still throws from
		// List.get.
		return listorders.size() > 0 ?listorders.get(location):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
	
		// Inflates a row and caches its child views in a ViewHolder only for new rows; recycled
		// rows reuse the holder from their tag.
		if (convertView == null){
			
			convertView = mInflater.inflate(R.layout.list_pickup_item, null);
			holder = new ViewHolder();			
			
			holder.AddPrice = (ImageView)convertView.findViewById(R.id.img_addprice);
			holder.TimeLeft = (TextView)convertView.findViewById(R.id.tv_timeleft);
			holder.Distance = (TextView)convertView.findViewById(R.id.tv_distance);
			
			holder.Date = (TextView)convertView.findViewById(R.id.tv_date);
			holder.OrderNumber = (TextView)convertView.findViewById(R.id.tv_order_number);
			holder.Address = (TextView)convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
			
		}else{				
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(listorders.size() != 0){
			
			int addprice = listorders.get(index).getAddprice();
			long datetime = listorders.get(index).getUpdatetime();
			
			holder.AddPrice.setImageResource(ExpressUtils.getpackageType(String.valueOf(listorders.get(index).getFromType())));
			// The time-left text is built from the add-price value and the update time, and its
			// text is checked below to decide whether the order is overdue.
			holder.TimeLeft.setText(TransferUtils.getTimeSpan(addprice, datetime));
			
			holder.Address.setText("取件地址:"+listorders.get(index).getSpecialrequire());
			
			BDLocation bdLoc = AppContext.getInstance().getCurrentLoction();

			// Fallback start point used when no current location is known; otherwise it is
			// replaced by the courier's current longitude and latitude.
			double startx = 116.449;
			double starty = 39.8615;
			
			if(bdLoc != null){
				startx = bdLoc.getLongitude();
				Log.e("dis", "startx:"+startx);
				starty = bdLoc.getLatitude();
				Log.e("dis", "starty:"+starty);
			}

			double endx = listorders.get(index).getLng();
			double endy = listorders.get(index).getLat();
			
			// GeoPoint takes latitude then longitude as integer micro-degrees, e.g. 39.8615
			// becomes 39861500; the cast truncates any further digits.
			GeoPoint gpstart = new GeoPoint((int)(starty * 1e6),(int)(startx * 1e6));
			
			GeoPoint gpend = new GeoPoint((int)(endy * 1e6),(int)(endx * 1e6));
			// Only the order's point goes through CoordToBd before measuring; the start point
			// comes from BDLocation and is used as is.
			GeoPoint gpdest = TransferUtils.CoordToBd(gpend);
			
			String strdis = CalculateUtils.getbdDistance(gpstart,gpdest);
			
			holder.Distance.setText(strdis);
			
			holder.OrderNumber.setText("订单编号"+listorders.get(index).getOrderno());
			
			String date = TransferUtils.getNewsFormatTime(listorders.get(index).getUpdatetime());
			holder.Date.setText(date);
			
			// The buttons are looked up on each bind rather than cached in the holder, and they
			// get fresh listeners below, so a recycled row acts on its current index.
			Button btnOk = (Button)convertView.findViewById(R.id.btn_ok);
			Button btnCancel = (Button)convertView.findViewById(R.id.btn_cancel);
			
			// An overdue order, found by the 超时 marker in the time-left text, has its pickup
			// button hidden and is flagged in MainActivity.myorders at the same index.
			if(holder.TimeLeft.getText().toString().contains("超时")){	
				
				MainActivity.myorders.get(index).setIsovertime(true);
				
				btnOk.setVisibility(View.INVISIBLE);
			}else{
				MainActivity.myorders.get(index).setIsovertime(false);
				btnOk.setVisibility(View.VISIBLE);
			}
			// Status -12 is what a successful cancel stores and 4 is what a finished pickup
			// stores; both disable the two buttons, and any other status enables them again, which
			// recycled rows need.
			if(listorders.get(index).getOrderstatus().equals(String.valueOf(-12))){
				btnOk.setText("取件");
				btnOk.setEnabled(false);
				btnOk.setBackgroundResource(R.color.callbggray);
				btnCancel.setText("已取消");
				btnCancel.setEnabled(false);
				btnCancel.setBackgroundResource(R.color.callbggray);
			}else if(listorders.get(index).getOrderstatus().equals(String.valueOf(4))){
				btnOk.setText("已完成");
				btnOk.setEnabled(false);
				btnOk.setBackgroundResource(R.color.callbggray);
				btnCancel.setText("取消");
				btnCancel.setEnabled(false);
				btnCancel.setBackgroundResource(R.color.callbggray);
			}
			else{				
				btnOk.setText("取件");	
				btnOk.setEnabled(true);
				btnCancel.setText("取消");
				btnCancel.setEnabled(true);
			}
			
			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
					// The scanner callback's object is taken as the invoice number through
					// toString.
					mActivity.openScaner(new ServiceCallback() {
						
						@Override
						public void response(boolean result, Object obj) {
							
							Log.e("callback", obj.toString());
							//通知服务器已经取件
							String invoiceno = obj.toString();						
							String orderno = MainActivity.myorders.get(index).getOrderno();
							
							InvoiceService addinvoice = new InvoiceService();
							// Asks the server first whether the invoice number is already used.
							// Result 1 with data true shows a duplicate warning and stops; result
							// 1 with data false goes on; any other result does nothing.
							addinvoice.check(orderno, invoiceno, new AsyncHttpResponseHandler(){
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);	
									try {
										JSONObject json=new JSONObject(content);
										int errcode=json.getInt("result");
										if(errcode==1)
										{
											boolean data=json.getBoolean("data");
											if(data)
											{
												AppContext.showToast("运单号重复,请输入正确的运单号");
											}else
											{
												
												//添加运单
												addInvoice(listorders.get(index).getOrderno(),invoiceno,orgcode);
												
												//将订单置为已取件
												mActivity.openDialog("正在完成取件...");
												
												// Records an analytics event for each pickup that
												// passed the duplicate check.
												MobclickAgent.onEvent(mActivity, "pickupover");
												
												// addInvoice runs as its own request and is not
												// waited for, so the status update below goes ahead
												// whatever its outcome.
												UpdateOrderService updateOrder = new UpdateOrderService();
												// Status 4 marks the order as picked up. On result 1
												// the local order, its stored copy, the row's button
												// and MainActivity.myorders follow, and
												// PickUpFrgt.notifyRefresh redraws the list.
												updateOrder.updateOrder(listorders.get(index).getOrderno(), String.valueOf(4), new AsyncHttpResponseHandler(){
													@Override
													public void onSuccess(String content) {
														super.onSuccess(content);														
														try {
															JSONObject json = new JSONObject(content);
															int errcode = json.getInt("result");														
															if(errcode == 1){												
																	//更新本地订单
																	listorders.get(index).setOrderstatus(String.valueOf(4));
																	PickUpFrgt.orderDao.Update(listorders.get(index));
																	TTS.getInstance().playSound("取件完成");
																	btnOk.setEnabled(false);
																	btnOk.setText("已完成");
																	btnOk.setBackgroundResource(R.color.callbggray);
																	
																	MainActivity.myorders.get(index).setOrderstatus(String.valueOf(4));
																	
																	PickUpFrgt.notifyRefresh();
																	Log.e("result", "success");	
																	mActivity.dismissDialog();
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
													}
													@Override
													public void onFinish() {
														super.onFinish();														
														// Dismissing here too closes the progress dialog,
														// which the success branch only closes when the
														// result is 1.
														mActivity.dismissDialog();
													}
													@Override
													public void onFailure(Throwable error, String content) {
														super.onFailure(error, content);
														mActivity.showToast("请检查网络是否连接");
													}
												});
											}
										}
									}catch (JSONException e) {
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
									mActivity.showToast("请检查网络是否连接");
								}
							});					
						}
					});
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// the reasons may have been stored after this adapter was made
					if(reasons == null)
						reasons = getReasons();
					// the first reason is preselected in the dialog
					if(reasons != null && reasons.length > 0){
						strReason = reasons[0];
						strReasoncode = reasoncodes[0];
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		            builder.setTitle("选择取消取件原因:");
		            // Item 0 is checked at first, matching the strReason and strReasoncode
		            // preselected above.
		            builder.setSingleChoiceItems(reasons, 0,
		                    new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	
		                    strReason = reasons[which];
		                    strReasoncode = reasoncodes[which];
		                }
		            });

		            builder.setPositiveButton("确 定 ", new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) {
														
							// with no reason stored there is no code to send
							if(strReasoncode.equals("")){
								mActivity.showToast("请检查网络是否连接");
								return;
							}
							mActivity.openDialog("正在取消...");
							UpdateOrderService updateOrder = new UpdateOrderService();
							// The chosen reason code itself is sent as the order status. On result
							// 1 the order is stored locally with status -12 and the reason text as
							// its remark.
							updateOrder.updateOrder(listorders.get(index).getOrderno(), strReasoncode, new AsyncHttpResponseHandler(){
								
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);														
									try {
										JSONObject json = new JSONObject(content);
										int errcode = json.getInt("result");														
										if(errcode == 1){												
											//更新本地订单											
											listorders.get(index).setOrderstatus(String.valueOf(-12));
											listorders.get(index).setRemark(strReason);
											PickUpFrgt.orderDao.Update(listorders.get(index));
											TTS.getInstance().playSound("订单已经取消");
											btnOk.setEnabled(false);
											btnOk.setBackgroundResource(R.color.callbggray);
											
											btnCancel.setEnabled(false);
											btnCancel.setBackgroundResource(R.color.callbggray);
											MainActivity.myorders.get(index).setOrderstatus(String.valueOf(-12));
											
											
											PickUpFrgt.notifyRefresh();
											Log.e("result", "success");	
											
											mActivity.dismissDialog();
										}
									} catch (JSONException e) {
										// A reply that isn't valid JSON still closes the progress
										// dialog.
										e.printStackTrace();
										mActivity.dismissDialog();
									}
								}
								@Override
								public void onFinish() {
									super.onFinish();
									mActivity.dismissDialog();
								}
								@Override
								public void onFailure(Throwable error, String content) {
									super.onFailure(error, content);
									mActivity.showToast("请检查网络是否连接");
								}
								
								
							});
				
						}
					});
		            builder.create().show();
				}
			});
		}
		
		return convertView;
	}
		
	/**
	 * Maps an add-price value to its icon: 1, 3 and 5 have their own drawables, and any other
	 * value, such as 2, falls back to ic0.
	 */
	private int getAddpriceRes(int value){
		
		int res = R.drawable.ic0;
		
		switch (value) {
		case 1:
			res = R.drawable.ic1;
			break;
		case 3:
			res = R.drawable.ic3;
			break;
		case 5:
			res = R.drawable.ic5;
			break;
		default:
			break;
		}
		return res;
	}
	
	/**
	 * Caches one row's views so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView AddPrice;
		TextView Date;
		TextView OrderNumber;
		TextView Address;
		TextView TimeLeft;
		TextView Distance;
	}
	
	/**
	 * Registers the invoice number and org code against the order. A result other than 1, or a
	 * failed request, only shows a toast and does not undo the pickup.
	 */
	private void addInvoice(String orderno,String invoiceno,String orgcode){
		
		InvoiceService addinvoice = new InvoiceService();
		addinvoice.add(orderno, invoiceno, orgcode, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
				try {
					JSONObject json=new JSONObject(content);
					if(json.getInt("result") != 1)
						AppContext.showToast("添加包裹失败");
				}catch (JSONException e) {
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
	
	/**
	 * Reads the stored cancel reasons as JSON text and turns them into two index-aligned arrays;
	 * for two stored reasons, both the returned reasons and reasoncodes have length 2. Returns
	 * null when nothing is stored or the JSON yields no list, and then leaves reasoncodes as it
	 * was.
	 */
	private String[] getReasons(){
		
		String data = Utils.getCancelReason(mActivity);		
		
		if(data.equals("")){
			return null;
		}
		List<CancelReason> listReason = GsonUtils.json2List(data, new TypeToken<List<CancelReason>>() {
		});
		if(listReason == null){
			return null;
		}
		int size = listReason.size();
		
		String [] reasons = new String[size];
		
		// Assigned as a side effect so the codes stay aligned with the returned texts.
		reasoncodes = new String[size];
		
		for(int i=0;i<size;i++){
			reasons[i] = listReason.get(i).getValue();
			reasoncodes[i] = listReason.get(i).getCode();
		}
		
		return reasons;
	}
}
