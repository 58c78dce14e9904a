/*
 * Lists express companies by name, each with a logo taken from the ExpressLogo resource array at
 * the same position as the company. The array order must therefore match the order of the list
 * passed in.
 */
package com.dorlevex.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.ExpressCompany;

import java.util.List;

public class ExpressListAdapter extends BaseAdapter {

	private List<ExpressCompany> datas;
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;

	public ExpressListAdapter(Activity act, List<ExpressCompany> expresses) {
		mActivity = act;
		mInflater = LayoutInflater.from(mActivity);
		datas = expresses;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the company itself, so a click handler can get it by position.
		return datas.get(index);
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convetView, ViewGroup parent) {
		ViewHolder holder;
		if (convetView == null) {
			convetView = mInflater.inflate(R.layout.list_expresscom_item, null);
			holder = new ViewHolder();
			holder.Name = (TextView) convetView.findViewById(R.id.tv_value);
			holder.Logo = (ImageView) convetView.findViewById(R.id.icon_to);
			convetView.setTag(holder);
		} else {
			holder = (ViewHolder) convetView.getTag();
		}

		holder.Name.setText(datas.get(index).getName());
		// The typed array is obtained on every bind and recycled right after its one read; if the
		// array has no resource at this index, getResourceId returns -1 and getDrawable then
		// throws Resources.NotFoundException.
		TypedArray ta = mActivity.getResources().obtainTypedArray(
				R.array.ExpressLogo);
		int resID = ta.getResourceId(index, -1);
		ta.recycle();
		Drawable icon = mActivity.getResources().getDrawable(resID);
		holder.Logo.setImageDrawable(icon);

		return convetView;
	}

	/**
	 * Caches the row's two views on first inflation, so later binds skip findViewById.
	 */
	private class ViewHolder {
		public ImageView Logo;
		public TextView Name;
	}

}
