/*
 * Shows the courier's orders, one row each, with a package-type icon, the order number and the
 * last update time. Rows reuse their views through a ViewHolder, and getItem returns the order at
 * a position, so callers can reach the clicked order.
 */
package com.dorlevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.Order;
import com.dorlevex.utils.ExpressUtils;
import com.dorlevex.utils.TransferUtils;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<Order> listorders;
	private Activity mActivity;

	/**
	 * The given list is kept itself, so adding to it and rebinding shows the new orders.
	 */
	public OrderAdapter(Activity act, List<Order> data) {
		mInflater = LayoutInflater.from(act);
		listorders = data;
		mActivity = act;
	}

	@Override
	public int getCount() {
		return listorders.size();
	}

	@Override
	public Object getItem(int location) {
		// Returns the order at the position; an index outside the list throws
		// IndexOutOfBoundsException.
		return listorders.get(location);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_order_item, null);
			holder = new ViewHolder();
			holder.AddPrice = (ImageView) convertView.findViewById(R.id.img_addprice);
			holder.Date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.OrderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon uses the same ExpressUtils.getpackageType mapping on fromType as the caller
		// rows.
		holder.AddPrice.setImageResource(ExpressUtils
				.getpackageType(listorders.get(index).getFromType()));
		holder.OrderNumber.setText(listorders.get(index).getOrderno());
		// The update time is divided by 1000 before TransferUtils.getTime formats it, as
		// NewsAdapter does.
		String date = TransferUtils.getTime(listorders.get(index).getUpdatetime() / 1000);
		holder.Date.setText(date);

		return convertView;
	}

	private int getAddpriceRes(int value) {
		int res = R.drawable.ic0;
		switch (value) {
		case 1:
			res = R.drawable.ic1;
			break;

		case 3:
			res = R.drawable.ic3;
			break;
		case 5:
			res = R.drawable.ic5;
			break;
		}
		return res;
	}

	/**
	 * Caches the icon, number and date views of an inflated row for reuse.
	 */
	class ViewHolder {
		ImageView AddPrice;
		TextView OrderNumber;
		TextView Date;
	}
}
