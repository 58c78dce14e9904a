/*
 * Lists problem entries as single-line rows that show each entry's text, recycling rows through a
 * ViewHolder kept in the view's tag.
 */
package com.dorlevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.ExProblems;

import java.util.List;

public class ProblemExListAdapter extends BaseAdapter {

	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	
	private List<ExProblems> datas;
	
	public ProblemExListAdapter(Activity act,List<ExProblems> problems){
		
		mActivity = act;
		mInflater = LayoutInflater.from(mActivity);
		
		datas = problems;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int index) {
		
		// Returns the entry itself, while getItemId is 0 for every row; an index outside the list
		// throws from List.get.
		return datas.get(index);
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convetView, ViewGroup parent) {
		
		ViewHolder holder = null;
			
		if(convetView == null){
			
			convetView = mInflater.inflate(R.layout.list_problemex_item,null);
			
			holder = new ViewHolder();
			// Only the text view is cached, since it is the only view each bind updates.
			holder.Name = (TextView) convetView.findViewById(R.id.tv_value);
			
			convetView.setTag(holder);
		}else{
			holder = (ViewHolder)convetView.getTag();
		}
		
		holder.Name.setText(datas.get(index).getStrvalue());
		
		return convetView;
	}

	private class ViewHolder{
		TextView Name;
	}
}
