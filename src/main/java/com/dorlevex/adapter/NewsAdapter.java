/*
 * Shows each news item's title, content and formatted time in a row that reuses its views through
 * a ViewHolder.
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
import com.dorlevex.model.News;
import com.dorlevex.utils.TransferUtils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<News> listnews;

	/**
	 * The activity is used only to get an inflater, and the given list is kept itself, so changes
	 * made to it show on the next bind.
	 */
	public NewsAdapter(Activity act, List<News> datas) {
		mInflater = LayoutInflater.from(act);
		listnews = datas;
	}

	@Override
	public int getCount() {
		return listnews.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Views are looked up only when a row is first inflated; a recycled row gets them back
			// from its tag.
			convertView = mInflater.inflate(R.layout.list_news_item, null);

			holder = new ViewHolder();
			holder.NewsHead = (ImageView) convertView.findViewById(R.id.img_head);
			holder.NewsFrom = (TextView) convertView.findViewById(R.id.tv_from);
			holder.NewsAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.NewsDatetime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.NewsFrom.setText(listnews.get(index).getTitle());
		holder.NewsAddress.setText(listnews.get(index).getContent());
		// The item's timestamp is divided by 1000 before TransferUtils.getTime formats it, the
		// same scaling OrderAdapter applies to update times.
		holder.NewsDatetime.setText(TransferUtils.getTime(listnews.get(index)
				.getIdatetime() / 1000));

		return convertView;
	}

	/**
	 * The head image view is cached along with the three text views that getView fills.
	 */
	class ViewHolder {
		ImageView NewsHead;
		TextView NewsAddress;
		TextView NewsDatetime;
		TextView NewsFrom;
	}

}
