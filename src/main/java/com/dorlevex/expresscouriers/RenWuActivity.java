/*
 * Shows the courier's order list page by page and lets the courier add an order by scanning a
 * code. Pages are fetched through query and queryOrder, whose response handler parses each row
 * into a RenWuOrder, appends it to mList and decides whether the list offers more. Pull-to-refresh
 * resets page and mList before fetching page 1, while load-more increments page and appends the
 * next page. Tapping a row passes that order to RenWuDetailActivity, and a scan result returned to
 * onActivityResult is sent to RenWuService.addRenWu.
 */
package com.dorlevex.expresscouriers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlevex.adapter.RenWuOrderAdapter;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.model.RenWuOrder;
import com.dorlevex.service.RenWuService;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.view.CustomListView;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//快递订单
public class RenWuActivity extends BaseActivity {
	/**
	 * Held statically, so every instance of this activity shares one adapter reference, set by
	 * whichever onCreate ran last; item clicks and response handlers both read it.
	 */
	private static RenWuOrderAdapter resultAdapter;
	private RequestParams params = null;
	/**
	 * Accumulates every page loaded since the last refresh; onSuccess appends to whichever list is
	 * current and hands it back to the adapter with setDatas.
	 */
	private List<RenWuOrder> mList = new ArrayList<RenWuOrder>();
	private CustomListView mListView;
	private TextView btn_add;// 按钮控件
	// 定义每页大小的变量和页号变量
	private int page = 1;
	/**
	 * Sent as the pagesize parameter, while onSuccess compares each page against the literal 10,
	 * so the two values must change together.
	 */
	private String pagesize = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_renwu);
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_add = (TextView) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 打开扫描界面扫描条形码或二维码
				Intent openCameraIntent = new Intent(RenWuActivity.this,
						CaptureActivity.class);
				// Request code 0 is the one onActivityResult treats as a scan result.
				startActivityForResult(openCameraIntent, 0);
			}

		});

		mListView = (CustomListView) findViewById(R.id.listorder);

		// Only sends the request for page 1; rows appear once the asynchronous response is parsed.
		getData("1");// 获取首页数据

		resultAdapter = new RenWuOrderAdapter(this, mList);
		resultAdapter.setDatas(mList);
		mListView.setAdapter(resultAdapter);
		// 设置下拉刷新监听器
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 清除原来的数据，加载最新的数据（以page为第一页，重新组织数据）
				page = 1;
				mList = null;
				// A new list replaces the old one instead of clearing it; onSuccess later passes
				// whichever list is current to the adapter through setDatas.
				mList = new ArrayList<RenWuOrder>();
				getData(page + "");
				// Completion is signalled after a fixed 1000 ms, not when the response arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 通知listview 刷新数据完毕；
						mListView.onRefreshComplete();
					}
				}, 1000);

			}
		});
		// 加载更多数据的监听器；
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 在原来的数据的基础上",page+1"读取数据，组织数据；

				page++;
				// page was incremented first, so after the first page this call asks for page 2,
				// then 3, and so on.
				getData(page + "");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 通知listview,记载数据完毕；
						mListView.onLoadMoreComplete();
					}
				}, 1000);
			}
		});
		// 物品点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// The position is shifted down by one before lookup, so tapping position 1 opens
				// the first order held by the adapter.
				RenWuOrder orderinfo = (RenWuOrder) resultAdapter
						.getItem(position - 1);
				if (orderinfo != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The key orderinfo is the one RenWuDetailActivity reads back with
					// getSerializableExtra.
					bundle.putSerializable("orderinfo", orderinfo);

					intent.setClass(RenWuActivity.this,
							RenWuDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	// 获取数据
	private void getData(String currpage) {
		query(currpage);// 调用查询订单信息
	}

	/**
	 * 方法描述：查询订单信息
	 * 
	 * @param currpage
	 *            当前页
	 */
	private void query(String currpage) {

		params = new RequestParams();
		// User identity comes from AppContext.userinfo, which must already be set when a page is
		// requested.
		params.put("userkey", AppContext.userinfo.getUserkey());
		params.put("usercode", AppContext.userinfo.getUsercode());
		// Page numbers travel as strings; page 3 is sent as curpage=3.
		params.put("curpage", currpage);
		params.put("pagesize", pagesize);
		// 查询
		queryOrder(params);
	}

	/**
	 * 方法描述：查询订单
	 * 
	 * @param params
	 *            请求参数
	 */
	private void queryOrder(RequestParams params) {
		// 调用接口函数进行查询
		HttpRestClient.getRoot("postermonitor/service/t4customer/getcurierorderlist", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
						// 没有数据时不显示加载更多
						if (mList.size() == 0) {
							mListView.setShowMore(false);
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							int result = json.getInt("result");
							// Any result other than 1 leaves mList and the show-more state
							// unchanged.
							if (result == 1) {
								JSONObject data = json.getJSONObject("data");
								JSONArray jsonArry = data
										.getJSONArray("listdata");
								// Rows are parsed into a temporary list first, so a JSONException
								// partway through the array appends nothing from this page.
								List<RenWuOrder> TempList = new ArrayList<RenWuOrder>();
								for (int i = 0; i < jsonArry.length(); i++) {
									RenWuOrder item = new RenWuOrder();
									JSONObject info = jsonArry
											.getJSONObject(i);
									item.setBillno(info.getString("billno"));
									item.setStatus(info.getString("status"));
									item.setCdatetime(info.getString("cdatetime"));
									
									TempList.add(item);
								}
								mList.addAll(TempList);
								resultAdapter.setDatas(mList);

								// 如果获取到的订单不足一页，不显示加载更多
								if (TempList.size() < 10) {
									mListView.setShowMore(false);
								} else {
									mListView.setShowMore(true);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dismissDialog();
						// 没有数据时不显示加载更多
						if (mList.size() == 0) {
							mListView.setShowMore(false);
						}
					}
				});
	}

	/**
	 * 方法描述：接收扫描结果并添加任务
	 * 
	 * @param requestCode
	 *            0：二维码扫描
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		//0-接收zxing二维码扫描返回数据
		case 0:
			if (intent != null) {
				if (resultCode == RESULT_OK) {
					// 获取扫描结果
					final String scanResult=intent.getExtras().getString("result");
					openDialog("正在加载...");
			        final RenWuService service=new RenWuService();
			        service.addRenWu(scanResult,new AsyncHttpResponseHandler(){
			        	
						@Override
					    public void onFinish() {
					        super.onFinish();
					        dismissDialog();
					    }

					    @Override
					    public void onSuccess(final String content) {
					        super.onSuccess(content);
					        try {
					        	JSONObject json = new JSONObject(content);
			                    // Here result is compared as a string, whereas queryOrder reads it
			                    // as an int.
			                    if (json.getString("result").equals("1")) {
			                    	AppContext.showToast("添加成功");
			                    }else
			                    {
			                    	String error=json.getString("error");
			                    	// A non-empty server error is shown first and the generic
			                    	// failure toast follows, so the user sees two messages.
			                    	if (!error.equals("")) {
										AppContext.showToast(error);
									}
			                    	
			                    	AppContext.showToast("添加失败");
			                    }
					        } catch (JSONException e) {
			                    e.printStackTrace();
			                }
					    }
					    @Override
			            public void onFailure(Throwable error, String content) {
			                super.onFailure(error, content);
			                // Either outcome only shows a toast; the order list is not reloaded
			                // after adding.
			                AppContext.showToast("网络异常,"+"添加失败");
			            }
			        });
				}
			}
			break;
		default:
			break;
		}
	}

}
