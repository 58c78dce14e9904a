/*
 * Shows the help page in a WebView with a back button and a loading dialog; the dialog opened in
 * onCreate is closed by the WebView client once the page finishes loading.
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
public class AppHelpActivity extends BaseActivity {
	WebView webview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the ranking list layout, which has to contain btn_back, tv_title and webView for
		// the lookups below.
		setContentView(R.layout.activity_ranklist);
		ImageButton btnBack = (ImageButton) this.findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.openDialog("正在加载...");
		((TextView) this.findViewById(R.id.tv_title)).setText("帮助");
		webview = (WebView) this.findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		// Without this client the loading dialog would stay up, because onPageFinished is the only
		// place it is dismissed.
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissDialog();
			}
			
		});
		Log.e("help", HttpRestClient.BASE_PAGE_URL+"help.jsp");
		webview.loadUrl(HttpRestClient.BASE_PAGE_URL+"help.jsp");
	}

}
