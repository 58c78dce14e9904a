/*
 * Shows the ranking page in a JavaScript-enabled WebView, loading herolist.jsp from BASE_PAGE_URL
 * with the logged-in user's key as a query parameter. A loading dialog covers the screen until the
 * page finishes.
 */
package com.dorlevex.expresscouriers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlevex.utils.HttpRestClient;

@SuppressLint("SetJavaScriptEnabled")
public class RankListActivity extends BaseActivity{

	WebView webview=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranklist);

		ImageButton backbtn = (ImageButton) findViewById(R.id.btn_back);
		backbtn.setVisibility(View.VISIBLE);
		
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Opened before loading starts and closed in onPageFinished.
		openDialog("正在加载...");
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText("排行榜");
		
		webview = (WebView)findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissDialog();
			}
			
		});
		
		Log.e("ranklist",HttpRestClient.BASE_PAGE_URL + "herolist.jsp");
		// AppContext.userinfo must be set before this screen opens; the key is appended to the URL
		// as is.
		webview.loadUrl(HttpRestClient.BASE_PAGE_URL + "herolist.jsp" + "?key=" + AppContext.userinfo.getUserkey());
	
	}
}
