/*
 * Province and city picker built on an ExpandableListView. onCreate loads every province as a
 * group and gives each one an empty child list. A province's cities are queried only when its
 * group expands, and they fill that group's list in place. Tapping a city returns ProvinceName and
 * AdminName through setResult and finishes. The adapter reads groupList and childList by matching
 * index.
 */
package com.dorlevex.expresscouriers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevex.dao.CityDAO;
import com.dorlevex.dao.ProvinceDAO;
import com.dorlevex.model.City;
import com.dorlevex.model.Province;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements
		ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener {

	private ExpandableListView expandableListView;

	private List<Province> groupList;
	/**
	 * Parallel to groupList: entry i holds the cities of province i and stays empty until that
	 * group is expanded.
	 */
	private List<List<City>> childList;
	private MyExpandableListViewAdapter myExpandableListViewAdapter;
	private ProvinceDAO provinceDao;
	private CityDAO cityDao;
	private TextView tvTitle;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		provinceDao = new ProvinceDAO(this);
		cityDao = new CityDAO(this);
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.cityselect);
		// Asks the DAO for count rows starting at row 0; the long count is narrowed to int.
		long count = provinceDao.GetCount();
		groupList = provinceDao.GetScrollData(0, (int) count);
		childList = new ArrayList<List<City>>();
		// One empty list per province, so getChildrenCount works for groups that have not been
		// expanded yet.
		for (int i = 0; i < groupList.size(); i++) {
			List<City> childs = new ArrayList<City>();
			childList.add(childs);
		}

		expandableListView = (ExpandableListView) findViewById(R.id.expendlist);
		expandableListView.setGroupIndicator(null); // 箭头不显示
		myExpandableListViewAdapter = new MyExpandableListViewAdapter(this);
		expandableListView.setAdapter(myExpandableListViewAdapter);
		expandableListView.setOnGroupExpandListener(this);
		expandableListView.setOnChildClickListener(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectCityActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Positions index straight into the parallel lists, so the province name and the city's
		// admin name come from the same group index.
		City ct = childList.get(groupPosition).get(childPosition);
		Intent returnIntent = new Intent();
		returnIntent.putExtra("ProvinceName", groupList.get(groupPosition).getName());
		returnIntent.putExtra("AdminName", ct.getAdminname());
		setResult(RESULT_OK, returnIntent);
		finish();
		// The result is already set and the activity is finishing when this returns.
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		List<City> childValues = childList.get(groupPosition);
		List<City> childTempList = new ArrayList<City>();
		Province pvs = groupList.get(groupPosition);
		int pid = pvs.getId();
		// 直辖市及港澳按另一种方式查询城市
		if (pid != 11 && pid != 12 && pid != 31 && pid != 50 && pid != 81
				&& pid != 82) {
			childTempList = cityDao.GetData(
					String.valueOf(pid), false);
		} else {
			childTempList = cityDao.GetData(
					String.valueOf(pid), true);
		}
		// The existing list object is refilled rather than replaced, so the adapter's index
		// lookups keep working. Each new expansion reloads the cities from the DAO.
		childValues.clear();
		childValues.addAll(childTempList);
		myExpandableListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * View holders are stored as the row view's tag so recycled rows skip findViewById.
	 */
	class GroupHolder {
		public TextView txt;
		public ImageView img;
	}

	class ItemHolder {
		public TextView txt;
	}

	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

		private Context context;

		// 构造方法
		public MyExpandableListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group and child ids are just positions, which stay valid because the lists are only
			// refilled, never reordered.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			// Inflate and build a holder only when there is no recycled view; otherwise reuse the
			// holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.select_city_parentlist, null);

				groupHolder = new GroupHolder();
				groupHolder.txt = (TextView) convertView
						.findViewById(R.id.city_group_item_textview);
				groupHolder.img = (ImageView) convertView
						.findViewById(R.id.city_group_item_imageview);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.txt.setText(groupList.get(groupPosition).getName());

			if (isExpanded)// true is Expanded or false is not isExpanded
				groupHolder.img.setImageResource(R.drawable.drop_up);
			else
				groupHolder.img.setImageResource(R.drawable.drop_down);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ItemHolder itemHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.select_city_childlist, null);
				itemHolder = new ItemHolder();
				itemHolder.txt = (TextView) convertView
						.findViewById(R.id.city_child_item_textview);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			// Each city row shows the city's admin name, the same value returned as AdminName on
			// selection.
			itemHolder.txt.setText(childList.get(groupPosition).get(childPosition).getAdminname());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("SelectCityActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectCityActivity");
		MobclickAgent.onPause(this);
	}
}
