/*
 * Shows the user's points history in a WebView. A loading dialog opens before the page loads and
 * is dismissed in onPageFinished. The URL carries the current user's usercode from
 * AppContext.userinfo.
 */
package com.dorlevex.expresscouriers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlevex.utils.HttpRestClient;

@SuppressLint("SetJavaScriptEnabled")
public class ScoreListActivity extends BaseActivity {
	WebView webview = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scorelist);
		
		ImageButton btnBack = (ImageButton) this.findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				ScoreListActivity.this.finish();
			}
		});
		openDialog("正在加载...");
		((TextView) findViewById(R.id.tv_title)).setText("我的积分");
		webview = (WebView)findViewById(R.id.webView);
		
		WebSettings ws = webview.getSettings();
		// JavaScript is turned on for the loaded page.
		ws.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissDialog();
			}
		});
		// The usercode is appended to the query string as is, so AppContext.userinfo must already
		// be set when this screen opens.
		webview.loadUrl(HttpRestClient.APP_URL+"ppsuda/credit/credit_history.jsp"+"?usercode="+AppContext.userinfo.getUsercode());
	}
	

}
