/*
 * Fetches the current user's evaluations from EvaluationService and shows them in a list under a
 * common title bar with a back button. A progress dialog opens before the request and is dismissed
 * when it succeeds or fails.
 */
package com.dorlevex.expresscouriers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorlevex.adapter.PraiseAdapter;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.model.Praise;
import com.dorlevex.service.EvaluationService;
import com.dorlevex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvalutionActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mLvPraise=null;
	List<Praise> listPraises ;
	EvaluationService evaluationService;
	private ImageButton mbtnBack=null;
	private TextView mTvTitle=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalution);
		listPraises=new ArrayList<Praise>();
		setUpView();

	}
	
	private void setUpView(){
		mLvPraise=(ListView)findViewById(R.id.list_history_score);
		// Title views are looked up inside the included common_title layout.
		mbtnBack=(ImageButton)findViewById(R.id.common_title).findViewById(R.id.btn_back);
		mbtnBack.setVisibility(View.VISIBLE);
		mTvTitle=(TextView)findViewById(R.id.common_title).findViewById(R.id.tv_title);
		mbtnBack.setOnClickListener(this);
		mTvTitle.setText("我的评价");
		openDialog("正在获取我的评价信息");
		evaluationService=new EvaluationService();
		evaluationService.getEvaluationList(AppContext.userinfo.getUserkey(), new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json=new JSONObject(content);
					// Only a response whose "result" is 1 is read; anything else leaves the list
					// empty.
					if(json.getInt("result")==1){
						String data=json.getString("data");
						List<Praise> list= GsonUtils.json2List(data, new TypeToken<List<Praise>>(){});
						if(list!=null){
							for(Praise praise:list){
								// Inserting each item at index 0 reverses the server order, e.g.
								// A, B, C is shown as C, B, A.
								listPraises.add(0,praise);
							}
							mLvPraise.setAdapter(new PraiseAdapter(listPraises));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a JSON error too, since the catch only logs, so the dialog never
				// stays open after a response.
				dismissDialog();
			}						

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissDialog();
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
