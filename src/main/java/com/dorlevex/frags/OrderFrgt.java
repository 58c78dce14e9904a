/*
 * Shows incoming courier call orders that arrive as pushes, and lets the courier switch between on
 * duty and off duty. As an observer of MainActivity.watched, update parses each push as JSON. Type
 * 1 brings a new order, fetched from a url or read inline; types 2 and 4 mark an existing order by
 * call id. New orders go through handler message 1001, which puts them at the head of the shared
 * MainActivity.pushorders list after pruning handled ones, then speaks them by TTS or hands a
 * voice file to DownLoadTask. The work state lives in Utils.saveWorkState and
 * AppContext.isablework. setUiState chooses between the start-work panel, the no-order text and
 * the list. onCreateView also writes network status rows through NetStatusDAO and shows or hides
 * the network tip.
 */
package com.dorlevex.frags;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevex.adapter.CallerAdapter;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.audio.TTS;
import com.dorlevex.dao.NetStatusDAO;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.NetWorkStatus;
import com.dorlevex.model.PushOrder;
import com.dorlevex.push.MessageWatched;
import com.dorlevex.push.PushUtils;
import com.dorlevex.service.GetPushMsgDetailService;
import com.dorlevex.service.PushFeedbackService;
import com.dorlevex.utils.AppUtils;
import com.dorlevex.utils.ConnectionDetector;
import com.dorlevex.utils.DownLoadTask;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFrgt extends Fragment implements Observer
{
	public static final String FRGT_FLAG = "OrderFrgt";
	private MainActivity activity;
	private ListView mCallerList = null;
	private Button checkOrder;
	private Button btnOffLine;
	private ImageView iv_Left;
	private ImageView iv_Right;
	private TextView tv_Info;
	private TextView imageNull;
	private View rootView; // 缓存Fragment view
	private Button btn_online;
	private LinearLayout rl_layout;
	private CallerAdapter adapter;
	private GetPushMsgDetailService pushMsgDetail;
	private PushFeedbackService feedbackService;
	ConnectionDetector cd;
	boolean isInternetPresent = false;
	/**
	 * Static so that the static showNetworkTips and hideNetworkTips can reach it. It stays null
	 * until initView runs, which is why both methods check it.
	 */
	private static RelativeLayout networkTipView;
	public static OrderFrgt newInstance()
	{
		OrderFrgt routFrg = new OrderFrgt();
		return routFrg;
	}

	public String getFrgtFlag()
	{
		return FRGT_FLAG;
	}
	private NetStatusDAO netstatus;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{	
		activity=(MainActivity)getActivity();
		rootView = inflater.inflate(R.layout.fragment_order, container, false);
		pushMsgDetail = new GetPushMsgDetailService();
		initView();
		// Created after initView; updateNetStatus on the next line needs it.
		netstatus=new NetStatusDAO(activity);
		// Closes the record that FindUnNormal(0) returns, if there is one, by setting its end time
		// to now and its status to 2. A new row with status 0 and equal start and end times is
		// then added below.
		updateNetStatus(2);
		cd = new ConnectionDetector(activity);
		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent)
		{
			showNetworkTips();
		} else
		{
			hideNetworkTips();
		}
		NetWorkStatus newentity = new NetWorkStatus();
		newentity.setStime(System.currentTimeMillis());
		newentity.setEtime(System.currentTimeMillis());
		newentity.setIupdate(0);
		newentity.setIstatus(0);
		newentity.setRemark("");
		netstatus.Add(newentity);
		return rootView;
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1001)
			{
				// obj carries the PushOrder that update built. pushOrder puts it at the head of
				// the shared list before it is announced.
				PushOrder order = (PushOrder) msg.obj;
				pushOrder(order);
				if (order.getVoicefile().equals(""))
				{
					String message = "";
					String place = order.getSendaddress();
					String toPlace = order.getReceiveaddress();
					int packageCount = order.getCallcount();
					int addprice = order.getAddprice();
					// The package count and markup are spoken only when there is a markup, plus
					// the destination when toPlace is non-empty. Example: place X, toPlace Y,
					// count 2, addprice 5 gives "在X有人发快递,发往Y,普通包裹2个,加价5元". With addprice 0 or
					// less, only the pick-up place is spoken, whatever toPlace holds.
					if (addprice > 0)
					{
						if (!toPlace.equals(""))
							message = "在" + place + "有人发快递," + "发往" + toPlace
									+ ",普通包裹" + packageCount + "个," + "加价" + addprice
									+ "元";
						else
							message = "在" + place + "有人发快递," + "普通包裹"
									+ packageCount + "个," + "加价" + addprice
									+ "元";
					} else
					{
						if (!toPlace.equals(""))
							message = "在" + place + "有人发快递";
						else
							message = "在" + place + "有人发快递";
					}

					// Speech is skipped while AppUtils reports the phone as in use.
					if (!AppUtils.phoneIsInUse())
						TTS.getInstance().playSound(message);
				}
				else 
				{
					DownLoadTask downloadTask = new DownLoadTask(activity);
					String downloadUrl = order.getVoicefile();
					String sendAddress = order.getSendaddress();
					// The task receives the voice file location first and the sending address
					// second.
					String[] downloadInfo = { downloadUrl,  sendAddress};
					downloadTask.execute(downloadInfo);
				}

				// Runs after pushOrder, so pushorders is non-empty and the list is the view shown.
				setUiState(true);
			}
		}
	};

	private Handler mTimerHandler = new Handler();
	/**
	 * Reposts itself after each run, so once posted it calls refreshList every 60 000 ms until it
	 * is removed from mTimerHandler.
	 */
	private Runnable mTask = new Runnable()
	{
		@Override
		public void run()
		{
			refreshList();
			mTimerHandler.postDelayed(this, (60*1000));
		}
	};

	private void initView()
	{
		mCallerList = (ListView) rootView.findViewById(R.id.list_caller);
		checkOrder = (Button) rootView.findViewById(R.id.btn_traceswitch);
		btnOffLine = (Button) rootView.findViewById(R.id.btn_offline);
		iv_Left = (ImageView) rootView
				.findViewById(R.id.btn_tracerecord_switch_left);
		iv_Right = (ImageView) rootView
				.findViewById(R.id.btn_tracerecord_switch_right);
		tv_Info = (TextView) rootView.findViewById(R.id.traceswitch_txt);
		imageNull = (TextView) rootView.findViewById(R.id.iv_noorder);
		rl_layout = (LinearLayout) rootView.findViewById(R.id.startwork);
		networkTipView = (RelativeLayout) rootView
				.findViewById(R.id.networktips);
		
		btn_online = (Button) rootView.findViewById(R.id.btn_online);
	    btn_online.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{					
				// Going on duty writes the state both to storage and to AppContext.isablework. The
				// flag also picks the branch of the switch below and the first layout at the end
				// of initView.
				Utils.saveWorkState(activity, true);
				AppContext.isablework= true;//上班状态
				btnOffLine.setVisibility(View.VISIBLE);
				btn_online.setVisibility(View.GONE);
				setUiState(true);
			}
		});		
	    
	   
		btnOffLine.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				MobclickAgent.onEvent(activity, "offwork");
				Utils.saveWorkState(activity, false);
				AppContext.isablework= false;//下班状态
				btnOffLine.setVisibility(View.GONE);
				btn_online.setVisibility(View.VISIBLE);
				setUiState(false);
			}
		});
		
		
		// This switch only changes its own look and which button is visible. Unlike the two
		// buttons above, it writes neither isablework nor the saved state.
		checkOrder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(AppContext.isablework==true)
				{
					setOffWorkStatus();
					btnOffLine.setVisibility(View.GONE);
					btn_online.setVisibility(View.VISIBLE);
				}
				else 
				{
					setStartWorkStatus();
					btnOffLine.setVisibility(View.VISIBLE);
					btn_online.setVisibility(View.GONE);
				}
			}
		});
		
		if (AppContext.isablework==true)
		 {
			setUiState(true);
		 } else
		 {
			setUiState(false);
		 }
		
		 
	}
		/**
		 * Same steps as the on-duty button's click, with setUiState called before the button
		 * visibility is set.
		 */
		private void startWork(){
		    Utils.saveWorkState(activity, true);
			AppContext.isablework = true;// 上班状态
			setUiState(true);
			btnOffLine.setVisibility(View.VISIBLE);
			btn_online.setVisibility(View.GONE);
		}

	/**
	 * On duty, the list shows when MainActivity.pushorders has entries and the no-order text shows
	 * otherwise. Off duty, only the start-work panel shows. The argument decides this, not
	 * AppContext.isablework.
	 */
	public void setUiState(boolean isablework)
	{
		if (isablework)
		{
			btnOffLine.setVisibility(View.VISIBLE);
			btn_online.setVisibility(View.GONE);
			if(MainActivity.pushorders.size()>0)
			{
			rl_layout.setVisibility(View.GONE);
			imageNull.setVisibility(View.GONE);
			mCallerList.setVisibility(View.VISIBLE);	
			}
			else {
				rl_layout.setVisibility(View.GONE);
				imageNull.setVisibility(View.VISIBLE);
				mCallerList.setVisibility(View.GONE);	
			}
		} else
		{
			rl_layout.setVisibility(View.VISIBLE);
			imageNull.setVisibility(View.GONE);
			mCallerList.setVisibility(View.GONE);	
			btnOffLine.setVisibility(View.GONE);
			btn_online.setVisibility(View.VISIBLE);
			
		}
	}

	public void setStartWorkStatus()
	{
		iv_Left.setVisibility(View.GONE);
		iv_Right.setVisibility(View.VISIBLE);
		tv_Info.setText("下班");
		checkOrder.setBackgroundResource(R.drawable.endrecord_bcg_icon);
	}

	public void setOffWorkStatus()
	{
		iv_Left.setVisibility(View.VISIBLE);
		iv_Right.setVisibility(View.GONE);
		tv_Info.setText("上班");
		checkOrder.setBackgroundResource(R.drawable.startrecord_bcg_icon);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Pairs with deleteObserver in onDestroy; without that removal, watched would keep calling
		// update on a destroyed screen.
		MainActivity.watched.addObserver(this);
		// Built over MainActivity.pushorders; every change this class makes to that list is
		// followed by notifyDataSetChanged.
		adapter = new CallerAdapter(getActivity(), MainActivity.pushorders);
		mCallerList.setAdapter(adapter);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MainActivity.watched.deleteObserver(this);
	}

	@Override
	public void update(Observable os, Object o)
	{
		if (os != null)
		{
			String message = ((MessageWatched) os).getData();
			try
			{
				JSONObject json = new JSONObject(message);

				// Goes on if either key is present. A missing type then makes getInt throw, and
				// the JSONException is printed and the push dropped.
				if (!json.isNull("type") || !json.isNull("url"))
				{
					int type = json.getInt("type");
					if (type == 1)// 有订单推送
					{
						AppContext.getInstance().log(OrderFrgt.class, "收到推送订单");
						// A non-empty url means the order details are fetched from it. An empty
						// one means the push message itself is parsed as the order.
						String urlResult = json.getString("url");
						if (!urlResult.equals(""))
						{
							pushMsgDetail.get(urlResult,
									new AsyncHttpResponseHandler()
									{

										@Override
										public void onSuccess(String content)
										{
											super.onSuccess(content);
											if (content != null
													&& !content.equals(""))
											{
												PushOrder pushorder = PushUtils
														.getPushOrder(content);
												// A call count of zero is treated as one package.
												if (pushorder.getCallcount() == 0)
													pushorder.setCallcount(1);
												if (!pushorder
														.getReceiveaddress()
														.equals(""))
													;
												pushorder.setIsneworder(true);
												pushorder
														.setOrderstate("接单");
												// The order is listed and announced only when the
												// signed-in user has a non-empty cellphone, but
												// feedback for its call id is sent in either case.
												if (AppContext.userinfo
														.getCellphone()
														.length() > 0)
													handler.sendMessage(handler
															.obtainMessage(
																	1001,
																	pushorder));

												feedbackService = new PushFeedbackService();
												feedbackService
														.feedback(pushorder
																.getcallId());
											}
										}

									});

						} else
						{
							PushOrder pushorder = PushUtils
									.getPushOrder(message);
							if (pushorder.getCallcount() == 0)
								pushorder.setCallcount(1);
							if (!pushorder.getReceiveaddress().equals(""))
								;
							pushorder.setIsneworder(true);
							pushorder.setOrderstate("接单");

							if (AppContext.userinfo.getCellphone().length() > 0)
								handler.sendMessage(handler.obtainMessage(
										1001,
										pushorder));

							feedbackService = new PushFeedbackService();
							feedbackService.feedback(pushorder.getcallId());
						}
					} else if (type == 2)// 订单被抢
					{
						// For type 2 the order counts as taken only when result is 0, and for type
						// 4 only when result is 1. In both cases the call id arrives under the
						// "error" key.
						int result = json.getInt("result");
						if (result == 0)
						{
							String callid = json.getString("error");
							updateOrderState(callid);
							AppContext.getInstance().log(OrderFrgt.class,
									"收到订单被抢推送");
						}
					} else if (type == 4)// 订单被取消
					{
						int result = json.getInt("result");
						if (result == 1)
						{
							String callid = json.getString("error");
							updateOrderState(callid);
							AppContext.getInstance().log(OrderFrgt.class,
									"收到订单被取消推送");
						}
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when any entry in MainActivity.pushorders has this call id; the whole list is
	 * scanned even after a match.
	 */
	private boolean filterOrder(String callid)
	{
		boolean isrepeat = false;
		int count = MainActivity.pushorders.size();
		for (int i = 0; i < count; i++)
		{
			if (MainActivity.pushorders.get(i).getcallId().equals(callid))
			{
				isrepeat = true;
			}
		}
		return isrepeat;
	}

	/**
	 * Marks every matching order "已被接单". removeDoneOrder then drops it on the next push or
	 * refresh, since only "接单" entries survive there.
	 */
	public void updateOrderState(String callid)
	{
		int count = MainActivity.pushorders.size();
		for (int i = 0; i < count; i++)
		{
			if (MainActivity.pushorders.get(i).getcallId().equals(callid))
			{
				MainActivity.pushorders.get(i).setOrderstate("已被接单");
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void removeDoneOrder()
	{
		int count = MainActivity.pushorders.size();
		// Walking backward keeps the indexes still to be visited valid after a removal. Example:
		// states [接单, 已被接单, 接单] lose index 1 and leave two entries. Every entry also loses its
		// new-order flag.
		for (int i = count - 1; i >= 0; i--)
		{
			MainActivity.pushorders.get(i).setIsneworder(false);
			if (!MainActivity.pushorders.get(i).getOrderstate().equals("接单"))
			{
				MainActivity.pushorders.remove(i);
			}
		}
	}

	public void pushOrder(PushOrder order)
	{
		// Pruning runs before the insert so that the incoming order's new-order flag is not
		// cleared.
		removeDoneOrder();
		MainActivity.pushorders.add(0, order);
		adapter.notifyDataSetChanged();
	}

	public void refreshList()
	{
		removeDoneOrder();
		// The adapter is null until onActivityCreated, so an early call only prunes the list.
		if (adapter != null)
			adapter.notifyDataSetChanged();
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
	/**
	 * 显示网络提示页面
	 */
	public static void showNetworkTips()
	{
		if (networkTipView != null)
			networkTipView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏网络提示页面
	 */
	public static void hideNetworkTips()
	{
		if (networkTipView != null)
			networkTipView.setVisibility(View.GONE);
	}
	
	private void updateNetStatus(int status)
	{
		// Does nothing when FindUnNormal(0) finds no record.
		NetWorkStatus entity=netstatus.FindUnNormal(0);
		if(entity!=null)
		{
			entity.setEtime(System.currentTimeMillis());
			entity.setIstatus(status);
			netstatus.Update(entity);
		}
		
	}
	
}
