/*
 * Lets the user pick an express company and returns the choice to the caller. The list comes from
 * the local ExpressDAO table when it has rows. Otherwise it is fetched from
 * ExpressCorporationService, shown, and written into the table, so later openings read it locally.
 * A tap on a row puts the company's name and code into the result intent with result code 2 and
 * closes the screen.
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
import com.dorlevex.adapter.ExpressListAdapter;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.dao.ExpressDAO;
import com.dorlevex.model.ExpressCompany;
import com.dorlevex.service.ExpressCorporationService;
import com.dorlevex.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressListActivity extends Activity {
	private ListView mLvExpress = null;
	private ExpressListAdapter mAdapter = null;
	private ImageButton mbtnBack = null;
	private TextView mTvTitle = null;
	private List<ExpressCompany> expressList;
	private ExpressDAO expressDao = null;
	private ExpressCorporationService corporation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expresslist);
		expressDao = new ExpressDAO(this);
		mLvExpress = (ListView) findViewById(R.id.list_express);
		// The row count doubles as the page size, so GetScrollData(0, count) loads every cached
		// company in one call; the cast to int assumes fewer than 2^31 rows.
		long count = expressDao.GetCount();
		if (count >0) {
			expressList = expressDao.GetScrollData(0, (int) count);
			mAdapter = new ExpressListAdapter(this, expressList);
			mLvExpress.setAdapter(mAdapter);
		} else {
			corporation = new ExpressCorporationService();
			corporation.corporation(new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					try {
						JSONObject json = new JSONObject(content);
						// Only a reply with result 1 is used; any other result or a JSON parse
						// error leaves the list empty with no adapter set.
						if (json.getInt("result") == 1) {
							String data = json.getString("data");
							expressList = GsonUtils.json2List(data,
									new TypeToken<List<ExpressCompany>>() {
									});
							if (expressList != null) {
								mAdapter = new ExpressListAdapter(
										ExpressListActivity.this, expressList);
								mLvExpress.setAdapter(mAdapter);
								// Each downloaded company is saved so that the next opening takes
								// the cached branch above.
								for (ExpressCompany entity : expressList) {
									addExpress(entity);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		mbtnBack = (ImageButton) findViewById(R.id.btn_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);

		mbtnBack.setVisibility(View.VISIBLE);
		mbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mTvTitle.setText("选择快递公司");

		mLvExpress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExpressCompany express = (ExpressCompany)mAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("Name", express.getName());
				intent.putExtra("ExpressCode", express.getmCode());
				ExpressListActivity.this.setResult(2, intent);
				finish();
			}
		});
	}

	/**
	 * Maps the boolean isenable flag to the integer isCanuse column, 1 for enabled and 0
	 * otherwise, before inserting the row.
	 */
	private void addExpress(ExpressCompany express) {
		boolean isenable = express.isIsenable();
		if (isenable) {
			express.setIsCanuse(1);
		} else {
			express.setIsCanuse(0);
		}
		expressDao.Add(express);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page and session analytics are started here and ended in onPause.
		MobclickAgent.onPageStart("ExpressListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ExpressListActivity");
		MobclickAgent.onPause(this);

	}
}
