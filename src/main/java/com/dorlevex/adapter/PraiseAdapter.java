/*
 * Shows a list of ratings. Each row has its score as styled text, a star image, its time, and
 * either its decoded remark or a stock phrase chosen from the score when the remark is empty. Rows
 * reuse their views through a ViewHolder kept in the view's tag.
 */
package com.dorlevex.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.Praise;
import com.dorlevex.utils.TransferUtils;

import java.util.List;

public class PraiseAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	
	List<Praise> datas;
	
	public PraiseAdapter(List<Praise> praises){
		
		datas = praises;		
		// Inflates with the application instance rather than an activity.
		mInflater = LayoutInflater.from(AppContext.getInstance());
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so a rating can't be fetched through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null){
			
			convertView = mInflater.inflate(R.layout.list_courier_item,null);			
			holder = new ViewHolder();			
			
			holder.Score = (TextView)convertView.findViewById(R.id.tv_item_score);
			holder.Star = (ImageView)convertView.findViewById(R.id.img_item_start);
			holder.Time = (TextView)convertView.findViewById(R.id.tv_item_time);
			holder.Praise = (TextView)convertView.findViewById(R.id.tv_item_praise);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		int nScore = datas.get(index).getCvalue2();
		String score = nScore+"分";
		
        // For a score of 5 the text is "5分": the first span enlarges "5" by 1.5 and the second
        // italicizes "分". With a two-digit score such as 10, only "1" is enlarged and "0" gets the
        // italic.
        SpannableString ss = new SpannableString(score);
        
        //第三，四个参数则分别表示需要替换的字符的起始位置和结束位置，Span的范围确实是[start,end)。
        ss.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.ITALIC), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.Score.setText(ss);
		holder.Star.setImageResource(getLevelImage(nScore));
		// The stored time goes through integer division by 1000 before it is formatted.
		holder.Time.setText(TransferUtils.getTime(datas.get(index).getCdatetime()/1000L));
		if(datas.get(index).getCremark().equals("")){
			holder.Praise.setText(getLevelString(nScore));
		}else{
			holder.Praise.setText(TransferUtils.Decode(datas.get(index).getCremark()));
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView Score;
		ImageView Star;		
		TextView Time;		
		TextView Praise;
	}
	
	/**
	 * Scores 1 to 5 pick the matching star image; any other value shows five stars.
	 */
	private int getLevelImage(int level){
		
		int nRes = R.drawable.ic_start_5;
		
		switch (level) {
		case 1:
			nRes = R.drawable.ic_start_1;
			break;
		case 2:
			nRes = R.drawable.ic_start_2;
			break;
		case 3:
			nRes = R.drawable.ic_start_3;
			break;
		case 4:
			nRes = R.drawable.ic_start_4;
			break;
		case 5:
			nRes = R.drawable.ic_start_5;
			break;
		default:
			break;
		}		
		return nRes;
	}
	
	/**
	 * Returns a stock phrase for scores 1 to 5; any other score gets the same phrase as 5.
	 */
	private String getLevelString(int level){
		
		String strLevel = "非常满意,旋风速度";
		
		switch (level) {
		case 1:
			strLevel = "蜗牛";
			break;
		case 2:
			strLevel = "还可以,速度不咋地";
			break;
		case 3:
			strLevel = "满意,比较靠谱";
			break;
		case 4:
			strLevel = "满意,非常准时";
			break;
		case 5:
			strLevel = "非常满意,旋风速度";
			break;
		default:
			strLevel = "非常满意,旋风速度";
			break;
		}		
		return strLevel;
	}
}
