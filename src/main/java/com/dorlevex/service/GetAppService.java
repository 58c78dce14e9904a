/*
 * Builds download.do URLs that differ only in the tp value, PPSK or PPSC. Each carries the user's
 * code and fixed src and os values. No request is sent; the caller gets the URL string.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

public class GetAppService {
	
	private RequestParams params = null;
	private final String PPSK = "PPSK";
	private final String PPSC = "PPSC";
	
	public String getPPSKUrl() {
		this.params = new RequestParams();
		this.params.put("uid", AppContext.userinfo.getUsercode());
		this.params.put("src", "mobile-qr");
		this.params.put("os", "2");
		this.params.put("tp", PPSK);
		// The query part is whatever RequestParams.toString produces for the four values.
		return HttpRestClient.DOWNLOAD_URL + "download.do" + "?" + this.params.toString();
	}

	public String getPPSCUrl() {
		this.params = new RequestParams();
		this.params.put("uid", AppContext.userinfo.getUsercode());
		this.params.put("src", "mobile-qr");
		this.params.put("os", "2");
		this.params.put("tp", PPSC);
		return HttpRestClient.DOWNLOAD_URL + "download.do" + "?" + this.params.toString();
	}
}
