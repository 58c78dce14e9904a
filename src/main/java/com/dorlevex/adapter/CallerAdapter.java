/*
 * Binds each pushed caller call to a list row and wires the row's listen, map and grab buttons. A
 * row shows the package-type icon, the time since the push, the distance from the courier's last
 * known location (or a fixed fallback point) and the send address. A grab sends the call id
 * through GetExpressService. When the reply has result "1", the returned order is saved through
 * OrderDAO and put at the front of MainActivity.myorders. A failed request or any other result
 * marks the call as taken. Each bind also starts its own five-second countdown, which is shown
 * only for new orders.
 */
package com.dorlevex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.audio.AudioPlayer;
import com.dorlevex.audio.TTS;
import com.dorlevex.dao.OrderDAO;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.MapActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.Order;
import com.dorlevex.model.PushOrder;
import com.dorlevex.push.PushUtils;
import com.dorlevex.service.GetExpressService;
import com.dorlevex.utils.CalculateUtils;
import com.dorlevex.utils.ExpressUtils;
import com.dorlevex.utils.TransferUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over the pushed caller orders. The list passed in indexes most row data, but the grab
 * button's state is read through MainActivity.pushorders at the same index, and written to the
 * call found there at bind time, so both lists must hold the same orders in the same order.
 */
public class CallerAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<PushOrder> pushorders;
	private Activity mActivity;
	/**
	 * Used only on a successful grab, to store the taken order on the device.
	 */
	private OrderDAO orderDao;

	/**
	 * Keeps the given list itself, so later changes to it are what getCount and getView read; the
	 * DAO is built on the application context rather than the activity.
	 */
	public CallerAdapter(Activity act, List<PushOrder> datas) {
		mActivity = act;
		mInflater = LayoutInflater.from(act);
		pushorders = datas;
		orderDao = new OrderDAO(AppContext.getInstance());
	}

	@Override
	public int getCount() {
		return pushorders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only the icon and two text views are cached in the holder; the time-left view and the
		// three buttons are looked up again on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_caller_item, null);

			holder = new ViewHolder();
			holder.AddPrice = (ImageView) convertView
					.findViewById(R.id.img_addprice);
			holder.PackageInfo = (TextView) convertView
					.findViewById(R.id.tv_packageinfo);
			holder.TimeInfo = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The package-type icon comes from ExpressUtils.getpackageType applied to the call's
		// fromType.
		holder.AddPrice.setImageResource(ExpressUtils
				.getpackageType(pushorders.get(index).getFromType()));
		// ----------user location
		BDLocation bdLoc = AppContext.getInstance().getCurrentLoction();
		// Fallback start point used while AppContext has no location; the courier's own position
		// is used as given, and only the caller's point goes through TransferUtils.CoordToBd.
		double startx = 116.449;
		double starty = 39.8615;
		if (bdLoc != null) {
			startx = bdLoc.getLongitude();
			Log.e("dis", "startx:" + startx);
			starty = bdLoc.getLatitude();
			Log.e("dis", "starty:" + starty);
		}
		double endx = pushorders.get(index).getCalllng();
		Log.e("dis", "endx:" + endx);
		double endy = pushorders.get(index).getCalllat();
		Log.e("dis", "endy:" + endy);

		// GeoPoint takes latitude first, in degrees times one million truncated to int, so each
		// double is scaled and cast before the distance is computed.
		GeoPoint gpstart = new GeoPoint((int) (starty * 1E6),
				(int) (startx * 1E6)); // 起点
		// the caller's coordinates are converted to Baidu coordinates
		GeoPoint gpend = TransferUtils.CoordToBd(new GeoPoint((int) (endy * 1E6),
				(int) (endx * 1E6))); // 终点
		String strdis = CalculateUtils.getbdDistance(gpstart, gpend);

		long time = pushorders.get(index).getIdatetime();
		// Now is taken in milliseconds from Date.getTime, and the result is shown as the span
		// followed by the distance text.
		long timenow = (new Date()).getTime();
		String timespan = CalculateUtils.getTimeSpan(time, timenow);
		Log.e("time", "timespan:" + timespan);
		holder.TimeInfo.setText(timespan + ",距离" + strdis);

		final String voicefile = pushorders.get(index).getVoicefile();
		String place = pushorders.get(index).getSendaddress();
		String sendee = pushorders.get(index).getReceiveaddress();
		String packageCount = String.valueOf(pushorders.get(index).getCallcount());
		// With an empty voice file the bare address is shown; otherwise it sits inside a fixed
		// sentence with the address part in bold italic at 1.5 times the size.
		if (voicefile.equals("")) {
			holder.PackageInfo.setText(place);
		} else {
			SpannableString myss = new SpannableString("在" + place + "有人发快递");
			// The span starts at 1 to skip the one leading character and covers place.length()
			// characters, so an address of length 4 is styled from 1 to 5.
			int startp = 1;
			myss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
					startp, startp + place.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			myss.setSpan(new RelativeSizeSpan(1.5f),
					startp, startp + place.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.PackageInfo.setText(myss);
		}
		// The same sentence is spoken by TTS when the listen button is pressed for a call that has
		// no voice file.
		final String voice = "在" + place + "有人发快递";
		final String callid = pushorders.get(index).getcallId();
		// The grab answer marks this call itself: a call pushed meanwhile moves it down the list.
		final PushOrder pushorder = MainActivity.pushorders.get(index);

		final TextView TimeLeftInfo = (TextView) convertView
				.findViewById(R.id.tv_timeleft);
		final boolean isneworder = pushorders.get(index).isIsneworder();
		// Declared inside getView so the timer can read this bind's isneworder flag and time-left
		// view; a new timer is started on every bind, including rebinds of a reused row.
		class MyCount extends CountDownTimer {
			public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				if (isneworder) {
					TimeLeftInfo.setText("");
				}

			}

			@Override
			public void onTick(long millisUntilFinished) {
				if (isneworder) {
					TimeLeftInfo.setText("" + millisUntilFinished / 1000);
				}
			}
		}
		// Runs for 5000 ms with 1000 ms ticks; integer division drops the fraction, so 3999 ms
		// left shows as 3, and onFinish clears the text.
		MyCount mc = new MyCount(5000, 1000);
		mc.start();

		convertView.findViewById(R.id.btn_listen).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Without a voice file the sentence is spoken; otherwise the file at
						// VoiceCachePath/voicefile.au is played.
						if (voicefile.equals("")) {
							TTS.getInstance().playSound(voice);
						} else {
							AudioPlayer audioplayer = AudioPlayer.getInstance();
							audioplayer.play(AppContext.VoiceCachePath + "/"
									+ voicefile + ".au");
						}
					}
				});

		convertView.findViewById(R.id.btn_showinmap).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The list is read at click time, not bind time, and the map gets the
						// call's raw latitude and longitude with maptype "single".
						Intent data = new Intent();
						data.putExtra("lat",
								pushorders.get(index).getCalllat());
						data.putExtra("lng",
								pushorders.get(index).getCalllng());
						data.putExtra("maptype", "single");
						data.setClass(mActivity, MapActivity.class);
						mActivity.startActivity(data);
					}
				});

		final Button GetOrder = (Button) convertView
				.findViewById(R.id.btn_dealorder);
		// The list reuses rows, so the button notes whose call it shows now.
		GetOrder.setTag(callid);
		// Three state labels set the button: the first is enabled on blue, and the other two are
		// disabled on gray or green; any other label keeps whatever enabled flag and background
		// the reused row had.
		if (MainActivity.pushorders.get(index).getOrderstate().equals("接单")) {
			GetOrder.setEnabled(true);
			GetOrder.setBackgroundResource(R.color.n_btn_blue);
		} else if (MainActivity.pushorders.get(index).getOrderstate()
				.equals("已被接单")) {
			GetOrder.setEnabled(false);
			GetOrder.setBackgroundResource(R.color.callbggray);
		} else if (MainActivity.pushorders.get(index).getOrderstate()
				.equals("接单成功")) {
			GetOrder.setEnabled(false);
			GetOrder.setBackgroundResource(R.color.callbggreen);

		}
		GetOrder.setText(MainActivity.pushorders.get(index).getOrderstate());
		GetOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is disabled and shows the in-progress label before the request is
				// sent, so no second tap reaches this listener while the request is pending.
				MobclickAgent.onEvent(mActivity, "graborder");

				GetOrder.setEnabled(false);
				GetOrder.setText("正在接单");

				GetExpressService expressservice = new GetExpressService();
				expressservice.getexpress(callid, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						// A failed request shows the toast, speaks the taken label and marks the
						// call as taken; the button is not enabled again.
						super.onFailure(error, content);
						AppContext.showToast("接单失败");
						TTS.getInstance().playSound("已被接单");

						pushorder.setOrderstate(
								"已被接单");
						// A row reused for another call since the tap is left to that call.
						if (callid.equals(GetOrder.getTag())) {
							GetOrder.setText("已被接单");
							GetOrder.setBackgroundResource(R.color.callbggray);
						}

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							JSONObject json = new JSONObject(content);
							// A result of "1" means the grab succeeded: the "data" string is
							// parsed into an Order, stamped with the user's key and status 0,
							// saved, and inserted at index 0 of MainActivity.myorders.
							if (json.getString("result").equals("1")) {
								AppContext.showToast("接单成功");

								pushorder
										.setOrderstate("接单成功");
								if (callid.equals(GetOrder.getTag())) {
									GetOrder.setText("接单成功");
									GetOrder.setBackgroundResource(R.color.n_btn_red);
								}
								TTS.getInstance().playSound("接单成功");

								String data = json.getString("data");

								Order order = PushUtils.getOrder(data);
								order.setKey(AppContext.userinfo.getUserkey());
								order.setOrderstatus(String.valueOf(0));
								orderDao.Add(order);
								MainActivity.myorders.add(0, order);

							} else {
								// Any other result is handled like a failed request.
								AppContext.showToast("接单失败");
								TTS.getInstance().playSound("已被接单");

								pushorder
										.setOrderstate("已被接单");
								if (callid.equals(GetOrder.getTag())) {
									GetOrder.setText("已被接单");
									GetOrder.setBackgroundResource(R.color.callbggray);
								}
							}
						} catch (JSONException e) {
							// On a malformed reply the stack trace is only printed; the call's
							// state is not changed, and the button stays disabled with its
							// in-progress text.
							e.printStackTrace();
						}

					}

				});
			}

		});
		return convertView;
	}

	private int getAddpriceRes(int value) {
		int res = R.drawable.ic_add0;
		switch (value) {
		case 1:
			res = R.drawable.ic_add1;
			break;

		case 3:
			res = R.drawable.ic_add3;
			break;
		case 5:
			res = R.drawable.ic_add5;
			break;
		}
		return res;
	}

	/**
	 * Views looked up once per inflated row and reused through the view's tag.
	 */
	class ViewHolder {
		ImageView AddPrice;
		TextView PackageInfo;
		TextView TimeInfo;
	}

}
