/*
 * Shows a Baidu map centred on pickup points, with the courier's own position drawn by a location
 * overlay that follows the device. The intent extra "maptype" picks the mode: "list" puts one
 * marker per order from MainActivity.myorders, and "single" puts one marker from the "lat" and
 * "lng" extras. In list mode, tapping a marker fills the shared caller_detail view with that order
 * and shows it as a popup with detail and call actions; a map click hides it. Location fixes
 * arrive through a listener registered with AppContext and reach the overlay only on the first fix
 * or after the locate button is pressed.
 */
package com.dorlevex.expresscouriers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlevex.file.MyResource;
import com.dorlevex.model.Order;
import com.dorlevex.utils.TransferUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener {
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyLocationOverlay myLocationOverlay = null;
	private boolean isFirstLocated = true;
	private boolean isRequstLoc = false;
	/**
	 * Static default that onCreate overwrites with the marker bitmap's height, so the popup is
	 * lifted by exactly one marker height above the tapped point.
	 */
	private static int YOFFSET = 72;
	private View mDetailedCourierView = null;// 弹出框
	private PopupOverlay mDetailedCourierOverlay = null;
	private CallerOverlay mCallerOverlay = null;
	private TextView mTvTitle = null;
	private TextView ib_list;
	 /**
	  * Trail of accepted positions in arrival order; drawLine turns it into a polyline.
	  */
	 public List<GeoPoint> mTrailPoints;
	 /**
	  * Receives the trail graphic built by drawLine in addTrailLine.
	  */
	 GraphicsOverlay graphicsOverlay;
	/**
	 * Current location
	 */
	GeoPoint mPntCur;

	/**
	 * Reference location that used to tell the distance since mPntRef 
	 */
	GeoPoint mPntRef;
	
	/**
	 * Last location
	 */
	GeoPoint mPntLast = new GeoPoint((int) (44 * 1E6), (int) (116 * 1E6));
	/**
	 * Handler and task for periodic trail updates; each run of the task reposts itself 5000 ms
	 * later, so once posted it repeats until removed.
	 */
	private Handler mHandler = new Handler();
	private Runnable mTask = new Runnable() {

		public void run() {

			addTrailLine();

			mHandler.postDelayed(this, 5000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mTrailPoints = new ArrayList<GeoPoint>();
		// The bitmap is decoded only to read its height and is then recycled, since it is never
		// drawn.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_p_0);
		YOFFSET = bmp.getHeight();
		bmp.recycle();
		ib_list = (TextView) findViewById(R.id.btn_list);
		ib_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ib_list.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("取件");

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setClickable(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(16);
		mMapController.setOverlookingGesturesEnabled(false);
		mMapController.setRotationGesturesEnabled(false);// 设置地图是否允许旋转
		
		myLocationOverlay = new MyLocationOverlay(mMapView);
		// FOLLOWING mode keeps the map tracking the position given to the overlay.
		myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);

		mMapView.getOverlays().add(myLocationOverlay);
		mMapView.refresh();

		// Markers are added by addPoi in the same order as MainActivity.myorders, so a marker's
		// index equals its order's list index in onTap.
		mCallerOverlay = new CallerOverlay(MyResource.getInstance().getDrawableResoure(R.drawable.ic_p_0), mMapView);
		mMapView.getOverlays().add(mCallerOverlay);

		mMapView.regMapTouchListner(new MKMapTouchListener() {
			
			@Override
			public void onMapLongClick(GeoPoint point) {
			}
			
			@Override
			public void onMapDoubleClick(GeoPoint point) {
			}
			
			@Override
			public void onMapClick(GeoPoint geo) {
				// The popup overlay is assigned just below, before any click can arrive, so this
				// listener can rely on it.
				mDetailedCourierOverlay.hidePop();
			}
		});
		mDetailedCourierOverlay = new PopupOverlay(mMapView,new PopupClickListener(){

			@Override
			public void onClickedPopup(int index) {
			}});

		BDLocationListener myListener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				LocationData locData = new LocationData();

				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();

				// addPoi clears isFirstLocated whenever it centres on a point, so after that only
				// a fix following a locate-button press moves the overlay; with an empty order
				// list the first fix still does.
				if (isFirstLocated || isRequstLoc) {
					myLocationOverlay.setData(locData);
					isFirstLocated = false;
					isRequstLoc = false;
					mMapView.refresh();
				}
			}
		};
		// The listener is held by AppContext, which decides when fixes are delivered.
		AppContext.getInstance().registAppLocationListener(myListener);
		mDetailedCourierView = getLayoutInflater().inflate(R.layout.caller_detail, null);
		findViewById(R.id.btn_loc).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_loc).setOnClickListener(this);
		addPoi();
	}

	private void addPoi() {

		Intent intent = getIntent();
		String type = intent.getStringExtra("maptype");

		// The intent must carry "maptype"; any value other than "list" or "single" adds no marker.
		if (type.equals("list")) {
			for (Order order : MainActivity.myorders) {
				double lat = order.getLat();
				double lng = order.getLng();
				// Degrees become integer microdegrees, e.g. 39.9 becomes 39900000, and the point
				// returned by TransferUtils.CoordToBd is the one placed and centred on.
				GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
				p = TransferUtils.CoordToBd(p);
				// The map is re-centred on every order in turn, so the last order in the list ends
				// up centred.
				mMapController.setCenter(p);
				isFirstLocated = false;
				OverlayItem item = new OverlayItem(p, "待定", "待定");
				Drawable drawable = getResources().getDrawable(R.drawable.ic_p_0);
				item.setMarker(drawable);
				mCallerOverlay.addItem(item);
				mMapView.refresh();
			}
		} else if (type.equals("single")) {
			// The values 39 and 116 are used only when the caller omitted the extra.
			Double lat = intent.getDoubleExtra("lat", 39);
			Double lng = intent.getDoubleExtra("lng", 116);
			GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			p = TransferUtils.CoordToBd(p);
			mMapController.setCenter(p);
			isFirstLocated = false;
			mMapView.refresh();
			OverlayItem item = new OverlayItem(p, "待定", "待定");
			Drawable drawable = getResources().getDrawable(R.drawable.ic_p_0);
			item.setMarker(drawable);
			mCallerOverlay.addItem(item);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_loc:
			AppContext.getInstance().requestLocation();
			// The next fix delivered to the listener sees this flag, pushes its data to the
			// overlay and clears the flag.
			isRequstLoc = true;
			break;
		default:
			break;
		}
	}

	class CallerOverlay extends ItemizedOverlay<OverlayItem> {

		public CallerOverlay(Drawable drawable, MapView mapView) {
			super(drawable, mapView);
		}

		@Override
		protected boolean onTap(int index) {
			try {
				OverlayItem item = getItem(index);
				if (item == null) {
					return false;
				}

				GeoPoint pt = item.getPoint();
				// Only the list map's markers stand for orders; a single point has none to show.
				if (!"list".equals(getIntent().getStringExtra("maptype"))) {
					return super.onTap(index);
				}
				//通过选中的位置，得到指定的订单
				final Order order =MainActivity.myorders.get(index);
				TextView timeout = ((TextView) mDetailedCourierView.findViewById(R.id.tvtimeout));
				TextView orderno = ((TextView) mDetailedCourierView.findViewById(R.id.tvorderno));

				// Call Order number
				orderno.setText(order.getOrderno());
				// Call Order time out before add price
				long datetime = order.getUpdatetime();
				timeout.setText(TransferUtils.getTimeSpanforCallout(order.getAddprice(),datetime));

				final ImageView addprice = (ImageView) mDetailedCourierView.findViewById(R.id.imageaddprice);
				addprice.setImageResource(getAddpriceRes(order.getAddprice()));

				// The popup view is shared across taps, so both click listeners are replaced on
				// each tap to capture the tapped order.
				mDetailedCourierView.findViewById(R.id.callerdetail).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderinfo", order);
								intent.setClass(MapActivity.this, OrderDetailActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});

				mDetailedCourierView.findViewById(R.id.callercall).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 用intent启动拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + order.getSendphone()));
						startActivity(intent);
					}
				});

				// The popup sits YOFFSET pixels above the point and the map then animates to that
				// point.
				mDetailedCourierOverlay.showPopup(mDetailedCourierView, pt, YOFFSET);
				mMapController.animateTo(pt);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return super.onTap(index);
		}

		/**
		 * Maps an add-price value to its badge: 1, 3 and 5 have their own images, while 0 and any
		 * other value, such as 2, fall back to ic_add0.
		 */
		private int getAddpriceRes(int value) {
			int res = R.drawable.ic_add0;
			switch (value) {
			case 0:
				break;
			case 1:
				res = R.drawable.ic_add1;
				break;
			case 3:
				res = R.drawable.ic_add3;
				break;
			case 5:
				res = R.drawable.ic_add5;
				break;
			default:
				break;
			}
			return res;
		}
	}

	@Override
	protected void onPause() {
		// The map view gets its pause call before the activity's own.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("MapActivity"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart("MapActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Draw line on the map
	 * 
	 * @return Graphic instance
	 */
	public Graphic drawLine() {
		// Resolve geometry
		Geometry lineGeometry = new Geometry();
		if (mTrailPoints.size() > 2) {
			GeoPoint[] linePoints = new GeoPoint[mTrailPoints.size()];

			for (int i = 0, j = mTrailPoints.size(); i < j; i++) {
				linePoints[i] = mTrailPoints.get(i);
			}

			lineGeometry.setPolyLine(linePoints);

			// Resolve symbol
			Symbol lineSymbol = new Symbol();

			Symbol.Color lineColor = lineSymbol.new Color();
			lineColor.red = 255;
			lineColor.green = 0;
			lineColor.blue = 0;
			lineColor.alpha = 255;
			// Set line symbol
			lineSymbol.setLineSymbol(lineColor, 10);


			// Get a graphic
			return new Graphic(lineGeometry, lineSymbol);
		}else{
			return null;
		}
	}
	
	/**
	 * Takes AppContext.mLocation and, if it lies within 150 m of the reference point, appends it
	 * to the trail and redraws. A jump beyond 150 m is not saved but still becomes the new
	 * reference, so a later point within 150 m of the jump is kept.
	 */
	private void addTrailLine(){
				
		BDLocation MLastLocation = AppContext.mLocation;
		
		if (null != MLastLocation) {

			double x = MLastLocation.getLongitude();
			double y = MLastLocation.getLatitude();

			// GeoPoint takes latitude first, so y, the latitude, goes in the first argument.
			mPntCur = new GeoPoint((int)(y * 1E6), (int)(x * 1E6));

			// Check the location distance
			if (DistanceUtil.getDistance(mPntRef, mPntCur) > 150.0){

				// Update the reference location
				mPntRef = mPntLast = mPntCur;
				AppContext.showToast("间隔太大没有保存");

			} else {				
				
				// Update the last and reference location
				mPntRef = mPntLast = mPntCur;
				
				mTrailPoints.add(mPntCur);

				if(null != drawLine())
					graphicsOverlay.setData(drawLine());
				mMapView.refresh();
			}
		}
	}	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Forwards saved state to the map view so it can restore itself.
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
}
