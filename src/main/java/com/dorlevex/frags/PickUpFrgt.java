/*
 * Shows the courier's pick-up orders from the local OrderDAO in a list, with a button that opens
 * the map and a tap that opens order details. initView loads MainActivity.myorders and binds the
 * static adapter to it. The static notifyRefresh and refreshList let other code redraw or prune
 * that shared list without holding this screen. Pruning drops orders with certain status codes
 * before the list is redrawn.
 */
package com.dorlevex.frags;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevex.adapter.PickupAdapter;
import com.dorlevex.dao.OrderDAO;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.MapActivity;
import com.dorlevex.expresscouriers.OrderDetailActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.Order;
import com.umeng.analytics.MobclickAgent;

public class PickUpFrgt extends Fragment 
{
	public static final String FRGT_FLAG = "PickUpFrgt";
	private ListView mLvPickup = null;
	private TextView mTvTitle = null;
	private View rootView; // 缓存Fragment view
	private MainActivity activity;
	/**
	 * Static so notifyRefresh and refreshList can reach it. It is null until initView runs and
	 * after the screen is destroyed, hence the null checks.
	 */
	private static PickupAdapter adapter;
    private TextView ib_map;
	public static PickUpFrgt newInstance()
	{
		PickUpFrgt routFrg = new PickUpFrgt();
		return routFrg;
	}
	/**
	 * Public and static, and replaced with a new OrderDAO each time initView runs.
	 */
	public static OrderDAO orderDao;
	public String getFrgtFlag()
	{
		return FRGT_FLAG;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		
		activity=(MainActivity)getActivity();
		rootView = inflater.inflate(R.layout.fragment_pickup, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	public static void notifyRefresh()
	{
		if(adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Prunes first and then redraws. The adapter check lets this run before initView or after
	 * onDestroy.
	 */
	public static void refreshList()
	{
		refreshOrder();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	/**
	 * Removes every order whose status string is "21", "4" or "-12", walking backward so that
	 * removals keep the unvisited indexes valid. Example: statuses ["0", "21", "4"] leave only the
	 * first.
	 */
	public static void  refreshOrder()
	{
		int count=MainActivity.myorders.size();
		for(int i=count-1;i>=0;i--)
		{
			if(MainActivity.myorders.get(i).getOrderstatus().equals(String.valueOf(21))
					||MainActivity.myorders.get(i).getOrderstatus().equals(String.valueOf(4))
					||MainActivity.myorders.get(i).getOrderstatus().equals(String.valueOf(-12)))
			{
				MainActivity.myorders.remove(i);
			}
		}
	}
	private void initView()
	{
		ib_map=(TextView)rootView.findViewById(R.id.btn_map);
		ib_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data=new Intent();
				// The map screen receives "list" under the "maptype" extra.
				data.putExtra("maptype", "list");
				data.setClass(activity, MapActivity.class);
				activity.startActivity(data);					
			}
		});
		ib_map.setVisibility(View.VISIBLE);
		mTvTitle = (TextView)rootView.findViewById(R.id.common_title).findViewById(R.id.tv_title);
		mTvTitle.setText("取件");
		mLvPickup = (ListView) rootView.findViewById(R.id.list_pickup);
	    // initView runs from onActivityCreated, so activity is already set by onCreateView.
	    orderDao = new OrderDAO(activity);
	
		// The shared list is replaced with the stored orders queried with "0" and the signed-in
		// user's key, and the adapter is built over it.
		MainActivity.myorders  = orderDao.GetData(String.valueOf(0),AppContext.userinfo.getUserkey());
		adapter = new PickupAdapter(activity, MainActivity.myorders);
		mLvPickup.setAdapter(adapter);
		mLvPickup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The tapped order goes to OrderDetailActivity as a Serializable extra under
				// "orderinfo"; a null item opens nothing.
				Order orderinfo=(Order)adapter.getItem(position);
				if(orderinfo!=null)
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderinfo", orderinfo);
					intent.setClass(activity, OrderDetailActivity.class);
					intent.putExtras(bundle);	
					startActivity(intent);
				}
				
			}
		});
	}	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The static adapter holds this screen; let it go unless a newer list has replaced it.
		if(mLvPickup!=null && mLvPickup.getAdapter()==adapter)
			adapter=null;
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
	}
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("MainActivity");
	}
	private Handler mHandler=new Handler();
	/**
	 * Reposts itself after each run, so once posted it calls refreshList every 60 000 ms until it
	 * is removed from mHandler.
	 */
	private Runnable mTask =new Runnable()
	{
	    @Override
		public void run()
	    {
	      refreshList();
	      mHandler.postDelayed(this, (60*1000));
	    }
	};
}
