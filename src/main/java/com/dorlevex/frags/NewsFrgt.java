/*
 * Shows a list of news items loaded from the server, with pull-to-refresh. onActivityCreated
 * creates the backing list and then calls initView, which binds the views, requests the news once
 * and registers a refresh listener that requests it again. Each successful response refills
 * listnews and posts message 1001. The handler then builds a fresh NewsAdapter over that list and
 * sets it on the ListView. Page start and end are reported to Umeng analytics on resume and pause.
 */
package com.dorlevex.frags;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorlevex.adapter.NewsAdapter;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.expresscouriers.RefreshableView;
import com.dorlevex.model.News;
import com.dorlevex.service.GetNewsService;
import com.dorlevex.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFrgt extends Fragment
{
	public static final String FRGT_FLAG = "NewsFrgt";
	private ListView mLvNews = null;
	private TextView mTvTitle = null;
	private View rootView; // 缓存Fragment view
	private MainActivity activity;
	DialogFrgt diafrgt;
	RefreshableView refreshableView;
	/**
	 * Public and static, so it can be reached without an instance; a new adapter replaces it on
	 * every successful load.
	 */
	public static NewsAdapter newsadapter;
	public static NewsFrgt newInstance()
	{
		NewsFrgt routFrg = new NewsFrgt();
		return routFrg;
	}

	public String getFrgtFlag()
	{
		return FRGT_FLAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_news, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		activity = (MainActivity)getActivity();
		// Must exist before initView runs, because the load that initView starts clears and
		// refills this list in its success callback.
		listnews=new ArrayList<News>();
		initView();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
	 * adapter is built and set there rather than inside the HTTP callback.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what==1001)
			{
				newsadapter = new NewsAdapter(activity, listnews);
				mLvNews.setAdapter(newsadapter);
				Log.e("刷新", "成功");
			}
		}
    };
   private List<News> listnews;
	private void initView()
	{
		mLvNews = (ListView) rootView.findViewById(R.id.list_news);	
		mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		mTvTitle.setText("消息");
		refreshableView=(RefreshableView)rootView.findViewById(R.id.refreshable_view);
		getNewsList();
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
                    // Blocks the calling thread for one second before the request is made. An
                    // interrupt skips the request, but the refresh still finishes.
                    Thread.sleep(1000);
                   getNewsList();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs as soon as getNewsList returns, whether or not the response has reached the
                // handler yet.
                refreshableView.finishRefreshing();
			}
		}, 0);
		
		
	}

	private void getNewsList()
	{
		GetNewsService getNews=new GetNewsService();
		
		getNews.getNews(new AsyncHttpResponseHandler()
		{
			@Override
			public void onFinish()
			{
				super.onFinish();	
			}
			
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				
				try
				{
					JSONObject json=new JSONObject(content);
					// A missing "result" key throws JSONException and ends in the catch below,
					// which leaves the current list untouched. Any value other than 1 is ignored
					// in the same way.
					int reslt=json.getInt("result");
					
					
					if(reslt==1)
					{
						String data=json.getString("data");
						List<News> list=GsonUtils.json2List(data,new TypeToken<List<News>>(){});
						
						listnews.clear();
						for(News news:list)
						{
							// Inserting each item at index 0 reverses the server order: data [A,
							// B, C] ends as listnews [C, B, A].
							listnews.add(0, news);
						}
						handler.sendMessage(handler.obtainMessage(1001));
					}
					
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);	
				
			}
		});	
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private void openSingleDialog(final int position)
	{
		diafrgt = DialogFrgt.newInstance(1, "删除消息",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
		diafrgt.show(activity.getSupportFragmentManager(), "del_dialog");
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
	

}
