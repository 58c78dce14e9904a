/*
 * Backs a ListView of task orders. Each row shows the bill number and status after fixed Chinese
 * prefixes, and the creation time as given. The list passed in is held as is, and setDatas
 * replaces it and asks the view to redraw.
 */
package com.dorlevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.RenWuOrder;

import java.util.List;

/**
 * Lists delivery tasks with bill number, status and creation time.
 */
public class RenWuOrderAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Must not be null, since getCount and getView call it directly.
	 */
	private List<RenWuOrder> datas;

	public RenWuOrderAdapter(Activity act, List<RenWuOrder> datas) {
		mInflater = LayoutInflater.from(act);
		this.datas = datas;
	}

	public void setDatas(List<RenWuOrder> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..size-1 give null instead of throwing.
		if (position < 0 || position >= datas.size()) {
			return null;
		}
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the three findViewById
		// lookups run once per row view, not on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_renwu__order_item, null);

			holder = new ViewHolder();
			holder.Billno = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.Status = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.Cdatetime = (TextView) convertView.findViewById(R.id.tv_order_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RenWuOrder item = datas.get(index);
		holder.Billno.setText("运单号：" + item.getBillno());
		holder.Status.setText("状态：" + item.getStatus());
		holder.Cdatetime.setText(item.getCdatetime());

		return convertView;
	}

	class ViewHolder {
		TextView Billno;
		TextView Status;
		TextView Cdatetime;
	}

}
