/*
 * Shows the signed-in user's orders in a list and opens a detail screen for a tapped order.
 * initView finds the title, back button and list, loads orders from OrderDAO with the user key
 * held in AppContext.userinfo, keeps at most 20 and binds them through OrderAdapter. onResume
 * calls initView again, so each return to the foreground reloads the orders and replaces the
 * adapter.
 */
package com.dorlevex.expresscouriers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevex.adapter.OrderAdapter;
import com.dorlevex.dao.OrderDAO;
import com.dorlevex.model.Order;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {
    private ListView mLvPickup = null;
    private TextView mTvTitle = null;
    private ImageButton ib_back;
    private OrderDAO orderDao;	
	private  OrderAdapter adapter;		
	private List<Order> myorders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pickup);
        initView();
    }

    private void initView() {
        // The title TextView is searched for inside the included common_title view, so that layout
        // must contain a tv_title child.
        mTvTitle = (TextView) findViewById(R.id.common_title).findViewById(R.id.tv_title);
        mTvTitle.setText("我的订单");

        ib_back = (ImageButton) findViewById(R.id.btn_back); // 返回
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyOrderActivity.this.finish();

            }
        });
        ib_back.setVisibility(View.VISIBLE);

        mLvPickup = (ListView) findViewById(R.id.list_pickup);
        /******** 数据源设置 **********/
        orderDao = new OrderDAO(this); 
        myorders = new ArrayList<Order>();		
        // This result replaces the ArrayList created just above. The call needs
        // AppContext.userinfo to be set already, and size() below needs a non-null list back.
        myorders = orderDao.GetData2(String.valueOf(4), String.valueOf(21), AppContext.userinfo.getUserkey());
        
        // Keeps the first 20 entries: a result of 21 becomes entries 0 to 19. subList returns a
        // view backed by the list it came from.
        if(myorders.size() > 20){
        	myorders = myorders.subList(0, 20);
        }
        adapter = new OrderAdapter(this, myorders);
        /******** 数据源设置 ********/
        mLvPickup.setAdapter(adapter);
        mLvPickup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is cast to Order and, when present, passed as a
                // Serializable extra under the key orderinfo.
                Order orderinfo = (Order) adapter.getItem(position);
            	if (orderinfo != null) {
            		Intent intent = new Intent();
            		Bundle bundle = new Bundle();
            		bundle.putSerializable("orderinfo", orderinfo);
            		intent.setClass(MyOrderActivity.this, OrderDetailActivity.class);
            		intent.putExtras(bundle);
            		startActivity(intent);
            	}
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyOrderActivity"); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
        // The first display runs initView twice, once from onCreate and once here, and later
        // resumes reload the orders again.
        initView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyOrderActivity"); // onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
