/*
 * Shows the signed-in courier's name, phone, company and station, read once from
 * AppContext.userinfo when the screen is created; later changes to that object are not shown until
 * the screen is recreated.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorlevex.utils.ExpressUtils;

public class BaseInfoActivity extends Activity {
	private TextView tv_real_name;
	private TextView tv_telephone;
	private TextView tv_express;
	private TextView tv_express_station;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseinfo);
		setUpView();
	}

	private void setUpView() {
		tv_real_name = (TextView) findViewById(R.id.tv_name);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_express = (TextView) findViewById(R.id.tv_expressname);
		tv_express_station = (TextView) findViewById(R.id.tv_express_station);
		tv_real_name.setText(AppContext.userinfo.getAlias());
		tv_telephone.setText(AppContext.userinfo.getCellphone());
		// The organization value is turned into a display name through ExpressUtils rather than
		// shown raw.
		tv_express.setText(ExpressUtils.getExpressName(AppContext.userinfo.getOrganization()));
		tv_express_station.setText(AppContext.userinfo.getAddress());
	}
}
