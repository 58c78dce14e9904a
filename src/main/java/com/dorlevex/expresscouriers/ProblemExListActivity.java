/*
 * Shows the problem types fetched from ProblemExService and hands the chosen one back to the
 * calling activity. The response must carry result 1 and a data string, which GsonUtils turns into
 * ExProblems for ProblemExListAdapter. A tap puts the item's key and value into an intent, sets
 * result code 4 and finishes. MobclickAgent records page start, end, resume and pause.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorlevex.adapter.ProblemExListAdapter;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.model.ExProblems;
import com.dorlevex.service.ProblemExService;
import com.dorlevex.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemExListActivity extends Activity {

	private ListView mLvProblemEx = null;
	private ProblemExListAdapter mAdapter = null;
	private List<ExProblems> problemExList;
	private ImageButton mbtnBack = null;
	private TextView mTvTitle = null;
	private ProblemExService problemexservice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problemlist);
		// Looked up before the request is sent, so the success callback has the list view to fill.
		mLvProblemEx = (ListView) findViewById(R.id.list_problem);

		problemexservice = new ProblemExService();
		problemexservice.problem(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {

					JSONObject json = new JSONObject(content);
					
					int result = json.getInt("result");
					// Any result other than 1 leaves the list empty and says so, as a failed request does.
					if (result != 1) {
						AppContext.showToast("获取问题列表失败");
						return;
					}

					String data = json.getString("data");

					problemExList = GsonUtils.json2List(data,
							new TypeToken<List<ExProblems>>() {
							});
					
					// A null list from GsonUtils leaves no adapter set and shows no toast, so the
					// screen stays empty without a message.
					if (null != problemExList)
					{
						mAdapter = new ProblemExListAdapter(ProblemExListActivity.this, problemExList);
						mLvProblemEx.setAdapter(mAdapter);
					}
				} catch (JSONException e) {

					// Malformed JSON or a missing "result" or "data" field is logged and toasted, and the
					// list stays empty.
					e.printStackTrace();
					AppContext.showToast("获取问题列表失败");
				}
			}
		});

		mbtnBack = (ImageButton) findViewById(R.id.btn_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mbtnBack.setVisibility(View.VISIBLE);
		mbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishing here sets no result, so the caller gets RESULT_CANCELED with no data.
				ProblemExListActivity.this.finish();
			}
		});
		mTvTitle.setText("选择问题类型");

		mLvProblemEx.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mAdapter is set whenever rows exist, because the list only gets rows through the
				// adapter created in onSuccess.
				ExProblems problem = (ExProblems) mAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("key", problem.getStrkey());
				intent.putExtra("value", problem.getStrvalue());
				// This is the only place a result is set, so callers read the "key" and "value"
				// extras only under result code 4.
				setResult(4, intent);
				finish(); 
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProblemExListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProblemExListActivity");
		MobclickAgent.onPause(this);
	}
}
